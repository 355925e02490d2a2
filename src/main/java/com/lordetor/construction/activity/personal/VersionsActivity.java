/*
 * Shows a paged list of messages read from the local xUtils database, filtered either by message
 * type 9 or by a business code passed in through open. Pages are appended as the adapter asks for
 * more. Pull-to-refresh, a tap on the empty view and each MsgDataEvent from EventBus reset to page
 * one and reload. onCreate and pull-to-refresh also ask ServerDataUtil to fetch message data.
 * Tapping a row marks it read locally and on the server, and notice rows open their detail screen.
 */
package com.lordetor.construction.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.msg.NoticeDetailActivity;
import com.lordetor.construction.activity.msg.adapter.NoticeItemAdapter;
import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.db.MsgV2ItemModel;
import com.lordetor.construction.event.MsgDataEvent;
import com.lordetor.construction.event.MsgReadEvent;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.DbUtil;
import com.lordetor.construction.utils.ServerDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_versions)
public class VersionsActivity extends BaseActivity {

    /**
     * Business code matched against MessageBusinessType whenever mType is not 9.
     */
    private String mCode;
    /**
     * One-based page index: loadData turns it into a row offset, load-more increments it, and
     * refresh resets it to 1.
     */
    private int curPage = 1;
    private int mType;
    /**
     * Backing list shared with the adapter, so loadData and refresh change it in place and then
     * notify, rather than replacing it.
     */
    private List<MsgV2ItemModel> msgs;
    @ViewInject(R.id.act_static_list)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private NoticeItemAdapter adapter;

    /**
     * Packs the extras that onCreate reads. When type is missing it falls back to 6, which selects
     * the business-code query.
     */
    public static void open(Context context, String title, int type, String code) {
        Intent intent = new Intent(context, VersionsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle(getIntent().getStringExtra("title"));
        mType = getIntent().getIntExtra("type", 6);
        mCode = getIntent().getStringExtra("code");
        initAdapter();

        loadData();

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped and the list rebuilt from the local database straight
                // away, without waiting for loadMsgData; onMsgDataEvent rebuilds it again whenever
                // that event arrives.
                ServerDataUtil.loadMsgData(getApplicationContext());
                mSwipeRefreshLayout.setRefreshing(false);
                refresh();
            }
        });

        // Registered after the first loadData, so the list and adapter already exist before any
        // handler calls refresh. onDestroy unregisters so the bus stops calling this activity.
        EventBus.getDefault().register(this);
        ServerDataUtil.loadMsgData(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, which the adapter updates made in refresh need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgDataEvent(MsgDataEvent event) {
        refresh();
    }

    private void initAdapter() {
        msgs = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new NoticeItemAdapter(R.layout.item_msg_notice, msgs);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                deal(position);
            }
        });
        // Each load-more request advances curPage before querying, so the next page is appended
        // after the rows already in msgs.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                curPage++;
                loadData();
            }
        }, mRecyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setHeaderAndEmpty(true);
        mRecyclerView.setAdapter(adapter);
    }

    private void deal(int position) {
        MsgV2ItemModel msg = msgs.get(position);
        updateStatus(msg);
        // Redraws the list so the row's read state shows at once, before the server answers.
        adapter.notifyDataSetChanged();
        if (msg.IsNotice()) {
            Intent intent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
            intent.putExtra("msgId", msg.getId());
            startActivity(intent);
        }
    }

    /**
     * The flag is saved locally first and again on success. Only the success path posts
     * MsgReadEvent, so other listeners hear of the read just then. On failure the local row stays
     * marked as read.
     */
    private void updateStatus(final MsgV2ItemModel msg) {
        msg.setLook(true);
        DbUtil.update(msg);
        Map<String, Object> params = new HashMap<>();
        params.put("MessageReceiverId", msg.getMessageReceiverId());
        params.put("Type", msg.getType());
        new ConstructionApiCaller("/Api/BaseInfo/MessageMobile/SetMessageLooked", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                msg.setLook(true);
                DbUtil.update(msg);
                EventBus.getDefault().post(new MsgReadEvent());
            }


            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    private void loadData() {

        Log.e("api-call-body", "" + curPage);

        DbManager db = JstApplication.getApplication().getDB();
        if (db != null) {
            try {
                // Row offset for the requested page: with a page size of 10, page 3 skips 20 rows
                // and reads rows 20 to 29.
                int offset = (curPage - 1) * Constants.PAGE_SIZE;
                List<MsgV2ItemModel> page = new ArrayList<>();
                // type 9 is filtered by message type, the others by business code
                if (mType == 9) {
                    page = db.selector(MsgV2ItemModel.class).where("Type", "=", 9).orderBy("CreateTime", true).limit(Constants.PAGE_SIZE).offset(offset).findAll();
                } else {
                    page = db.selector(MsgV2ItemModel.class).where("MessageBusinessType", "=", mCode).orderBy("CreateTime", true).limit(Constants.PAGE_SIZE).offset(offset).findAll();
                }

                if (page != null) {
                    msgs.addAll(page);
                }

                // A null or short page means nothing is left, so load-more is switched off. A full
                // page leaves it on, even when the next query then returns nothing and ends it.
                // For example, 25 rows with a page size of 10 give pages of 10, 10 and 5, and the
                // third page ends loading.
                if (page == null || page.size() < Constants.PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } catch (Exception ex) {
                // A query error only stops the loading indicator and leaves load-more enabled.
                adapter.loadMoreComplete();
            }
        }

        // This runs even when no database is available, so the empty view still appears. A new
        // empty view is inflated on every call.
        adapter.setEmptyView(getEmptyView());
        adapter.notifyDataSetChanged();
    }

    private View getEmptyView() {
        // Inflated against the RecyclerView's parent to get layout params, but not attached; it is
        // handed to the adapter.
        View view = getLayoutInflater().inflate(R.layout.empty_view2, (ViewGroup) mRecyclerView.getParent(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return view;
    }

    private void refresh() {
        // Clearing msgs before reloading page 1 keeps rows from being listed twice.
        curPage = 1;
        msgs.clear();
        loadData();
    }

}
