/*
 * Shows the approval detail of one fund appropriation: its code, payment type, total and line
 * items, fetched once by id when the screen opens. The id and audit status come from the base
 * activity, which also runs the approval flow through getMenus. This class supplies the hooks
 * isLastStep, retriveExtra and changeBtnStatus that feed that flow. The action bar opens the audit
 * history and, once the record has loaded, the attachment list. When a FuwufeiChuliEvent is
 * posted, the screen closes.
 */
package com.lordetor.construction.activity.fund.approve;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.lordetor.construction.adapter.fund.FundApproveAdapter;
import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.event.fuwufei.FuwufeiChuliEvent;
import com.lordetor.construction.model.AttachReqModel;
import com.lordetor.construction.model.fund.FundDetailModel;
import com.lordetor.construction.model.fund.FundModel;
import com.lordetor.construction.model.fund.RpiModel;
import com.lordetor.construction.model.menu.MenuModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.text.DecimalFormat;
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

@ContentView(R.layout.act_fund_approve_detail)
public class ApproveDetailActivity extends BaseJiliangActivity {

    private FundApproveAdapter mAdapter;
    private List<FundDetailModel> mData;

    @ViewInject(R.id.act_fund_detail_list)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.act_fund_detail_code)
    TextView txtCode;

    @ViewInject(R.id.act_fund_detail_type)
    TextView txtType;

    @ViewInject(R.id.act_fund_detail_total)
    TextView txtTotal;

    @ViewInject(R.id.act_fund_detail_total_unit)
    TextView txtTotalUnit;


    @ViewInject(R.id.act_fund_detail_submit)
    Button btnSubmit;

    private FundModel mModel;

    private MenuModel menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menu = new Gson().fromJson(getIntent().getStringExtra("menu"), MenuModel.class);
        // Sets the initial submit visibility from the audit status; changeBtnStatus may change it
        // later, once the available operations are known.
        if (auditStatus == Constants.FUWUFEI_YICHULI) {
            btnSubmit.setVisibility(View.GONE);
        } else {
            btnSubmit.setVisibility(View.VISIBLE);
        }
        setCustomActionBarTwoRight(R.drawable.header_back, R.drawable.audit_record_icon, R.drawable.enclosure_detail_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                }
                if (v.getId() == R.id.view_actionbar_right) {
                    Intent intent = new Intent(getApplicationContext(), HistoryActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                // Attachments need the loaded record's id, code and contract, so this button does
                // nothing until loadData has succeeded.
                if (v.getId() == R.id.view_actionbar_right2 && mModel != null) {
                    Intent i = new Intent(getApplicationContext(), AttachActivity.class);
                    AttachReqModel model = new AttachReqModel();
                    model.setBizId(mModel.getId());
                    model.setBizCode(mModel.getCode());
                    model.setContractId(mModel.getContractId());
                    model.setPowerCode(menu.getCode());
                    i.putExtra("model", new Gson().toJson(model));
                    i.putExtra("menu", new Gson().toJson(menu));
                    startActivity(i);
                }
            }
        });
        setTitle("资金拨付审批");

        initAdapter();

        loadData();

        // Runs after loadData has only been started, so mModel can still be null when the base
        // activity calls isLastStep or retriveExtra; both of them check for null.
        getMenus(false);

        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isLastStep() {

        // Counts as the last step only when the loaded record's task type is 2; before the record
        // loads, it is never the last step.
        return mModel != null && mModel.getTaskType() == 2;
    }

    @Override
    protected void retriveExtra(Intent intent) {
        // Adds the contract id to the intent the base activity builds, but only once the record is
        // loaded.
        if (mModel != null) {
            intent.putExtra("contractId", mModel.getContractId());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initAdapter() {
        mData = new ArrayList<>();

        mAdapter = new FundApproveAdapter(mData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The detail lines arrive in one call, so paging is turned off.
        mAdapter.setEnableLoadMore(false);

    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        RpiModel rpi = new RpiModel();
        rpi.setSiteType(20);
        params.put("Id", id);
        params.put("RpiModel", rpi);

        ConstructionApiCaller apiCaller = new ConstructionApiCaller("/Api/Fund/AppropriationMobile/GetFundAppropriation", new TypeToken<ReponseModel<FundModel>>() {
        }.getType());
        apiCaller.call(params, new ApiCallback<FundModel>() {
            @Override
            public void onSuccess(FundModel data) {
                // Stored before showData, which reads every field from mModel. On failure mModel
                // stays null and the fields stay blank.
                mModel = data;

                showData();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuwufeiChuli(FuwufeiChuliEvent event) {
        // Closing here pairs with ListFrag, which reloads its list on the same event.
        finish();
    }

    @Override
    protected void changeBtnStatus(List<Integer> opers) {
        super.changeBtnStatus(opers);
        // Submit is shown only when at least one operation is available, overriding the
        // status-based choice made in onCreate.
        btnSubmit.setVisibility(opers.size() > 0 ? View.VISIBLE : View.GONE);

    }

    private void showData() {
        // Totals of 10000 or more are shown in units of ten thousand. For example, 25000 becomes
        // 2.5 with the 万元 label, while 5000 gives 0.5, which is under 1, so the raw 5000 is shown
        // with the 元 label. The pattern keeps up to six decimals and drops trailing zeros.
        double total = mModel.getPaymentTotal() / 10000d;

        DecimalFormat df = new DecimalFormat("0.######");
        String totalW = df.format(total);

        if(total >= 1){
            txtTotal.setText(totalW);
            txtTotalUnit.setText("拨付总额(万元)");
        }else{
            txtTotal.setText(df.format(mModel.getPaymentTotal()));
            txtTotalUnit.setText("拨付总额(元)");
        }


        txtCode.setText(mModel.getCode());
        txtType.setText("拨付类型：" + (TextUtils.isEmpty(mModel.getPaymentTypeName()) ? "-" : mModel.getPaymentTypeName()));

        // Appends rather than replaces; loadData runs only from onCreate, so the list is filled
        // once.
        mData.addAll(mModel.getDetailedList());
        mAdapter.notifyDataSetChanged();
    }

    @Event(R.id.act_fund_detail_submit)
    private void tijiao(View v) {
        // Submit sends nothing itself; it hands over to the base activity's getMenus with true.
        getMenus(true);
    }


}
