/*
 * Lists ServiceBatchItemModel entries in the item_jiliang_detail layout, with one row per item
 * showing its name and its check amount as text.
 */
package com.lordetor.construction.adapter.fuwufei;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fuwufei.ServiceBatchItemModel;

import java.text.DecimalFormat;
import java.util.List;

public class FuwufeiHuizongAdapter extends BaseQuickAdapter<ServiceBatchItemModel, BaseViewHolder> {

    /**
     * Keeps at most two decimals and drops trailing zeros, so 12.50 shows as 12.5, 3.456 as 3.46
     * and 7.0 as 7.
     */
    protected DecimalFormat format = new DecimalFormat("0.##");

    public FuwufeiHuizongAdapter(List<ServiceBatchItemModel> data) {
        super(R.layout.item_jiliang_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceBatchItemModel item) {
        helper.setText(R.id.item_jiliang_detail_name, item.getItemName());
        helper.setText(R.id.item_jiliang_detail_amount, format.format(item.getCheckAmount()));
    }
}
