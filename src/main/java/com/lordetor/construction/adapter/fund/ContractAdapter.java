/*
 * Binds fund contract rows with the item_fund_contract layout, showing only each contract's code;
 * the constructor's list becomes the adapter's data.
 */
package com.lordetor.construction.adapter.fund;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fund.ContractModel;

import java.util.List;

public class ContractAdapter extends BaseQuickAdapter<ContractModel, BaseViewHolder> {

    public ContractAdapter(List<ContractModel> datas){
        super(R.layout.item_fund_contract,datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContractModel item) {
        helper.setText(R.id.item_fund_contract_code,item.getCode());
    }
}
