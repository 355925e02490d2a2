/*
 * Lists the audit items of one workflow class and one audit status, page by page. Each instance
 * takes its class and status from the arguments set by getInstance. It reloads from page 1 when it
 * starts, on pull-to-refresh, on a tap on the empty view, and when search or processed events
 * arrive on the bus. curPage is the page to request next: refresh loads reset it to 1, and every
 * accepted response moves it forward by one. Each accepted response also posts the total record
 * count for this status, so the host can label its tab.
 */
package com.lordetor.construction.activity.jiliang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.jiliang.engineeingService.EngineeingHuizongActivity;
import com.lordetor.construction.activity.jiliang.serviceCharge.ServiceChargeHuizongActivity;
import com.lordetor.construction.adapter.fuwufei.FuwufeiAdapter;
import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.event.fuwufei.FuwufeiChuliEvent;
import com.lordetor.construction.event.fuwufei.FuwufeiCountEvent;
import com.lordetor.construction.event.fuwufei.FuwufeiSearchEvent;
import com.lordetor.construction.model.fuwufei.FuwufeiModel;
import com.lordetor.construction.model.pager.PageReqModel;
import com.lordetor.construction.model.pager.PageReqQueryModel;
import com.lordetor.construction.model.pager.PageResModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_fuwufei_list)
public class ListFrag extends BaseFragment {

    @ViewInject(R.id.jiliang_list)
    RecyclerView lstWork;

    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private FuwufeiAdapter mAdapter;

    private String wfClass;
    private int auditStatus;

    private List<FuwufeiModel> mData;

    private PageReqModel pageModel;

    private String mContractId = "";
    private String mPeriodId = "";
    private String mBatchId = "";
    private String key;

    private int curPage = 1;

    /**
     * Values go through the arguments bundle, so they survive when the fragment is recreated and
     * are read back in onCreate.
     */
    public static ListFrag getInstance(String wfClass, int auditStatus) {
        ListFrag frag = new ListFrag();
        Bundle args = new Bundle();
        args.putString("wfClass", wfClass);
        args.putInt("auditStatus", auditStatus);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wfClass = getArguments().getString("wfClass");
        auditStatus = getArguments().getInt("auditStatus");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuwufeiSearch(FuwufeiSearchEvent event) {
        key = event.getKey();
        mContractId = event.getContractId();
        mPeriodId = event.getPeriodId();
        mBatchId = event.getBatchId();
        // A new filter always starts from the first page and replaces the list.
        curPage = 1;
        loadData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuwufeiChuli(FuwufeiChuliEvent event) {
        curPage = 1;
        loadData(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initAdapter();
        this.loadData(true);
    }

    /**
     * 初始化数据
     */
    private void initAdapter() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                loadData(true);
                // The spinner is stopped at once because loadData shows its own progress dialog.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mData = new ArrayList<>();
        mAdapter = new FuwufeiAdapter(mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FuwufeiModel item = (FuwufeiModel) adapter.getData().get(position);
                moveToDetail(item);
            }
        });

        lstWork.setAdapter(mAdapter);

        lstWork.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.bindToRecyclerView(lstWork);
        // If the first page does not fill the screen, load-more is switched off rather than firing
        // immediately.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Appends the page held in curPage, which the last accepted response has already
                // moved forward.
                loadData(false);
            }
        }, lstWork);

    }

    /**
     * 加载数据
     */
    private void loadData(boolean onRefresh) {
        showPgDialog("正在加载，请等待...");
        // Captures the key this request was built with, so the answer can be compared with the
        // current key when it arrives.
        final String sent = key;
        pageModel = new PageReqModel();

        PageReqQueryModel pageReqQueryModel = new PageReqQueryModel();
        // The page number and page size are wrapped in a nested query object inside the request.
        pageReqQueryModel.setCurrentPage(curPage);
        pageReqQueryModel.setPageSize(Constants.PAGE_SIZE);

        pageModel.setContractId(TextUtils.isEmpty(mContractId) ? "00000000-0000-0000-0000-000000000000" : mContractId);
        pageModel.setMeasurePeriodId(!TextUtils.isEmpty(mPeriodId) ? mPeriodId : "00000000-0000-0000-0000-000000000000");
        pageModel.setKey(key);
        pageModel.setQuery(pageReqQueryModel);
        pageModel.setWfClass(wfClass);
        pageModel.setAuditStatus(auditStatus);

        new ConstructionApiCaller("/Api/WF/WorkList/MeasureBatch", new TypeToken<ReponseModel<PageResModel<FuwufeiModel>>>() {
        }.getType()).call(new Gson().toJson(pageModel), new ApiCallback<PageResModel<FuwufeiModel>>() {
            @Override
            public void onSuccess(PageResModel<FuwufeiModel> result) {
                dismissPgDialog();
                // This check comes before curPage++ and the count event, so a stale reply changes
                // neither the page counter nor the tab title.
                if (!TextUtils.equals(sent, key)) {
                    return; // the search text has changed since: its own answer is shown
                }
                if (onRefresh) {
                    // A refresh with null rows empties the list, while a load-more with null rows
                    // leaves it as it is.
                    if (null != result.getRows()) {
                        mAdapter.setNewData(result.getRows());
                    } else {
                        mAdapter.setNewData(new ArrayList<>());
                    }
                } else {
                    if (null != result.getRows()) {
                        mAdapter.addData(result.getRows());
                    }
                }

                // Paging stops once the list holds every record. For example, with 45 records, 40
                // loaded rows keep load-more on and 45 turn it off.
                if (mAdapter.getData().size() >= result.getRecords()) {
                    mAdapter.loadMoreEnd();
                    mAdapter.setEnableLoadMore(false);
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.setEnableLoadMore(true);
                }
                mAdapter.setEmptyView(getEmptyView());
                mAdapter.notifyDataSetChanged();

                curPage++;
                // Carries this fragment's audit status, so the receiver can tell the unprocessed
                // count from the processed one.
                EventBus.getDefault().post(new FuwufeiCountEvent(auditStatus, result.getRecords()));
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                dismissPgDialog();
                // A failed refresh keeps the rows already shown. A failed load-more is marked so
                // it can be retried, and curPage is not advanced.
                if (!onRefresh) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void moveToDetail(FuwufeiModel item) {
        // The detail screen gets the item's oper-instance id as its id, plus the audit status and
        // class. Any other wfClass opens nothing.
        if ("ShiGongCal".equalsIgnoreCase(wfClass)) {
            Intent intent = new Intent(getContext(), EngineeingHuizongActivity.class);
            intent.putExtra("id", item.getOperInsId());
            intent.putExtra("status", auditStatus);
            intent.putExtra("wfClass", wfClass);
            startActivity(intent);
        } else if ("FuWuFeiCal".equalsIgnoreCase(wfClass)) {
            Intent intent = new Intent(getContext(), ServiceChargeHuizongActivity.class);
            intent.putExtra("id", item.getOperInsId());
            intent.putExtra("status", auditStatus);
            intent.putExtra("wfClass", wfClass);
            startActivity(intent);
        }
    }

    private View getEmptyView() {
        // A search with no hits shows a different empty layout from a list that has no items at
        // all.
        View emptyView = getLayoutInflater().inflate(TextUtils.isEmpty(key) ? R.layout.view_empty : R.layout.view_search_empty, (ViewGroup) lstWork.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries from the first page.
                curPage = 1;
                loadData(true);
            }
        });
        return emptyView;
    }
}
