/*
 * Shows the monitors in a two-column grid, filtered by an optional organization and by the search
 * text. loadData runs on create, on swipe refresh, after every edit of the search box, and after
 * the filter screen returns. Each run sends the current mOrg and keyword. Tapping a monitor first
 * asks the server for a stream address with StartPlay, then opens MonitorActivity with the item
 * and that address. mOrg is the one piece of state shared by loadData, filter and
 * onActivityResult.
 */
package com.lordetor.construction.activity.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.common.view.GridAverageGapItemDecoration;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.monitor.adapter.MonitorGroupItemAdapter;
import com.lordetor.construction.model.monitor.MonitorGroupItemModel;
import com.lordetor.construction.model.monitor.MonitorOrgModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_monitors)
public class MonitorsActivity extends BaseActivity {
    public static void open(Activity from) {
        from.startActivity(new Intent(from, MonitorsActivity.class));
    }

    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.act_monitors_project)
    TextView txtProject;
    @ViewInject(R.id.act_monitors_list)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.act_monitors_search)
    EditText edtKey;

    private MonitorGroupItemAdapter adapter;

    private MonitorOrgModel mOrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("视频监控");
        initAdapter();
        loadData();

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData();
            }
        });
        edtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change to the search text sends a new list request with the full current
                // text.
                loadData();
            }
        });
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // Removes an existing decoration at index 0 before adding the gap decoration at the same
        // index, so calling this again does not stack extra gaps.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(10f, 10f, 10f, 0f), 0);
        adapter = new MonitorGroupItemAdapter(R.layout.item_monitor_item, new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MonitorGroupItemModel item = (MonitorGroupItemModel) adapter.getItem(position);
                startPlay(item);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void watchMonitor(MonitorGroupItemModel item, String url) {
        Intent intent = new Intent(getApplicationContext(), MonitorActivity.class);
        intent.putExtra("item", new Gson().toJson(item));
        intent.putExtra("url", url);
        startActivity(intent);
    }
    /**
     * Offline monitors are refused without a request. Otherwise the parameters are built like
     * MonitorActivity's: type 2 sends Code as ChannelId and other types send ChannelId.
     */
    private void startPlay(MonitorGroupItemModel item) {
        if (item.getIsOnline() == 0) {
            ToastUtil.info("当前监控不在线");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("Type", item.getMonitorType());
        param.put("Service",item.getService());
        if (item.getMonitorType()==2){
            param.put("ChannelId", item.getCode());
        }else {
            param.put("ChannelId", item.getChannelId());
        }
        param.put("DeviceId", item.getDeviceId());
        new ConstructionApiCaller("/Api/Schedule/Monitor/StartPlay", new TypeToken<ReponseModel<String>>() {
        }.getType()).call(param, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The result string is the stream address. An empty address is treated as "video
                // does not exist" and no player is opened.
                if (!TextUtils.isEmpty(result)) {
                    watchMonitor(item, result);
                } else {
                    ToastUtil.info("视频不存在");
                }
            }

            @Override
            public void onFailure(String error) {
                // The server's error text is replaced with the same "video does not exist"
                // message.
                ToastUtil.info("视频不存在");
            }
        });
    }

    private void loadData() {
        // The header shows "> " followed by the organization name only while a filter is set.
        if (mOrg != null) {
            txtProject.setVisibility(View.VISIBLE);
            txtProject.setText("> " + mOrg.getOrgName());
        } else {
            txtProject.setVisibility(View.GONE);
        }
        Map<String, Object> param = new HashMap<>();
        // With no filter, OrgIds is sent as an empty list rather than left out.
        List<String> orgs = new ArrayList<>();
        if (mOrg != null) {
            orgs.add(mOrg.getOrgId());
        }
        param.put("OrgIds", orgs);
        param.put("KeyWord", edtKey.getText().toString());
        // IsOnline is always sent as 0, whatever the filter.
        param.put("IsOnline", 0);
        new ConstructionApiCaller("/Api/Schedule/Monitor/GetAppMonitorConfigList", new TypeToken<ReponseModel<List<MonitorGroupItemModel>>>() {
        }.getType()).call(param, new ApiCallback<List<MonitorGroupItemModel>>() {
            @Override
            public void onSuccess(List<MonitorGroupItemModel> result) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The empty view is attached again on each success, so an empty result shows the
                // empty layout instead of a blank grid.
                adapter.setEmptyView(R.layout.empty_view_monitors, (ViewGroup) mRecyclerView.getParent());
                adapter.setNewData(result);
            }

            @Override
            public void onFailure(String error) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Stops the refresh spinner first, then hands the error to ApiCallback's own
                // onFailure handling.
                super.onFailure(error);
            }
        });
    }

    @Event(R.id.act_monitors_filter)
    private void filter(View view) {
        // Request code 999 is the value that onActivityResult checks.
        MonitorFilterActivity.openForResult(this, mOrg, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                // A missing or empty "org" extra, as sent after a reset, clears the filter. Both
                // branches then reload the list.
                if (TextUtils.isEmpty(data.getStringExtra("org"))) {
                    mOrg = null;
                } else {
                    mOrg = new Gson().fromJson(data.getStringExtra("org"), MonitorOrgModel.class);
                }
                loadData();
            }
        }
    }
}
