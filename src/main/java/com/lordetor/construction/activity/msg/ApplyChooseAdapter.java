/*
 * Binds one row of the choose list, with a label and a checkbox that mirrors the item's flag.
 */
package com.lordetor.construction.activity.msg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.ChooseModel;

import java.util.List;

public class ApplyChooseAdapter extends BaseQuickAdapter<ChooseModel, BaseViewHolder> {

    private int tag;

    public ApplyChooseAdapter(int layoutResId, List<ChooseModel> data, int tag) {
        super(layoutResId, data);
        this.tag=tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseModel item) {
        // Registering the checkbox sends its taps to the activity's child click listener instead
        // of the row listener.
        helper.addOnClickListener(R.id.cb);
        helper.setText(R.id.name_tv, tag == 0 ? item.getTreeName() : item.getName());
        helper.setChecked(R.id.cb, item.isFlag());
        // Only in user group mode are the two basic group names disabled; in the other modes every
        // checkbox stays enabled.
        helper.setEnabled(R.id.cb,!((item.getName().equals("企业普通用户") || item.getName().equals("项目普通用户")) && tag == 2));

    }

}
