/*
 * Lists regulation contracts page by page, with a debounced keyword search, pull-to-refresh,
 * load-more paging and a filter screen. Every load goes through loadData, which builds a paged
 * request from the current page counter, the search key and the contract-id and type filters. A
 * load either replaces the list (refresh) or appends the next page to it. curPage is shared state:
 * refreshes reset it to 1 and each accepted response advances it. Tapping a row opens
 * DetailActivity with the contract and menu as JSON extras.
 */
package com.lordetor.construction.activity.regulationContract;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.adapter.regulationContract.RegulationContractAdapter;
import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.model.menu.MenuModel;
import com.lordetor.construction.model.pager.PageReqModel;
import com.lordetor.construction.model.pager.PageReqQueryModel;
import com.lordetor.construction.model.pager.PageResModel;
import com.lordetor.construction.model.regulationContract.RegulationContractModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_regulation_contract)
public class ListActivity extends BaseActivity {
    @ViewInject(R.id.act_common_search_clear)
    ImageView imgClear;
    @ViewInject(R.id.act_common_search)
    EditText edtKey;
    @ViewInject(R.id.jiliang_list)
    RecyclerView lstWork;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private RegulationContractAdapter mAdapter;
    /**
     * Only the adapter's starting list; later data arrives through setNewData and addData.
     */
    private List<RegulationContractModel> mData;

