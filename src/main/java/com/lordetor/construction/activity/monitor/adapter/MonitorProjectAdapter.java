/*
 * Shows each organisation as a row with its name, and a status marker that is visible only when
 * the organisation is selected.
 */
package com.lordetor.construction.activity.monitor.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.monitor.MonitorOrgModel;

import java.util.List;

public class MonitorProjectAdapter extends BaseQuickAdapter<MonitorOrgModel, BaseViewHolder> {
    public MonitorProjectAdapter(int layoutResId, List<MonitorOrgModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorOrgModel item) {
        String orgName = item.getOrgName();
        // The contract code is appended in brackets only when present, so org X with code C1 reads
        // X(C1), and one without a code reads just X.
        if (!TextUtils.isEmpty(item.getContractCode())) {
            orgName += "(" + item.getContractCode() + ")";
        }
        helper.setText(R.id.item_monitor_project_name, orgName);
        helper.setVisible(R.id.item_monitor_project_status, item.isChoosed());
    }
}
