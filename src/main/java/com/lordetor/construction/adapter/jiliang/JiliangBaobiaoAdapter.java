/*
 * Lists ReportItemModel entries in the item_jiliang_baobiao layout, and each row binds only the
 * report's name; the given list becomes the adapter's backing data.
 */
package com.lordetor.construction.adapter.jiliang;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fuwufei.ReportItemModel;

import java.util.List;

public class JiliangBaobiaoAdapter extends BaseQuickAdapter<ReportItemModel, BaseViewHolder> {

    public JiliangBaobiaoAdapter(List<ReportItemModel> data) {
        super(R.layout.item_jiliang_baobiao, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportItemModel item) {
        helper.setText(R.id.item_report_name, item.getName());
    }
}
