/*
 * Lets the user pick at most one organization as a monitor filter and returns it to the caller.
 * openForResult passes the current choice as JSON. onCreate parses it, fetches the organization
 * list, and marks the matching entry as chosen. Tapping a row makes it the only chosen entry, and
 * reset clears all marks. Confirm returns RESULT_OK with the chosen organization as JSON, or with
 * no "org" extra when none is chosen, which MonitorsActivity reads as "no filter".
 */
package com.lordetor.construction.activity.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.monitor.adapter.MonitorProjectAdapter;
import com.lordetor.construction.model.monitor.MonitorOrgModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_monitor_filter)
public class MonitorFilterActivity extends BaseActivity {
    /**
     * A null org adds no extra, so onCreate sees an empty string and starts with nothing chosen.
     */
    public static void openForResult(Activity from, MonitorOrgModel org, int requestCode) {
        Intent intent = new Intent(from, MonitorFilterActivity.class);
        if (org != null) {
            intent.putExtra("org", new Gson().toJson(org));
        }
        from.startActivityForResult(intent, requestCode);
    }

    @ViewInject(R.id.act_monitor_filter_projects)
    RecyclerView mRecyclerView;

    private MonitorProjectAdapter mAdapter;

    private MonitorOrgModel mOrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("筛选");
        String orgStr = getIntent().getStringExtra("org");
        // TextUtils.isEmpty treats a missing extra and an empty one the same way.
        if (TextUtils.isEmpty(orgStr)) {
            mOrg = null;
        } else {
            mOrg = new Gson().fromJson(orgStr, MonitorOrgModel.class);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(divider);
        mAdapter = new MonitorProjectAdapter(R.layout.item_monitor_project, new ArrayList<MonitorOrgModel>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                choose(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> param = new HashMap<>();
        new ConstructionApiCaller("/Api/Schedule/Monitor/GetOrgList", new TypeToken<ReponseModel<List<MonitorOrgModel>>>() {
        }.getType()).call(param, new ApiCallback<List<MonitorOrgModel>>() {
            @Override
            public void onSuccess(List<MonitorOrgModel> result) {
                // The previous choice is matched by orgId, not by object identity, because mOrg is
                // a separately parsed copy. TextUtils.equals also accepts null ids.
                if (mOrg != null) {
                    for (MonitorOrgModel item : result) {
                        if (TextUtils.equals(item.getOrgId(), mOrg.getOrgId())) {
                            item.setChoosed(true);
                        }
                    }
                }
                mAdapter.setNewData(result);
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.info(error);
            }
        });
    }

    /**
     * Clears every mark before setting one, so at most one organization is chosen at a time.
     */
    private void choose(int position) {
        for (MonitorOrgModel item : mAdapter.getData()) {
            item.setChoosed(false);
        }
        mAdapter.getItem(position).setChoosed(true);
        mAdapter.notifyDataSetChanged();
    }

    @Event(R.id.act_monitor_filter_reset)
    private void clear(View view) {
        for (MonitorOrgModel item : mAdapter.getData()) {
            item.setChoosed(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Event(R.id.act_monitor_filter_ok)
    private void confirm(View view) {
        MonitorOrgModel org = null;
        // The scan keeps the last chosen item. Because choose allows only one mark, there is at
        // most one to find.
        for (MonitorOrgModel item : mAdapter.getData()) {
            if (item.isChoosed()) {
                org = item;
            }
        }
        Intent data = new Intent();
        if (org != null) {
            data.putExtra("org", new Gson().toJson(org));
        }
        // RESULT_OK is sent even with nothing chosen, so confirming after a reset removes the
        // caller's filter.
        setResult(RESULT_OK, data);
        finish();
    }
}
