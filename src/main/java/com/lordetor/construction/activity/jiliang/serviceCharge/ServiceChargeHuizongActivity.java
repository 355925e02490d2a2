/*
 * Shows the service-charge summary of one batch. onCreate binds an empty list to the adapter and
 * requests the batch by the inherited id, then showData writes the title and the formatted amount
 * and appends the returned rows. The submit button's visibility is first set from auditStatus,
 * then follows the size of the menu list given to changeBtnStatus. A FuwufeiChuliEvent posted on
 * the EventBus closes the screen while it is registered between onCreate and onDestroy.
 */
package com.lordetor.construction.activity.jiliang.serviceCharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.jiliang.base.BaseJiliangActivity;
import com.lordetor.construction.activity.jiliang.common.HistoryActivity;
import com.lordetor.construction.adapter.fuwufei.FuwufeiHuizongAdapter;
import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.event.fuwufei.FuwufeiChuliEvent;
import com.lordetor.construction.model.fuwufei.ServiceBatchItemModel;
import com.lordetor.construction.model.fuwufei.ServiceBatchModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 服务费计量 - 汇总
 */
@ContentView(R.layout.act_fuwufei_huizong)
public class ServiceChargeHuizongActivity extends BaseJiliangActivity {

    @ViewInject(R.id.act_huizong_list)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.act_huizong_code)
    TextView txtCode;

    @ViewInject(R.id.act_huizong_amount)
    TextView txtAmount;

    @ViewInject(R.id.act_huizong_submit)
    Button btnSubmit;

    /**
     * mData is the list the adapter was built with, so showData fills it in place; mModel stays
     * null until a load succeeds.
     */
    private List<ServiceBatchItemModel> mData;
    private FuwufeiHuizongAdapter mAdapter;
    private ServiceBatchModel mModel;

    @Override
    protected void retriveExtra(Intent intent) {

    }

    @Override
    protected void changeBtnStatus(List<Integer> menus) {
        super.changeBtnStatus(menus);
        // A non-empty menu list shows the submit button and an empty one hides it, which can
        // override the auditStatus choice made in onCreate.
        btnSubmit.setVisibility(menus.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isLastStep() {
        // True only when the loaded batch reports task type 2.
        return mModel.getTaskType() == 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The injected button is used right after super.onCreate, so this relies on the views
        // being in place by then.
        if (auditStatus == Constants.FUWUFEI_YICHULI) btnSubmit.setVisibility(View.GONE);
        else btnSubmit.setVisibility(View.VISIBLE);

        setCustomActionBar(R.drawable.header_back, R.drawable.audit_record_metering, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left)
                    finish();
                // The right action-bar icon opens the history screen for the same record, passing
                // the id under the "id" key.
                if (v.getId() == R.id.view_actionbar_right) {
                    Intent intent = new Intent(getApplicationContext(), HistoryActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
        setTitle("计量汇总");
        initAdapter();
        loadData();
        getMenus(false);
        // Registration pairs with the unregister in onDestroy, so the close event reaches this
        // screen only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        mAdapter = new FuwufeiHuizongAdapter(mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Load-more is off because all rows arrive in one reply.
        mAdapter.setEnableLoadMore(false);
    }

    @Event(R.id.act_huizong_submit)
    private void tijiao(View view) {
        // Submitting asks for menus with true, whereas onCreate asks with false.
        getMenus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuwufeiChuli(FuwufeiChuliEvent event) {
        // The event is delivered on the main thread, so finishing happens on the UI thread.
        finish();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", id);

        // The anonymous TypeToken carries the generic ReponseModel<ServiceBatchModel> type so the
        // caller can build the batch model from the reply.
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/Cal/ServiceCharge/GetContent", new TypeToken<ReponseModel<ServiceBatchModel>>() {
        }.getType());
        caller.call(params, new ApiCallback<ServiceBatchModel>() {
            @Override
            public void onSuccess(ServiceBatchModel model) {
                // The model is stored first because showData reads every value from mModel.
                mModel = model;
                showData();
            }

            @Override
            public void onFailure(String errorMsg) {
                // Failures go to the default ApiCallback handling, and the list stays empty.
                super.onFailure(errorMsg);
            }
        });
    }

    private void showData() {
        txtCode.setText(mModel.getTitle());
        // The batch amount is shown through the inherited format object.
        txtAmount.setText(format.format(mModel.getAmount()));
        mData.addAll(mModel.getLstServiceCharge());
        // The adapter wraps mData itself, so a notify after appending is enough to redraw.
        mAdapter.notifyDataSetChanged();
    }
}
