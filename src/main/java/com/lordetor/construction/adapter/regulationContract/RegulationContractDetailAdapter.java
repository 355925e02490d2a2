/*
 * Renders the line items of a contract detail list. The contract type string, fixed at
 * construction, decides which labelled fields go into the numbered text slots. Name and amount are
 * set for every row. The labour, procurement, machinery and temporary-cover types then fill slots
 * 2 onward in their own order, and any other type gets the same fields as labour. Amounts, prices
 * and counts all pass through "0.##" patterns.
 */
package com.lordetor.construction.adapter.regulationContract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.regulationContract.RegulationContractDetailModel;

import java.text.DecimalFormat;
import java.util.List;

public class RegulationContractDetailAdapter extends BaseQuickAdapter<RegulationContractDetailModel, BaseViewHolder> {
    private DecimalFormat decimalFormat;
    private DecimalFormat intFormat;
    /**
     * Compared case-insensitively in convert. A null or unknown value matches no equalsIgnoreCase
     * check and falls to the final else branch.
     */
    private String type;
    /**
     * The layout passed here must contain every slot id that the chosen type writes. Slot 5 is
     * used by procurement, machinery and temporary cover, and slot 6 only by temporary cover.
     */
    public RegulationContractDetailAdapter(int layoutResId, List<RegulationContractDetailModel> data,String type) {
        super(layoutResId, data);
        this.type = type;
        decimalFormat = new DecimalFormat("0.##");
        // Counts use the same pattern as amounts, so fractional quantities keep up to two
        // decimals: 2.5 shows as 2.5 and 3.0 as 3.
        intFormat = new DecimalFormat("0.##");
    }

    @Override
    protected void convert(BaseViewHolder helper, RegulationContractDetailModel item) {
        helper.setText(R.id.item_regulation_contract_detail_name,item.getName());
        helper.setText(R.id.item_regulation_contract_detail_amount,decimalFormat.format(item.getAmount()));

        // Labour puts unit, count and unit price in slots 2–4. Slots 5 and 6 are not written, so
        // they keep whatever the layout defines. A null unit or remark is concatenated as the text
        // "null".
        if ("LabourContract".equalsIgnoreCase(type)){
            helper.setText(R.id.item_regulation_contract_detail_2,"单位："+item.getUnit());
            helper.setText(R.id.item_regulation_contract_detail_3,"数量："+intFormat.format(item.getCount()));
            helper.setText(R.id.item_regulation_contract_detail_4,"单价："+decimalFormat.format(item.getPrice()));
            helper.setText(R.id.item_regulation_contract_detail_remark,"备注："+item.getRemark());
        }else if ("ProcurementContract".equalsIgnoreCase(type)){
            helper.setText(R.id.item_regulation_contract_detail_2,"规格型号："+item.getProductModel());
            helper.setText(R.id.item_regulation_contract_detail_3,"单位："+item.getUnit());
            helper.setText(R.id.item_regulation_contract_detail_4,"数量："+intFormat.format(item.getCount()));
            helper.setText(R.id.item_regulation_contract_detail_5,"单价："+decimalFormat.format(item.getPrice()));
            helper.setText(R.id.item_regulation_contract_detail_remark,"备注："+item.getRemark());
        }else if ("MachineryContract".equalsIgnoreCase(type)){
            helper.setText(R.id.item_regulation_contract_detail_2,"规格型号："+item.getProductModel());
            helper.setText(R.id.item_regulation_contract_detail_3,"单位："+item.getUnit());
            helper.setText(R.id.item_regulation_contract_detail_4,"数量："+intFormat.format(item.getCount()));
            helper.setText(R.id.item_regulation_contract_detail_5,"单价："+decimalFormat.format(item.getPrice()));
            helper.setText(R.id.item_regulation_contract_detail_remark,"备注："+item.getRemark());
        }else if ("TemporaryCoverContract".equalsIgnoreCase(type)){
            helper.setText(R.id.item_regulation_contract_detail_2,"单位："+item.getUnit());
            helper.setText(R.id.item_regulation_contract_detail_3,"数量："+intFormat.format(item.getCount()));
            helper.setText(R.id.item_regulation_contract_detail_4,"单价："+decimalFormat.format(item.getPrice()));
            helper.setText(R.id.item_regulation_contract_detail_5,"综合单价："+decimalFormat.format(item.getSynthesizePrice()));
            helper.setText(R.id.item_regulation_contract_detail_6,"附着物金额(元)："+decimalFormat.format(item.getAttachAmount()));
            helper.setText(R.id.item_regulation_contract_detail_remark,"备注："+item.getRemark());
        }else {
            helper.setText(R.id.item_regulation_contract_detail_2,"单位："+item.getUnit());
            helper.setText(R.id.item_regulation_contract_detail_3,"数量："+intFormat.format(item.getCount()));
            helper.setText(R.id.item_regulation_contract_detail_4,"单价："+decimalFormat.format(item.getPrice()));
            helper.setText(R.id.item_regulation_contract_detail_remark,"备注："+item.getRemark());
        }
    }
}
