/*
 * Shows one fund usage plan for approval and lets the user act on it. onCreate reads the menu
 * extra, sets up the action bar and list, then fetches the plan by id. The result is kept in
 * mModel, which showData turns into the total, code, date range and detail rows. mModel is also
 * read by the attachment button, isLastStep and retriveExtra, so these act only after the fetch
 * has succeeded. The screen closes itself when a FuwufeiChuliEvent arrives on the event bus.
 */
package com.lordetor.construction.activity.fund.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.fund.AttachActivity;
import com.lordetor.construction.activity.jiliang.base.BaseJiliangActivity;
import com.lordetor.construction.activity.jiliang.common.HistoryActivity;
import com.lordetor.construction.adapter.fund.FundPlanAdapter;
import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.event.fuwufei.FuwufeiChuliEvent;
import com.lordetor.construction.model.AttachReqModel;
import com.lordetor.construction.model.fund.FundDetailModel;
import com.lordetor.construction.model.fund.FundModel;
import com.lordetor.construction.model.fund.RpiModel;
import com.lordetor.construction.model.menu.MenuModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * description: 基金使用计划
 */
@ContentView(R.layout.act_fund_plan_detail)
public class PlanDetailActivity extends BaseJiliangActivity {
    @ViewInject(R.id.act_fund_detail_list)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.act_fund_detail_total)
    TextView txtTotal;


    @ViewInject(R.id.act_fund_detail_total_unit)
    TextView txtTotalUnit;

    @ViewInject(R.id.act_fund_detail_code)
    TextView txtCode;

    @ViewInject(R.id.act_fund_detail_time)
    TextView txtTime;

    @ViewInject(R.id.act_fund_detail_submit)
    Button btnSubmit;


    private FundPlanAdapter mAdapter;
    private List<FundDetailModel> mData;
    private MenuModel menu;
    private FundModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dates in showData are printed as year-month-day, so a plan from the 1st to the 31st of a
        // month reads as two such dates joined by a tilde.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        menu = new Gson().fromJson(getIntent().getStringExtra("menu"), MenuModel.class);
        // The submit button starts hidden for already-processed items. changeBtnStatus can later
        // show or hide it again from the states it receives.
        if (auditStatus == Constants.FUWUFEI_YICHULI) {
            btnSubmit.setVisibility(View.GONE);
        } else {
            btnSubmit.setVisibility(View.VISIBLE);
        }
        setCustomActionBarTwoRight(R.drawable.header_back, R.drawable.audit_record_icon, R.drawable.enclosure_detail_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.view_actionbar_left) {//back
                    finish();
                }
                if (view.getId() == R.id.view_actionbar_right) {
                    Intent intent = new Intent(getApplicationContext(), HistoryActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                // The attachment screen needs the plan's id, code and contract, so a tap before
                // the plan has loaded does nothing.
                if (view.getId() == R.id.view_actionbar_right2 && null != mModel) {
                    Intent intent = new Intent(getApplicationContext(), AttachActivity.class);
                    AttachReqModel attachReqModel = new AttachReqModel();
                    attachReqModel.setBizId(mModel.getId());
                    attachReqModel.setBizCode(mModel.getCode());
                    attachReqModel.setContractId(mModel.getContractId());
                    attachReqModel.setPowerCode(menu.getCode());
                    intent.putExtra("model", new Gson().toJson(attachReqModel));
                    intent.putExtra("menu", new Gson().toJson(menu));
                    startActivity(intent);
                }
            }
        });
        setTitle("资金使用计划审批");
        this.initAdapter();
        this.loadData();
        // Passes false here, while the submit button passes true to the same base method.
        getMenus(false);
        // Registration is paired with the unregister in onDestroy, because the event bus keeps a
        // reference to every registered subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isLastStep() {
        // False until the fetch succeeds, and afterwards true only when the plan's task type is 2.
        return null != mModel && mModel.getTaskType() == 2;
    }

    @Override
    protected void retriveExtra(Intent intent) {
        if (null != mModel) {
            // The contract id is added only once the plan has loaded; before that the intent is
            // left unchanged.
            intent.putExtra("contractId", mModel.getContractId());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化adapter
     */

    private void initAdapter() {
        mData = new ArrayList<>();
        mAdapter = new FundPlanAdapter(mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The whole detail list comes in a single response, so paging is turned off.
        mAdapter.setEnableLoadMore(false);
    }

    /**
     * 加载数据
     */

    private void loadData() {
        Map<String, Object> pars = new HashMap<>();
        RpiModel rpiModel = new RpiModel();
        // The site type is sent fixed, and the request body is the plan id plus this model.
        rpiModel.setSiteType(20);
        pars.put("Id", id);
        pars.put("RpiModel", rpiModel);
        new ConstructionApiCaller("/Api/Fund/PlanApplicationMobile/GetFundPlanApplication", new TypeToken<ReponseModel<FundModel>>() {
        }.getType()).call(pars, new ApiCallback<FundModel>() {
            @Override
            public void onSuccess(FundModel result) {
                // showData reads every field from mModel, so it must be assigned first. On failure
                // mModel keeps its earlier value, which is null on first load.
                mModel = result;
                showData();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuwufeiChuli(FuwufeiChuliEvent event) {
        finish();
    }

    @Override
    protected void changeBtnStatus(List<Integer> states) {
        super.changeBtnStatus(states);
        // The button is visible only when at least one state is returned; an empty list hides it.
        btnSubmit.setVisibility(states.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showData() {
        // A total of at least ten thousand is shown in units of ten thousand yuan. For example,
        // 123456 becomes 12.3456 with the 万元 label. A total of 5000 gives 0.5, which is below 1,
        // so the raw 5000 is shown with the 元 label instead.
        double wanyuan = (mModel.getPlanTotal() / 10000.0);
        // Up to six decimal places are kept and trailing zeros are dropped, so 12.5000 prints as
        // 12.5.
        DecimalFormat decimalFormat = new DecimalFormat("0.######");
        String value = decimalFormat.format(wanyuan);
        if (wanyuan >= 1) {
            txtTotal.setText(value);
            txtTotalUnit.setText("计划总额(万元)");
        } else {
            txtTotal.setText(decimalFormat.format(mModel.getPlanTotal()));
            txtTotalUnit.setText("计划总额(元)");
        }
        txtCode.setText(mModel.getCode());
        txtTime.setText(dateFormat.format(mModel.getPlanStartTime()) + "~" + dateFormat.format(mModel.getPlanEndTime()));
        mData.clear();
        // The source type is set before the rows are added and the adapter refreshed, so every row
        // is bound with the new type.
        mAdapter.setSourceType(mModel.getSourceType());
        mData.addAll(mModel.getDetailedList());
        mAdapter.notifyDataSetChanged();
    }


    @Event(R.id.act_fund_detail_submit)
    private void tijiao(View view) {
        getMenus(true);
    }

}
