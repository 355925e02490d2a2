/*
 * Binds each FuwufeiModel into the item_jiliang row layout: its code after a fixed label, then the
 * creating user followed by the creation time.
 */
package com.lordetor.construction.adapter.fuwufei;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fuwufei.FuwufeiModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FuwufeiAdapter extends BaseQuickAdapter<FuwufeiModel, BaseViewHolder> {

    /**
     * Gives a full date with 24-hour time down to seconds; one instance is reused for every row
     * this adapter binds.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public FuwufeiAdapter(List data) {
        super(R.layout.item_jiliang, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuwufeiModel item) {
        helper.setText(R.id.item_jiliang_period, "计量期编号：" + item.getCode());
        helper.setText(R.id.item_jiliang_desc, item.getCreateUser() + "  " + format.format(item.getCreateTime()));
    }
}
