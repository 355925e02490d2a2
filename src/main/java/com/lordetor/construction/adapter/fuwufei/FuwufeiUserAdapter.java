/*
 * Shows a list of FuwufeiUserModel people, each with a full name, an avatar text that NameUtil
 * derives from that name, and a checkbox that appears only when multiple selection is on.
 */
package com.lordetor.construction.adapter.fuwufei;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fuwufei.FuwufeiUserModel;
import com.lordetor.construction.utils.NameUtil;

import java.util.List;

public class FuwufeiUserAdapter extends BaseQuickAdapter<FuwufeiUserModel, BaseViewHolder> {

    private boolean isMulti;

    public FuwufeiUserAdapter(List<FuwufeiUserModel> data, boolean isMulti) {
        super(R.layout.item_fuwufei_user, data);
        this.isMulti = isMulti;
    }

    @Override
    protected void convert(BaseViewHolder helper, FuwufeiUserModel item) {
        helper.setText(R.id.item_user_name, item.getUserRealName());
        helper.setText(R.id.item_user_avatar, NameUtil.getAvatarName(item.getUserRealName()));
        // setGone shows the checkbox when isMulti is true and removes it from the layout
        // otherwise.
        helper.setGone(R.id.item_user_check, isMulti);
        // Reapplied on every bind, so a recycled row takes this item's checked flag.
        helper.setChecked(R.id.item_user_check, item.isChecked());
        // Checkbox taps go to the adapter's child-click listener; nothing changes here.
        helper.addOnClickListener(R.id.item_user_check);
    }
}
