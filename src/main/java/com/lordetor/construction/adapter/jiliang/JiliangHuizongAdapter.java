/*
 * Lists EngineeingBatchItemModel entries in the item_jiliang_detail layout, one row per item, with
 * its name and its current check amount as text.
 */
package com.lordetor.construction.adapter.jiliang;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fuwufei.EngineeingBatchItemModel;

import java.text.DecimalFormat;
import java.util.List;

public class JiliangHuizongAdapter extends BaseQuickAdapter<EngineeingBatchItemModel, BaseViewHolder> {

    /**
     * Keeps at most two decimals and drops trailing zeros, so 12.50 shows as 12.5, 3.456 as 3.46
     * and 7.0 as 7.
     */
    protected DecimalFormat format = new DecimalFormat("0.##");

    public JiliangHuizongAdapter(List<EngineeingBatchItemModel> data) {
        super(R.layout.item_jiliang_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EngineeingBatchItemModel item) {
        helper.setText(R.id.item_jiliang_detail_name, item.getItemName());
        helper.setText(R.id.item_jiliang_detail_amount, format.format(item.getCurrentCheckAmount()));
    }
}
