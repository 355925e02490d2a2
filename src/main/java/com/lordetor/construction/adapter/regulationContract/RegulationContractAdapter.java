/*
 * Fills each contract row of a flat list: the code behind a fixed label, the name, the second
 * party, the performance period, and the total amount formatted by one reused DecimalFormat.
 */
package com.lordetor.construction.adapter.regulationContract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.regulationContract.RegulationContractModel;

import java.text.DecimalFormat;
import java.util.List;

public class RegulationContractAdapter extends BaseQuickAdapter<RegulationContractModel, BaseViewHolder> {
    private DecimalFormat decimalFormat;
    public RegulationContractAdapter(List<RegulationContractModel> data) {
        super(R.layout.item_regulation_contract, data);
        // "0.##" drops trailing zeros and keeps at most two decimals, using the default HALF_EVEN
        // rounding. For example, 1200.50 shows as 1200.5, 1200.0 as 1200 and 3.456 as 3.46.
        decimalFormat = new DecimalFormat("0.##");
    }

    @Override
    protected void convert(BaseViewHolder helper, RegulationContractModel item) {
        helper.setText(R.id.item_regulation_contract_code,"合同编号  "+item.getCode());
        helper.setText(R.id.item_regulation_contract_name,item.getName());
        helper.setText(R.id.item_regulation_contract_amount,decimalFormat.format(item.getTotalAmount()));
        helper.setText(R.id.item_regulation_contract_second,item.getSecondParty());
        helper.setText(R.id.item_regulation_contract_period,item.getPerformancePeriod());
    }
}
