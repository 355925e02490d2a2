/*
 * List adapter over plain strings that uses the item_jiliang row layout, the same one
 * FuwufeiAdapter uses, and passes the data list straight to BaseQuickAdapter.
 */
package com.lordetor.construction.adapter.jiliang;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;

import java.util.List;

public class JiliangAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public JiliangAdapter(List data) {
        super(R.layout.item_jiliang, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
