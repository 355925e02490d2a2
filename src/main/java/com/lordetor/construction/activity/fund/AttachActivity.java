/*
 * Attachment list for one business record identified by a request model passed as JSON. Tapping an
 * item opens its local copy if one exists, otherwise starts a download; a download-complete event
 * refreshes the list. The list is fetched once when the screen is created.
 */
package com.lordetor.construction.activity.fund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.adapter.fund.AttachAdapter;
import com.lordetor.construction.event.fund.AttachDownloadCompleteEvent;
import com.lordetor.construction.model.AttachReqModel;
import com.lordetor.construction.model.fund.AttachModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.AttachUtil;
import com.lordetor.construction.utils.DownloadUtil;
import com.lordetor.construction.utils.FileOpenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 附件列表：下载，已下载的直接打开
 */
@ContentView(R.layout.act_fund_attach)
public class AttachActivity extends BaseActivity {
    @ViewInject(R.id.act_fund_attach_list)
    RecyclerView mRecyclerView;

    private AttachAdapter mAdapter;
    private AttachReqModel mReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "model" extra must be JSON of AttachReqModel; loadData reads its BizId and BizCode.
        mReq = new Gson().fromJson(getIntent().getStringExtra("model"), AttachReqModel.class);
        setCustomActionBar(R.drawable.header_back, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left action bar button is handled; it closes the screen.
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                }
            }
        });
        setTitle("附件");
        mAdapter = new AttachAdapter(new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AttachModel model = (AttachModel) adapter.getData().get(position);
                String localPath = AttachUtil.retriveLocalPath(model);
                // An empty local path means no downloaded copy, so the file is downloaded instead
                // of opened.
                if (TextUtils.isEmpty(localPath)) {
                    DownloadUtil.download(model, AttachActivity.this);
                } else {
                    FileOpenUtils.openFile(AttachActivity.this, new File(localPath));
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binding the adapter to the view is needed for setEmptyView to attach its view later.
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Registered before loading so a download finishing early is still received.
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadComplete(AttachDownloadCompleteEvent event) {
        // Redraws every row, so items re-render after a download completes.
        mAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("BizId", mReq.getBizId());
        params.put("BizCode", mReq.getBizCode());
        new ConstructionApiCaller<List<AttachModel>>("/Api/Doc/File/GetListByCode", new TypeToken<ReponseModel<List<AttachModel>>>() {
        }.getType()).call(params, new ApiCallback<List<AttachModel>>() {
            @Override
            public void onSuccess(List<AttachModel> data) {
                mAdapter.setNewData(data);
                // The empty view is attached only after a successful load; it shows when the list
                // is empty. Failures keep the default toast only.
                mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
            }
        });
    }
}
