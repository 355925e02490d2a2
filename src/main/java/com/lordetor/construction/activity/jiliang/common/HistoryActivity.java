/*
 * Shows the review history for the record id in the intent: it fetches the list once from
 * GetCurrentHistory and displays it through JiliangRecordAdapter. Item clicks do nothing.
 */
package com.lordetor.construction.activity.jiliang.common;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.adapter.jiliang.JiliangRecordAdapter;
import com.lordetor.construction.model.fuwufei.HistoryModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 审核记录
 */

@ContentView(R.layout.act_jiliang_record)
public class HistoryActivity extends BaseActivity {

    @ViewInject(R.id.jiliang_list)
    RecyclerView lstWork;

    /**
     * The adapter keeps this same list instance, so loadData changes it in place instead of
     * replacing it.
     */
    private List<HistoryModel> mData;

    private JiliangRecordAdapter mAdapter;

    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mId = getIntent().getStringExtra("id");

        setCustomActionBar(R.drawable.header_back, -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.view_actionbar_left)
                    finish();
            }
        });
        setTitle("审核记录");

        initAdapter();

        loadData();
    }

    private void initAdapter() {
        mData = new ArrayList<>();

        mAdapter = new JiliangRecordAdapter(mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        lstWork.setAdapter(mAdapter);
        lstWork.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Load-more is turned off because a single request returns the whole history.
        mAdapter.bindToRecyclerView(lstWork);
        mAdapter.setEnableLoadMore(false);
    }

    /**
     * Posts the record id and, on success, replaces the list contents and redraws. A failure
     * leaves the list empty.
     */
    private void loadData() {
        Map<String, Object> param = new HashMap<>();
        param.put("Id", mId);

        final Type type = new TypeToken<ReponseModel<List<HistoryModel>>>() {
        }.getType();
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/WF/Runtime/Common/GetCurrentHistory", type);
        caller.call(param, new ApiCallback<List<HistoryModel>>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }

            @Override
            public void onSuccess(List<HistoryModel> model) {
                // Clearing first keeps entries from duplicating if the data is ever reloaded.
                mData.clear();
                mData.addAll(model);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