    private MenuModel menu;
    private TextWatcher textWatcher;
    /**
     * Trimmed search text; null until the first keystroke, which TextUtils.isEmpty treats the same
     * as "".
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menu = new Gson().fromJson(getIntent().getStringExtra("menu"), MenuModel.class);

        setCustomActionBar(R.drawable.header_back,
                R.drawable.header_icon_choose, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.view_actionbar_left) {
                            finish();
                        }
                        if (v.getId() == R.id.view_actionbar_right) {
                            // The filter screen's answer comes back through onActivityResult under
                            // the same request code 999.
                            Intent intent = new Intent(getApplicationContext(), TagActivity.class);
                            startActivityForResult(intent, 999);
                        }
                    }
                });
        setTitle("监管合同");

        // Debounces the search: a query runs 200 ms after the last keystroke
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // key changes on every keystroke even though the query waits, so loadData's
                // staleness check can drop answers for older text.
                key = s.toString().trim();
                // Removing the pending message restarts the 200 ms window: typing "a" then "b" 100
                // ms apart sends one query, for "ab", 200 ms after the "b".
                if (searchHandler.hasMessages(MSG_MYSEARCH)) {
                    searchHandler.removeMessages(MSG_MYSEARCH);
                }
                Message msg = new Message();
                msg.what = MSG_MYSEARCH;
                searchHandler.sendMessageDelayed(msg, 200);
            }
            @Override
            public void afterTextChanged(Editable s) { }
        };
        edtKey.addTextChangedListener(textWatcher);

        initAdapter();
        loadData(true);
    }
    private void initAdapter() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is hidden at once because loadData shows its own
                        // progress dialog.
                        curPage = 1;
                        loadData(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

        mData = new ArrayList<>();
        mAdapter = new RegulationContractAdapter(mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int
                    position) {
                // position indexes the adapter's current data, which includes every appended page.
                RegulationContractModel contract = (RegulationContractModel) adapter.getData().get(position);
                moveToDetail(contract);
            }
        });
        lstWork.setAdapter(mAdapter);
        lstWork.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter.bindToRecyclerView(lstWork);
        mAdapter.disableLoadMoreIfNotFullPage();
        // Load-more passes false, so the page at curPage is appended instead of replacing the
        // list.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, lstWork);
    }
    @Event(R.id.act_common_search_clear)
    private void clear(View view) {
        // Detaching the watcher stops setText("") from scheduling a debounced search, so the
        // explicit loadData below is the only reload.
        edtKey.removeTextChangedListener(textWatcher);
        edtKey.setText("");
        key = "";
        edtKey.addTextChangedListener(textWatcher);
        loadData(true);
    }
    private void moveToDetail(RegulationContractModel contract) {
        Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
        intent.putExtra("model", new Gson().toJson(contract));
        intent.putExtra("menu", new Gson().toJson(menu));
        startActivity(intent);
    }

    private void loadData(boolean refresh) {
        // The clear icon is shown only while there is search text.
        if (TextUtils.isEmpty(key)) { imgClear.setVisibility(View.GONE); }
        else { imgClear.setVisibility(View.VISIBLE); }

        if (refresh) {
            curPage = 1;
        }

        PageReqModel req = new PageReqModel();
        PageReqQueryModel query = new PageReqQueryModel();
        query.setCurrentPage(curPage);
        query.setPageSize(Constants.PAGE_SIZE);

        // An empty contract filter, the default and what a filter result without ContractId gives,
        // is sent as this fixed id string.
        req.setContractId(TextUtils.isEmpty(mContractId) ? "00000000-0000-0000-0000-000000000000" : mContractId);
        // The same key fills both the keyword and key fields of the request.
        req.setKeyWord(key);
        req.setKey(key);
        req.setQuery(query);
        req.setType(mType);

        // Snapshot of the key this request was made for, compared with key when the answer
        // arrives.
        final String sent = key;
        showPgDialog("正在加载，请等待...");
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/Fund/RegulationContract/GetList",
                new TypeToken<ReponseModel<PageResModel<RegulationContractModel>>>() {
                }.getType());
        caller.call(new Gson().toJson(req), new ApiCallback<PageResModel<RegulationContractModel>>() {
            @Override
            public void onSuccess(PageResModel<RegulationContractModel> model) {
                // The dialog is dismissed before the staleness check so it closes even for dropped
                // answers; dropped answers also do not advance curPage.
                dismissPgDialog();
                if (!TextUtils.equals(sent, key)) {
                    return; // the search text has changed since: its own answer is shown
                }

                if (refresh) {
                    if (model.getRows() != null) {
                        mAdapter.setNewData(model.getRows());
                    } else {
                        // Null rows on a refresh clear the list rather than leaving the previous
                        // results showing.
                        mAdapter.setNewData(new ArrayList<>());
                    }
                } else {
                    if (model.getRows() != null) {
                        mAdapter.addData(model.getRows());
                    }
                }

                // If the server reports 25 records and pages hold 10 rows, the third page brings
                // the list to 25 >= 25, so load-more is ended and switched off.
                if (mAdapter.getData().size() >= model.getRecords()) {
                    mAdapter.loadMoreEnd();
                    mAdapter.setEnableLoadMore(false);
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.setEnableLoadMore(true);
                }
                // Rebuilt on each answer so the empty view matches whether a search is active.
                mAdapter.setEmptyView(getEmptyView());
                mAdapter.notifyDataSetChanged();

                // Only an accepted answer advances the page, so a failed load-more retries the
                // same page.
                curPage++;
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dismissPgDialog();
                // Only a load-more failure marks the footer as failed; a failed refresh leaves the
                // current list untouched.
                if (!refresh) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Filters chosen on the filter screen; empty until it returns a result.
     */
    private String mContractId = "";
    private String mType = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with code 999 applies new filters; a cancelled filter screen keeps the
        // old ones.
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                mContractId = data.getStringExtra("ContractId");
                mType = data.getStringExtra("Type");

                loadData(true);
            }
        }
    }
    /**
     * Chooses the plain or the search-empty layout from the current key; tapping it reloads the
     * first page.
     */
    private View getEmptyView() {
        View emptyView = getLayoutInflater().inflate(TextUtils.isEmpty(key)
                ? R.layout.view_empty : R.layout.view_search_empty,
                (ViewGroup) lstWork.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        return emptyView;
    }

    private int curPage = 1;
    /**
     * Created during field initialisation, so it runs messages on the looper of the thread that
     * builds the activity.
     */
    private SearchHandler searchHandler = new SearchHandler();
    /**
     * The only message code that SearchHandler acts on.
     */
    final int MSG_MYSEARCH = 99;

    class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // loadData reads key when the message fires, so the query uses the text as it stands
            // after the delay.
            if (msg.what == MSG_MYSEARCH) {
                loadData(true);
            }
        }
    }
}
