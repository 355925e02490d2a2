/*
 * Lists monitor groups, each row holding a group name and a nested two-column grid of its
 * monitors, and starts live playback when a monitor is tapped. convert builds a
 * MonitorGroupItemAdapter for each bound row and routes its item clicks to startPlay. startPlay
 * asks the server for a stream address, and only when a non-empty one comes back does watchMonitor
 * open MonitorActivity. A monitor whose online value is 0 is stopped before any request is made.
 */
package com.lordetor.construction.activity.monitor.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.common.view.GridAverageGapItemDecoration;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.monitor.MonitorActivity;
import com.lordetor.construction.model.monitor.MonitorGroupItemModel;
import com.lordetor.construction.model.monitor.MonitorGroupModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorGroupAdapter extends BaseQuickAdapter<MonitorGroupModel, BaseViewHolder> {

    public MonitorGroupAdapter(int layoutResId, List<MonitorGroupModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorGroupModel item) {
        helper.setText(R.id.item_monitor_group_name, item.getGroupName());
        RecyclerView rv = helper.getView(R.id.act_monitors_list);
        GridLayoutManager glm = new GridLayoutManager(this.mContext, 2);
        rv.setLayoutManager(glm);
        // Rows are recycled, so a decoration from an earlier bind may still be attached; removing
        // it first keeps exactly one gap decoration instead of stacking a new one on every rebind.
        if (rv.getItemDecorationCount() > 0) {
            rv.removeItemDecorationAt(0);
        }
        rv.addItemDecoration(new GridAverageGapItemDecoration(10.0F, 10.0F, 10.0F, 0.0F), 0);
        // A fresh inner adapter is built on every bind for this group's monitors, and setAdapter
        // replaces whatever the recycled view held before.
        MonitorGroupItemAdapter adapter = new MonitorGroupItemAdapter(R.layout.item_monitor_item, item.getGroup());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startPlay((MonitorGroupItemModel) adapter.getItem(position));
            }
        });
        rv.setAdapter(adapter);
    }

    private void watchMonitor(MonitorGroupItemModel item, String url) {
        // The monitor travels as a JSON string under the key item, and the stream address under
        // url.
        Intent intent = new Intent(this.mContext, MonitorActivity.class);
        intent.putExtra("item", new Gson().toJson(item));
        intent.putExtra("url", url);
        this.mContext.startActivity(intent);
    }

    private void startPlay(final MonitorGroupItemModel item) {
        // Only an online value of exactly 0 blocks playback: the user gets a toast and no request
        // is sent.
        if (item.getIsOnline() == 0) {
            ToastUtil.info("当前监控不在线");
            return;
        }
        Map<String, Object> options = new HashMap<>();
        options.put("Type", item.getMonitorType());
        options.put("Service", item.getService());
        // Type 2 monitors are addressed by their code instead of their channel id, so a type 2
        // item with code A sends ChannelId A.
        options.put("ChannelId", item.getMonitorType() == 2 ? item.getCode() : item.getChannelId());
        options.put("DeviceId", item.getDeviceId());

        Type type = new TypeToken<ReponseModel<String>>() {
        }.getType();
        // The response is parsed as ReponseModel<String>, so onSuccess receives the payload
        // string, which is used as the playback address.
        ConstructionApiCaller apiCaller = new ConstructionApiCaller("/Api/Schedule/Monitor/StartPlay", type);
        apiCaller.call(options, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A null or empty address is handled like a failure and shows the same message as
                // onFailure.
                if (!TextUtils.isEmpty(data)) {
                    watchMonitor(item, data);
                } else {
                    ToastUtil.info("视频不存在");
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.info("视频不存在");
            }
        });
    }
}
