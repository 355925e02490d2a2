/*
 * Fetches a list of workflow users from the server and returns one or several picks to the caller
 * as a JSON array in the "users" result extra. onCreate reads the intent extras; for the two
 * listed workflow classes in multi mode it first fetches a project id and only then loads the user
 * list. In single mode the first tapped row is returned at once; in multi mode taps toggle check
 * marks, the right action-bar text appears while any row is checked, and save returns the checked
 * rows. mData is the one list shared by the adapter, the preselection step and retriveChoosed.
 */
package com.lordetor.construction.activity.jiliang.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.adapter.fuwufei.FuwufeiUserAdapter;
import com.lordetor.construction.model.fuwufei.FuwufeiUserModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择人员
 */
@ContentView(R.layout.act_fuwufei_user)
public class ChooseUserActivity extends BaseActivity {
    /**
     * Backing list handed to the adapter; loads clear and refill it in place so the adapter keeps
     * the same reference.
     */
    private List<FuwufeiUserModel> mData;

    private FuwufeiUserAdapter mAdapter;

    /**
     * Sent as "Id" to the user-list endpoint.
     */
    private String id;

    /**
     * Picks the endpoint, the tap behaviour and whether the adapter shows checkable rows.
     */
    private boolean isMulti;

    /**
     * Users already chosen by the caller, parsed from the "users" JSON extra; null when that extra
     * is absent, which loadData checks for.
     */
    private List<FuwufeiUserModel> mUsers;

    private String wfClass;

    /**
     * Sent as "BuilderSysPrjId"; loadSysPrj replaces it with the server's answer before its own
     * loadData call.
     */
    private String sysPrjId = "00000000-0000-0000-0000-000000000000";

    private String contractId;

    @ViewInject(R.id.jiliang_list)
    RecyclerView lstWork;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initAdapter because the adapter is built with isMulti.
        id = getIntent().getStringExtra("id");
        isMulti = getIntent().getBooleanExtra("isMulti", false);
        mUsers = new Gson().fromJson(getIntent().getStringExtra("users"), new TypeToken<List<FuwufeiUserModel>>() {
        }.getType());
        wfClass = getIntent().getStringExtra("wfClass");
        contractId = getIntent().getStringExtra("contractId");
        setCustomActionBarText(R.drawable.header_back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both action-bar sides, told apart by view id.
                if (v.getId() == R.id.view_actionbar_left)
                    finish();
                else if (v.getId() == R.id.view_actionbar_right) {
                    save();
                }
            }
        });
        setTitle("选择人员");
        initAdapter();
        // Both the workflow class match and multi mode are needed; otherwise the list loads
        // directly with no project lookup.
        if (("PlanApplicationFlow".equalsIgnoreCase(wfClass) || "AppropriationFolw".equalsIgnoreCase(wfClass)) && isMulti) {
            loadSysPrj();
        } else
            loadData();
    }

    private void initAdapter() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                // The spinner is cleared right away rather than when the response arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mData = new ArrayList<>();
        mAdapter = new FuwufeiUserAdapter(mData, isMulti);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                chooseUser(position);
            }
        });
        // Taps on a row's child views act like taps on the row itself.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                chooseUser(position);
            }
        });
        lstWork.setAdapter(mAdapter);
        lstWork.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter.bindToRecyclerView(lstWork);
        // Every user arrives in one response, so paging is turned off.
        mAdapter.setEnableLoadMore(false);
    }

    /**
     * Example: in multi mode, tapping an unchecked row checks it, redraws that row and shows the
     * right text; tapping again unchecks it and, if none is left checked, hides the text.
     */
    private void chooseUser(int position) {
        FuwufeiUserModel userModel = mAdapter.getData().get(position);
        if (isMulti) {
            userModel.setChecked(!userModel.isChecked());
            mAdapter.notifyItemChanged(position);
            showRigh();
        } else {
            Intent intent = new Intent();
            List<FuwufeiUserModel> users = new ArrayList<>();
            users.add(userModel);
            intent.putExtra("users", new Gson().toJson(users));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The right text is visible only while at least one row is checked, so save can only be
     * reached then.
     */
    private void showRigh() {
        if (retriveChoosed().size() > 0) {
            txtRight.setVisibility(View.VISIBLE);
            txtRight.setText("确定");
        } else {
            txtRight.setVisibility(View.GONE);
            txtRight.setText("");
        }
    }

    /**
     * Scans only the loaded rows, so earlier choices absent from the current list are not
     * returned.
     */
    private List<FuwufeiUserModel> retriveChoosed() {
        List<FuwufeiUserModel> choosed = new ArrayList<>();
        for (FuwufeiUserModel userModel : mData) {
            if (userModel.isChecked())
                choosed.add(userModel);
        }
        return choosed;
    }

    private void save() {
        List<FuwufeiUserModel> choosed = retriveChoosed();
        // Guard for an empty selection: a toast is shown and the screen stays open.
        if (choosed.size() == 0) {
            ToastUtil.info("请选择人员");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("users", new Gson().toJson(choosed));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * On failure only the base callback runs, so the user list is not loaded until a
     * pull-to-refresh.
     */
    private void loadSysPrj() {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", contractId);
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/WF/Runtime/Common/GetBuilderSysPrjIdByUser", new TypeToken<ReponseModel<String>>() {

        }.getType());
        caller.call(params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                sysPrjId = result;
                loadData();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    private void loadData() {
        Map<String, Object> args = new HashMap<>();
        args.put("Id", id);
        // Repeats the onCreate condition so only those workflows send the project id.
        if (("PlanApplicationFlow".equalsIgnoreCase(wfClass) || "AppropriationFolw".equalsIgnoreCase(wfClass)) && isMulti)
            args.put("BuilderSysPrjId", sysPrjId);
        ConstructionApiCaller caller = new ConstructionApiCaller(isMulti ? "/Api/WF/Runtime/Common/GetNextOperUsers" : "/Api/WF/Runtime/Common/GetCanBackOperUsers", new TypeToken<ReponseModel<List<FuwufeiUserModel>>>() {
        }.getType());
        caller.call(args, new ApiCallback<List<FuwufeiUserModel>>() {
            @Override
            public void onSuccess(List<FuwufeiUserModel> result) {
                // Replacing the contents rather than the list keeps the adapter's reference valid;
                // rows from an earlier load are dropped.
                mData.clear();
                mData.addAll(result);
                // Example: if mUsers holds user A and the result is A and B, row A is checked and
                // the right text shows; ids are matched with TextUtils.equals, so null ids compare
                // equal.
                if (isMulti && mUsers != null) {
                    for (FuwufeiUserModel user : mUsers) {
                        for (FuwufeiUserModel userModel : mData) {
                            if (TextUtils.equals(user.getUserId(), userModel.getUserId())) {
                                userModel.setChecked(true);
                            }
                        }
                    }
                    showRigh();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }
}
