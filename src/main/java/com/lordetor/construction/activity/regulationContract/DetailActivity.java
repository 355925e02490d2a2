/*
 * Shows one regulation contract, passed in as JSON in the "model" intent extra, as header text
 * views and a list of contract detail rows. onCreate parses the extras and paints the header from
 * the passed model at once. It then builds the row adapter and fires three independent requests:
 * the detail rows, a fresher copy of the contract, and the contract-type dictionary. The header is
 * redrawn when the fresher contract arrives. The type name is filled in only once both the
 * contract and the dictionary are present, so those two responses may arrive in either order.
 */
package com.lordetor.construction.activity.regulationContract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.fund.AttachActivity;
import com.lordetor.construction.adapter.regulationContract.RegulationContractDetailAdapter;
import com.lordetor.construction.model.AttachReqModel;
import com.lordetor.construction.model.DicItemModel;
import com.lordetor.construction.model.menu.MenuModel;
import com.lordetor.construction.model.regulationContract.RegulationContractDetailModel;
import com.lordetor.construction.model.regulationContract.RegulationContractModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_regulation_contract_detail)
public class DetailActivity extends BaseActivity {
    @ViewInject(R.id.act_regulation_detail_code)
    TextView txtCode;
    @ViewInject(R.id.act_regulation_detail_type)
    TextView txtType;
    @ViewInject(R.id.act_regulation_detail_sign)
    TextView txtSignDate;
    @ViewInject(R.id.act_regulation_detail_bankaccount)
    TextView txtBankAccount;
    @ViewInject(R.id.act_regulation_detail_bankname)
    TextView txtBankName;
    @ViewInject(R.id.act_regulation_detail_name)
    TextView txtName;
    @ViewInject(R.id.act_regulation_detail_second)
    TextView txtSecond;
    @ViewInject(R.id.act_regulation_detail_period)
    TextView txtPeriod;
    @ViewInject(R.id.act_regulation_detail_remark)
    TextView txtRemark;
    @ViewInject(R.id.act_regulation_detail_amount)
    TextView txtAmount;

    @ViewInject(R.id.act_huizong_list)
    RecyclerView lstWork;

    /**
     * Starts as the intent's copy and is replaced by the GetContractInfo answer; its id keys every
     * request and its type picks the row layout.
     */
    private RegulationContractModel mModel;
    /**
     * Only carried on, as JSON, to the attachment screen.
     */
    private MenuModel menu;

    private RegulationContractDetailAdapter mAdapter;
    private SimpleDateFormat dateFormat;
    private DecimalFormat decimalFormat;
    /**
     * Filled once by loadTypes; while it is empty retriveName does nothing, which is how it waits
     * for the dictionary.
     */
    private List<DicItemModel> mDics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The amount format drops trailing zeros and keeps at most two decimals, so 1200.0 shows
        // as "1200" and 1200.456 as "1200.46".
        dateFormat=new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        decimalFormat=new DecimalFormat("0.##");

        // Both extras are the JSON that ListActivity.moveToDetail writes.
        mModel = new Gson().fromJson(getIntent().getStringExtra("model"), RegulationContractModel.class);
        menu = new Gson().fromJson(getIntent().getStringExtra("menu"), MenuModel.class);
        mDics = new ArrayList<>();

