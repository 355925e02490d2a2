/*
 * Binds approval detail rows with contract code, payment amount, collection unit and purpose. The
 * amount uses the "0.##" pattern, so 2.456 shows as 2.46 and 5.0 as 5.
 */
package com.lordetor.construction.adapter.fund;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fund.FundDetailModel;

import java.text.DecimalFormat;
import java.util.List;

public class FundApproveAdapter extends BaseQuickAdapter<FundDetailModel, BaseViewHolder> {

    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    public FundApproveAdapter(List<FundDetailModel> datas){
        super(R.layout.item_fund_approve_detail,datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, FundDetailModel item) {
        helper.setText(R.id.item_fund_approve_detail_name,item.getContractCode());
        helper.setText(R.id.item_fund_approve_detail_amount,decimalFormat.format(item.getPaymentAmount()));
        helper.setText(R.id.item_fund_approve_detail_unit,item.getCollectionUnit());
        helper.setText(R.id.item_fund_use_detail_purpose,item.getPurpose());
    }
}
