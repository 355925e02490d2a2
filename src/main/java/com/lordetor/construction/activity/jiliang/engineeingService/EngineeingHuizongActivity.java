/*
 * Shows the measurement summary of one engineering batch. onCreate builds two empty lists,
 * requests the batch by the inherited id, and when the reply arrives showData copies the total
 * rows into the amount labels and splits the other rows into two lists. The submit button's
 * visibility is first set from auditStatus, then follows the size of the menu list handed to
 * changeBtnStatus. A FuwufeiChuliEvent posted on the EventBus closes the screen, and registration
 * runs from onCreate to onDestroy.
 */
package com.lordetor.construction.activity.jiliang.engineeingService;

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
import com.lordetor.construction.adapter.jiliang.JiliangHuizongAdapter;
import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.event.fuwufei.FuwufeiChuliEvent;
import com.lordetor.construction.model.fuwufei.EngineeingBatchItemModel;
import com.lordetor.construction.model.fuwufei.EngineeingBatchModel;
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
 * 工程量清单计量 - 汇总
 */
@ContentView(R.layout.act_jiliang_huizong)
public class EngineeingHuizongActivity extends BaseJiliangActivity {

    @ViewInject(R.id.rec1)
    RecyclerView recyclerView1;

    @ViewInject(R.id.rec2)
    RecyclerView recyclerView2;

    @ViewInject(R.id.act_huizong_title)
    TextView txtTitle;

    @ViewInject(R.id.act_huizong_submit)
    Button btnSubmit;

    @ViewInject(R.id.act_huizong_amount_bill)
    TextView txtBillTotal;

    @ViewInject(R.id.act_huizong_amount_payitem)
    TextView txtPayItemTotal;

    @ViewInject(R.id.act_huizong_amount_total)
    TextView txtTotal;

    @ViewInject(R.id.act_huizong_amount_decreased)
    TextView txtDecreasedAmount;

    @ViewInject(R.id.act_huizong_title_decreased)
    TextView txtDecreasedTitle;

    /**
     * mDataAll keeps every row from the reply; mData1 and mData2 are the same list objects the two
     * adapters were built with, so they are filled in place rather than replaced.
     */
    private List<EngineeingBatchItemModel> mData1, mData2, mDataAll;
    private JiliangHuizongAdapter mAdapter1, mAdapter2;
    /**
     * Holds the loaded batch; it stays null until loadData succeeds, and isLastStep and showData
     * both read it.
     */
    private EngineeingBatchModel mModel;

    @Override
    protected void retriveExtra(Intent intent) {

    }

    @Override
    protected boolean isLastStep() {
        // True only when the loaded batch reports task type 2.
        return mModel.getTaskType() == 2;
    }

    @Override
    protected void changeBtnStatus(List<Integer> menus) {
        super.changeBtnStatus(menus);
        // A non-empty menu list shows the submit button and an empty one hides it, so this can
        // override the choice made from auditStatus in onCreate.
        btnSubmit.setVisibility(menus.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuwufeiChuli(FuwufeiChuliEvent event) {
        // The subscription is delivered on the main thread, so finishing the activity here happens
        // on the UI thread.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The injected button is used right after super.onCreate, so this class relies on the
        // views being in place by then.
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
        // Registering here pairs with the unregister in onDestroy, so events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initAdapter() {
        mData1 = new ArrayList<>();
        mData2 = new ArrayList<>();
        mDataAll = new ArrayList<>();
        mAdapter1 = new JiliangHuizongAdapter(mData1);
        mAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView1.setAdapter(mAdapter1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter1.bindToRecyclerView(recyclerView1);
        // Load-more is switched off because the whole summary arrives in one reply.
        mAdapter1.setEnableLoadMore(false);

        mAdapter2 = new JiliangHuizongAdapter(mData2);
        mAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView2.setAdapter(mAdapter2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter2.bindToRecyclerView(recyclerView2);
        mAdapter2.setEnableLoadMore(false);
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", id);

        // The anonymous TypeToken carries the generic ReponseModel<EngineeingBatchModel> type so
        // the caller can build the batch model from the reply.
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/Cal/Summary/GetContent", new TypeToken<ReponseModel<EngineeingBatchModel>>() {
        }.getType());
        caller.call(params, new ApiCallback<EngineeingBatchModel>() {
            @Override
            public void onSuccess(EngineeingBatchModel model) {
                // The model is stored before rendering because showData reads every value from
                // mModel.
                mModel = model;
                showData();
            }

            @Override
            public void onFailure(String errorMsg) {
                // Failures go to the default ApiCallback handling, and the lists stay empty.
                super.onFailure(errorMsg);
            }
        });
    }

    @Event(R.id.act_huizong_submit)
    private void tijiao(View view) {
        // Submitting asks for menus with true, whereas onCreate asks with false.
        getMenus(true);
    }

    private void showData() {
        txtTitle.setText(mModel.getTitle());
        mDataAll.addAll(mModel.getLstEngineeing());

        int idxBill = 0;
        int idxPay = 0;
        // Each row's item code decides where it goes; when a code occurs more than once, the last
        // matching row sets the label and the index.
        for (int i = 0; i < mDataAll.size(); i++) {
            EngineeingBatchItemModel item = mDataAll.get(i);
            if ("BillTotal".equalsIgnoreCase(item.getItemCode())) {
                txtBillTotal.setText(format.format(item.getCurrentCheckAmount()));
                idxBill = i;
            }
            if ("PayItemTotal".equalsIgnoreCase(item.getItemCode())) {
                txtPayItemTotal.setText(format.format(item.getCurrentCheckAmount()));
                idxPay = i;
            }
            if ("CurrentTotal".equalsIgnoreCase(item.getItemCode()))
                txtTotal.setText(format.format(item.getCurrentCheckAmount()));
            // This row fills both the amount and its caption, taking the caption from the row's
            // own item name.
            if ("CurrentDecreasTotal".equalsIgnoreCase(item.getItemCode())) {
                txtDecreasedAmount.setText(format.format(item.getCurrentCheckAmount()));
                txtDecreasedTitle.setText(item.getItemName());
            }
        }

        // BillTotal 之前的行放入第一个列表，BillTotal 与 PayItemTotal 之间的行放入第二个列表
        mData1.addAll(mDataAll.subList(0, idxBill));
        // Example: codes [A, B, BillTotal, C, D, PayItemTotal, CurrentTotal] give idxBill 2 and
        // idxPay 5, so list one holds A, B and list two holds C, D, while the total rows appear
        // only in the labels. The split needs BillTotal to come before PayItemTotal.
        mData2.addAll(mDataAll.subList(idxBill + 1, idxPay));
        // Both adapters wrap mData1 and mData2 directly, so a notify is enough to redraw them.
        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
    }
}