        setCustomActionBar(R.drawable.header_back,
                R.drawable.enclosure_detail_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.view_actionbar_left) {
                            finish();
                        }
                        if (v.getId() == R.id.view_actionbar_right) {
                            // Reads mModel at click time, so after GetContractInfo has returned
                            // the attachment request uses the refreshed contract's id.
                            Intent intent = new Intent(getApplicationContext(), AttachActivity.class);
                            AttachReqModel model = new AttachReqModel();
                            model.setBizId(mModel.getId());
                            model.setBizCode(mModel.getId());
                            model.setContractId("00000000-0000-0000-0000-000000000000");
                            intent.putExtra("model", new Gson().toJson(model));
                            intent.putExtra("menu", new Gson().toJson(menu));
                            startActivityForResult(intent, 999);
                        }
                    }
                });
        setTitle("监管合同");

        // Paints the passed-in model straight away so the header is not blank while
        // GetContractInfo is in flight.
        showInfo();
        // The adapter must exist before loadDetail's callback calls setNewData on it.
        initAdapter();

        // The three requests do not depend on each other's order; retriveName's guards cover
        // whichever of loadInfo and loadTypes answers last.
        loadDetail();
        loadInfo();
        loadTypes();
    }

    /**
     * Picks the row layout from the contract type: labour, procurement, machinery and
     * temporary-cover contracts each have their own layout, and every other type shares layout 5.
     * The type is also handed to the adapter.
     */
    private void initAdapter() {
        List<RegulationContractDetailModel> mData = new ArrayList<>();
        String type = mModel.getType();
        // The literal is on the left of equalsIgnoreCase, so a null type matches no branch and
        // falls through to layout 5 instead of throwing.
        if ("LabourContract".equalsIgnoreCase(type)) {
            mAdapter = new RegulationContractDetailAdapter(R.layout.item_regulation_contract_detail_1, mData, type);
        } else if ("ProcurementContract".equalsIgnoreCase(type)) {
            mAdapter = new RegulationContractDetailAdapter(R.layout.item_regulation_contract_detail_2, mData, type);
        } else if ("MachineryContract".equalsIgnoreCase(type)) {
            mAdapter = new RegulationContractDetailAdapter(R.layout.item_regulation_contract_detail_3, mData, type);
        } else if ("TemporaryCoverContract".equalsIgnoreCase(type)) {
            mAdapter = new RegulationContractDetailAdapter(R.layout.item_regulation_contract_detail_4, mData, type);
        } else if ("SubContract".equalsIgnoreCase(type)) {
            mAdapter = new RegulationContractDetailAdapter(R.layout.item_regulation_contract_detail_5, mData, type);
        } else if ("OtherContract".equalsIgnoreCase(type)) {
            mAdapter = new RegulationContractDetailAdapter(R.layout.item_regulation_contract_detail_5, mData, type);
        } else {
            mAdapter = new RegulationContractDetailAdapter(R.layout.item_regulation_contract_detail_5, mData, type);   // 其他
        }
        lstWork.setAdapter(mAdapter);
        lstWork.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter.bindToRecyclerView(lstWork);
        mAdapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * Fetches all detail rows for the contract in a single call; there is no paging on this
     * screen.
     */
    private void loadDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("Id", mModel.getId());
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/Fund/RegulationContract/GetContractDetails",
            new TypeToken<ReponseModel<List<RegulationContractDetailModel>>>() {
        }.getType());
        caller.call(map, new ApiCallback<List<RegulationContractDetailModel>>() {
            @Override
            public void onSuccess(List<RegulationContractDetailModel> model) {
                // A null answer leaves the initial empty list in place.
                if (model != null) {
                    mAdapter.setNewData(model);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failure handling is left to the base ApiCallback; the list stays as it was.
                super.onFailure(msg);
            }
        });
    }
    private void loadInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("Id", mModel.getId());
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/Fund/RegulationContract/GetContractInfo",
                new TypeToken<ReponseModel<RegulationContractModel>>() {
                }.getType());
        caller.call(map, new ApiCallback<RegulationContractModel>() {
            @Override
            public void onSuccess(RegulationContractModel model) {
                if (model != null) {
                    // Replacing mModel means later attachment clicks and retriveName use the
                    // server's copy rather than the one from the list screen.
                    mModel = model;

                    showInfo();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }
    /**
     * Called for the intent's model and again for the fetched one; it ends by calling retriveName
     * so the type label follows the current model.
     */
    private void showInfo() {
        if (mModel == null) { return; }

        txtAmount.setText(decimalFormat.format(mModel.getTotalAmount()));
        txtCode.setText("合同编号：" + mModel.getCode());
        txtName.setText(mModel.getName());
        txtSecond.setText(mModel.getSecondParty());
        txtSignDate.setText(dateFormat.format(mModel.getSignDate()));
        txtPeriod.setText(mModel.getPerformancePeriod());
        txtBankAccount.setText(mModel.getBankAccount());
        txtBankName.setText(mModel.getBankName());
        txtRemark.setText(mModel.getRemark());

        retriveName();
    }
    /**
     * Asks the dictionary service for the items under the code "BuilderContractType", which map
     * contract type codes to display names.
     */
    private void loadTypes() {
        Map<String, Object> map = new HashMap<>();
        map.put("Id", "BuilderContractType");

        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/Dic/GetDicItemByDicCode",
                new TypeToken<ReponseModel<List<DicItemModel>>>() {}.getType());
        caller.call(map, new ApiCallback<List<DicItemModel>>() {
            @Override
            public void onSuccess(List<DicItemModel> dicItemModels) {
                if (dicItemModels != null) {
                    // Appends to the shared list; loadTypes runs once per onCreate, so entries are
                    // not doubled.
                    mDics.addAll(dicItemModels);
                    retriveName();
                }
            }
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }
    // Shows the display name of the contract type once both the contract and the dictionary are loaded
    private void retriveName() {
        if (mModel == null) { return; }
        if (mDics.size() == 0) { return; }

        // The loop does not stop at a match, so if several items share the code the last one's
        // name is shown; with no match txtType keeps its old text.
        for ( DicItemModel dic : mDics ) {
            if (TextUtils.equals(mModel.getType(), dic.getCode())) {
                txtType.setText(dic.getName());
            }
        }
    }
}
