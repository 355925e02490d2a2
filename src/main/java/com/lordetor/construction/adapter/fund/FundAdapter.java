/*
 * Binds fund use records, showing the contract code, the creator with creation time, and an amount
 * whose source depends on the workflow class given to the constructor.
 */
package com.lordetor.construction.adapter.fund;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fund.FundModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FundAdapter extends BaseQuickAdapter<FundModel, BaseViewHolder> {

    /**
     * Times show as yyyy-MM-dd HH:mm:ss. The "0.##" pattern keeps at most two decimals, with no
     * trailing zeros or grouping, so 3.0 prints as 3 and 1200.5 as 1200.5.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    private String wfClass;

    public FundAdapter(List<FundModel> datas,String wfClass){
        super(R.layout.item_fund_use,datas);
        this.wfClass = wfClass;
    }

    @Override
    protected void convert(BaseViewHolder helper, FundModel item) {
        helper.setText(R.id.item_fund_use_code,"合同段："+item.getContractCode());
        helper.setText(R.id.item_fund_use_time,item.getCreateBy()+" "+format.format(item.getCreateTime()));

        // The class is matched without regard to case. Plan flows show the plan total and hide the
        // description, appropriation flows show the payment total and payment type, and any other
        // class sets neither.
        if("PlanApplicationFlow".equalsIgnoreCase(wfClass)){
            helper.setText(R.id.item_fund_use_total,decimalFormat.format(item.getPlanTotal()));
            helper.setGone(R.id.item_fund_use_desc,false);
        }else if("AppropriationFolw".equalsIgnoreCase(wfClass)){
            helper.setText(R.id.item_fund_use_total,decimalFormat.format(item.getPaymentTotal()));
            helper.setGone(R.id.item_fund_use_desc,true);
            helper.setText(R.id.item_fund_use_desc,item.getPaymentTypeName());
        }
    }
}
