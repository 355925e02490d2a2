/*
 * Binds fund plan detail rows with contract name, contract code, purpose and plan amount,
 * formatted to at most two decimals. The contract code row is shown or hidden depending on the
 * source type.
 */
package com.lordetor.construction.adapter.fund;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fund.FundDetailModel;

import java.text.DecimalFormat;
import java.util.List;

public class FundPlanAdapter extends BaseQuickAdapter<FundDetailModel, BaseViewHolder> {

    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    public FundPlanAdapter(List<FundDetailModel> datas){
        super(R.layout.item_fund_use_detail,datas);
    }

    //任务源类型
    private int sourceType;

    /**
     * Call this before rows are bound. The field starts at 0, so until it is set the code row
     * stays visible.
     */
    public void setSourceType(int sourceType){
        this.sourceType = sourceType;
    }

    @Override
    protected void convert(BaseViewHolder helper, FundDetailModel item) {
        helper.setText(R.id.item_fund_use_detail_name,item.getContractName());
        helper.setText(R.id.item_fund_use_detail_amount,decimalFormat.format(item.getPlanAmount()));
        helper.setText(R.id.item_fund_use_detail_code,item.getContractCode());
        helper.setText(R.id.item_fund_use_detail_purpose,item.getPurpose());
        // Only a source type of exactly 20 hides the contract code row; every other value shows
        // it.
        if(sourceType != 20){
            helper.setGone(R.id.item_fund_use_detail_code_lay,true);
        }else{
            helper.setGone(R.id.item_fund_use_detail_code_lay,false);
        }
    }

}
