/*
 * Shows one paged, searchable list of fund records for a single workflow menu and audit status,
 * fetched from the server into a RecyclerView with pull-to-refresh and load-more. getInstance
 * packs the menu as JSON and the status into the arguments, and onCreate unpacks them and
 * subscribes to EventBus. Every load goes through loadData, which builds a page request from the
 * shared fields curPage, key and mContractId and picks the endpoint from the menu's workflow
 * class. On success it replaces or appends rows, advances curPage and posts the total count.
 * Search events, processing events, pull-to-refresh and empty-view taps all restart from page one,
 * and tapping a row opens the matching detail screen.
 */
package com.lordetor.construction.activity.fund;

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
import com.lordetor.construction.activity.fund.approve.ApproveDetailActivity;
import com.lordetor.construction.activity.fund.plan.PlanDetailActivity;
import com.lordetor.construction.adapter.fund.FundAdapter;
import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.event.fund.FundSearchEvent;
import com.lordetor.construction.event.fuwufei.FuwufeiChuliEvent;
import com.lordetor.construction.event.fuwufei.FuwufeiCountEvent;
import com.lordetor.construction.model.fund.FundModel;
import com.lordetor.construction.model.fund.RpiModel;
import com.lordetor.construction.model.menu.MenuModel;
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

    private FundAdapter mAdapter;
    private List<FundModel> mData;

    /**
     * Next page to request, counted from 1. It is reset to 1 on every refresh and incremented only
     * after a successful response, so a failed load-more retries the same page.
     */
    private int curPage = 1;

    /**
     * Search text from the last FundSearchEvent. It is null until a search is made, and it also
     * decides which empty view is shown.
     */
    private String key;

    /**
     * Audit status this list filters by. It is sent with every request and with the count event,
     * so the receiver can tell which tab a count belongs to.
     */
    private int auditStatus;

    private MenuModel menu;

    /**
     * Contract filter from the last search; empty means no contract was chosen.
     */
    private String mContractId = "";

    private PageReqModel pageModel;

    /**
     * The menu travels as a JSON string and is parsed back in onCreate, so MenuModel must
     * round-trip through Gson.
     */
    public static ListFrag getInstance(MenuModel menu, int status) {
        ListFrag frag = new ListFrag();
        Bundle bundle = new Bundle();
        bundle.putString("menu", new Gson().toJson(menu));
        bundle.putInt("auditStatus", status);
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menu = new Gson().fromJson(getArguments().getString("menu"), MenuModel.class);
        auditStatus = getArguments().getInt("auditStatus");
        // Paired with the unregister in onDestroy; without that pairing the bus would keep
        // delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFundSearch(FundSearchEvent event) {
        key = event.getKey();
        mContractId = event.getContractId();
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
        // The adapter must exist before the first load, because the success callback writes into
        // it.
        initAdapter();
        loadData(true);
    }

    private void initAdapter() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                loadData(true);
                // The spinner is turned off at once; progress is shown by the dialog that loadData
                // opens instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        mData = new ArrayList<>();

        mAdapter = new FundAdapter(mData, menu.getWorkflowClass());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's own data rather than mData, because setNewData
                // replaces the adapter's list.
                FundModel m = (FundModel) adapter.getData().get(position);
                moveToDetail(m);
            }
        });
        lstWork.setAdapter(mAdapter);
        lstWork.setLayoutManager(new LinearLayoutManager(getContext()));
        // bindToRecyclerView is needed for the load-more footer and the empty view.
        // disableLoadMoreIfNotFullPage then stops load-more when the first screen is not full.
        mAdapter.bindToRecyclerView(lstWork);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more does not reset curPage, so it asks for the page after the last one
                // that succeeded.
                loadData(false);
            }
        }, lstWork);
    }

    private void loadData(boolean isRefresh) {
        showPgDialog("正在加载，请等待...");
        // Keyword captured at send time; the callback compares it with the current key to drop
        // answers from an older search.
        final String sent = key;
        if (isRefresh) {
            curPage = 1;
        }

        pageModel = new PageReqModel();
        PageReqQueryModel query = new PageReqQueryModel();
        query.setCurrentPage(curPage);
        query.setPageSize(Constants.PAGE_SIZE);

        RpiModel rpi = new RpiModel();
        rpi.setSiteType(20);

        // An empty contract id is sent as the fixed id on this line, never as an empty string.
        pageModel.setContractId(TextUtils.isEmpty(mContractId) ? "00000000-0000-0000-0000-000000000000" : mContractId);
        pageModel.setKeyWord(key);
        pageModel.setQuery(query);
        pageModel.setWfClass(menu.getWorkflowClass());
        pageModel.setAuditStatus(auditStatus);
        pageModel.setRpiModel(rpi);

        String actionUrl = "";
        // Only these two workflow classes, compared ignoring case, get an endpoint; any other
        // class leaves actionUrl empty.
        if ("PlanApplicationFlow".equalsIgnoreCase(menu.getWorkflowClass())) {
            actionUrl = "/Api/Fund/PlanApplicationMobile/GeFundPlanApplicationList";
        } else if ("AppropriationFolw".equalsIgnoreCase(menu.getWorkflowClass())) {
            actionUrl = "/Api/Fund/AppropriationMobile/GetFundAppropriationList";
        }

        ConstructionApiCaller apiCaller = new ConstructionApiCaller(actionUrl, new TypeToken<ReponseModel<PageResModel<FundModel>>>() {
        }.getType());
        apiCaller.call(new Gson().toJson(pageModel), new ApiCallback<PageResModel<FundModel>>() {
            @Override
            public void onSuccess(PageResModel<FundModel> data) {
                // The dialog is closed before the stale check, so a dropped answer still clears
                // it.
                dismissPgDialog();
                if (!TextUtils.equals(sent, key)) {
                    return; // the search text has changed since: its own answer is shown
                }
                // A refresh replaces the list, using an empty list when rows are null so old rows
                // are cleared. A load-more appends and ignores null rows.
                if (isRefresh) {
                    if (data.getRows() != null)
                        mAdapter.setNewData(data.getRows());
                    else
                        mAdapter.setNewData(new ArrayList<FundModel>());
                } else {
                    if (data.getRows() != null)
                        mAdapter.addData(data.getRows());
                }

                // Compares the rows held with the server's total record count. With 25 records and
                // 20 rows held, load-more stays on; after the next page adds 5, 25 >= 25 ends it.
                if (mAdapter.getData().size() >= data.getRecords()) {
                    mAdapter.loadMoreEnd();
                    mAdapter.setEnableLoadMore(false);
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.setEnableLoadMore(true);
                }

                // The empty view is rebuilt after each load so it matches the current key: the
                // plain layout without a keyword, the search layout with one.
                mAdapter.setEmptyView(getEmptyView());
                mAdapter.notifyDataSetChanged();
                // Advances only on success, so after a refresh it becomes 2 and the next load-more
                // asks for page 2.
                curPage++;
                //发送事件，改变viewPager界面
                EventBus.getDefault().post(new FuwufeiCountEvent(auditStatus, data.getRecords()));
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dismissPgDialog();
                // A failed refresh leaves the old rows in place; only load-more has a footer to
                // show the failure.
                if (!isRefresh) {
                    mAdapter.loadMoreFail();
                }
            }
        });

    }

    /**
     * Both detail screens receive the same extras. A workflow class other than the two named here
     * opens nothing.
     */
    private void moveToDetail(FundModel model) {
        if ("PlanApplicationFlow".equalsIgnoreCase(menu.getWorkflowClass())) {
            Intent intent = new Intent(getContext(), PlanDetailActivity.class);
            intent.putExtra("id", model.getOperInsId());
            intent.putExtra("status", auditStatus);
            intent.putExtra("wfClass", menu.getWorkflowClass());
            intent.putExtra("menu", new Gson().toJson(menu));
            startActivity(intent);
        } else if ("AppropriationFolw".equalsIgnoreCase(menu.getWorkflowClass())) {
            Intent intent = new Intent(getContext(), ApproveDetailActivity.class);
            intent.putExtra("id", model.getOperInsId());
            intent.putExtra("status", auditStatus);
            intent.putExtra("wfClass", menu.getWorkflowClass());
            intent.putExtra("menu", new Gson().toJson(menu));
            startActivity(intent);
        }

    }

    private View getEmptyView() {
        // Inflated with the list's parent for its layout params but not attached to it; tapping
        // the view reloads from page one.
        View emptyView = getLayoutInflater().inflate(TextUtils.isEmpty(key) ? R.layout.view_empty : R.layout.view_search_empty, (ViewGroup) lstWork.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });

        return emptyView;
    }
}
