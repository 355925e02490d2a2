/*
 * Binds a sectioned project list. Header rows show a group name. Item rows show either the project
 * name or placeholder views when the name is empty. Each item row colours its name by comparing
 * the item id with the value TokenUtil returns for "pid". It also registers the placeholder as a
 * child click target, so the hosting screen handles those taps through the adapter's child-click
 * listener.
 */
package com.lordetor.construction.adapter.project;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.ProjectItemModel;
import com.lordetor.construction.utils.TokenUtil;

import java.util.List;

public class ProjectSwitchAdapter extends BaseSectionQuickAdapter<ProjectItemModel, BaseViewHolder> {

    public ProjectSwitchAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectItemModel item) {
        // A null or empty name marks a placeholder row. setGone shows a view when its second
        // argument is true and sets it GONE when false.
        if (TextUtils.isEmpty(item.getName())) {
            helper.setGone(R.id.item_project_name, false);
            helper.setGone(R.id.item_project_null, true);
            // The extra placeholder view is hidden when the item can create a project and shown
            // when it cannot.
            if (item.isCanCreateProject()) {
                helper.setGone(R.id.item_project_null_1, false);
            } else {
                helper.setGone(R.id.item_project_null_1, true);
            }
        } else {
            helper.setGone(R.id.item_project_name, true);
            helper.setGone(R.id.item_project_null, false);
            helper.setText(R.id.item_project_name, item.getName());
        }

        // Highlight the currently selected project
        if (TextUtils.equals(item.getId(), TokenUtil.getKey("pid"))) {
            helper.setTextColor(R.id.item_project_name, mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            helper.setTextColor(R.id.item_project_name, mContext.getResources().getColor(R.color.colorTextPrimary));
        }

        helper.addOnClickListener(R.id.item_project_null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ProjectItemModel item) {
        helper.setText(R.id.item_project_header, item.getName());
    }
}
