/*
 * Shows the measurement reports for one chosen contract, period and batch, and lets the user
 * download any of them. onCreate reads Code and PermissionId, sets the title, builds the list and
 * opens TagActivity at once to get a selection. onActivityResult parses the three returned JSON
 * extras into mContract, mPeriod and mBatch, fills the header and approval status, and then calls
 * loadData to fetch the report rows. Tapping a row, or a child view inside it, calls download,
 * which combines the three selections with that row's project and report ids. The header's right
 * icon reopens the picker, so the selection can be replaced at any time.
 */
package com.lordetor.construction.activity.jiliang;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.jiliang.common.TagActivity;
import com.lordetor.construction.adapter.jiliang.JiliangBaobiaoAdapter;
import com.lordetor.construction.model.fuwufei.BatchInfo;
import com.lordetor.construction.model.fuwufei.CollectInfo;
import com.lordetor.construction.model.fuwufei.PeriodInfo;
import com.lordetor.construction.model.fuwufei.ReportItemModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.DownloadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_jiliang_baobiao)
public class ReportActivity  extends BaseActivity {
    @ViewInject(R.id.jiliang_title)
    TextView txtHead;
    @ViewInject(R.id.jiliang_status)
    TextView txtStatus;
    @ViewInject(R.id.jiliang_list)
    RecyclerView lstWork;

    private JiliangBaobiaoAdapter mAdapter;
    /**
     * This is the same list instance handed to the adapter, so loadData refills it in place rather
     * than assigning a new list, and the adapter sees each refresh.
     */
    private List<ReportItemModel> mData;
    private String PermissionId;
    private String Code;
    private CollectInfo mContract;
    private PeriodInfo mPeriod;
    private BatchInfo mBatch;
    /**
     * Becomes true after the first successful pick and stays true; onActivityResult uses it to
     * decide whether a cancelled pick closes the screen.
     */
    private boolean hasInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Code picks both the screen title and the code extra sent to the picker; PermissionId is
        // only forwarded to the report query in loadData.
        Code = getIntent().getStringExtra("Code");
        PermissionId = getIntent().getStringExtra("PermissionId");
        setCustomActionBar(R.drawable.header_back, R.drawable.header_icon_choose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                }
                if (v.getId() == R.id.view_actionbar_right) {
                    chooseBatchInfo();
                }
            }
        });

        // If Code matches neither value, the title is left as it was.
        if ("Tenant_Cal_ServiceChargeReport".equalsIgnoreCase(Code)) {
            setTitle("服务费计量报表");
        }

        if ("Tenant_Cal_EngineeingServiceReport".equalsIgnoreCase(Code)) {
            setTitle("工程计量报表");
        }

        initAdapter();
        // The picker opens immediately, so the list stays empty until a selection comes back.
        chooseBatchInfo();
    }

    private void chooseBatchInfo() {
        Intent intent = new Intent(getApplicationContext(), TagActivity.class);
        // Service-charge reports send code 2 and engineering reports send code 1; any other Code
        // sends no code extra, only type 1.
        intent.putExtra("type", 1);
        if ("Tenant_Cal_ServiceChargeReport".equalsIgnoreCase(Code)) {
            intent.putExtra("code", 2);
        }

        if ("Tenant_Cal_EngineeingServiceReport".equalsIgnoreCase(Code)) {
            intent.putExtra("code", 1);
        }
        // Request code 999 is the only one handled in onActivityResult, in both the OK branch and
        // the cancel branch.
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                String strContract = data.getStringExtra("Contract");
                mContract = new Gson().fromJson(strContract, CollectInfo.class);

                String strPeriod = data.getStringExtra("Period");
                mPeriod = new Gson().fromJson(strPeriod, PeriodInfo.class);

                String strBatch = data.getStringExtra("Batch");
                mBatch = new Gson().fromJson(strBatch, BatchInfo.class);
                // This is set before the views are filled, so any later cancel keeps the current
                // selection on screen instead of finishing.
                hasInit = true;
                txtHead.setText(mContract.getContractCode() + " " + mPeriod.getPeriodName() + " " + mBatch.getBatchNum());
                // A batch status of 1 shows the approved text in green with its icon; every other
                // value, including 0, shows the unapproved text in orange.
                if (mBatch.getStatus() == 1) {
                    txtStatus.setText("已批复");
                    txtStatus.setTextColor(getResources().getColor(R.color.green));
                    Drawable drawable = getResources().getDrawable(R.mipmap.report_reply);
                    // setCompoundDrawables draws a drawable within its own bounds, so the bounds
                    // are set to the drawable's minimum size first; with empty bounds nothing
                    // would be drawn.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtStatus.setCompoundDrawables(drawable, null, null, null);
                } else {
                    txtStatus.setText("未批复");
                    txtStatus.setTextColor(getResources().getColor(R.color.orange));
                    Drawable drawable = getResources().getDrawable(R.mipmap.report_noreply);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txtStatus.setCompoundDrawables(drawable, null, null, null);
                }
                // This runs last because loadData reads mContract and mBatch, which were assigned
                // just above.
                loadData();
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 999) {
                // A cancel before any successful pick leaves nothing to show, so the screen
                // closes; a cancel after that keeps the previous selection and rows.
                if (!hasInit) {
                    finish();
                }
            }
        }
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        mAdapter = new JiliangBaobiaoAdapter(mData);
        // Tapping the row and tapping a child view inside it both download the same row's report.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                download(position);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                download(position);
            }
        });
        lstWork.setAdapter(mAdapter);
        lstWork.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter.bindToRecyclerView(lstWork);
        // Load-more paging is turned off because loadData delivers the whole list in one response.
        mAdapter.setEnableLoadMore(false);
    }

    /**
     * The batch id is sent twice, as BizId and as the single entry of MeasureBatchIds. The row at
     * position supplies ProjectId and ReportId, and the rest comes from the current selection.
     */
    private void download(int position) {
        ReportItemModel data = mData.get(position);
        ReqParam param = new ReqParam();
        param.setContractId(mContract.getContractId());
        param.setMeasurePeriodId(mPeriod.getPeriodId());
        param.setBizId(mBatch.getBatchId());
        List<String> ids = new ArrayList<>();
        ids.add(mBatch.getBatchId());
        param.setMeasureBatchIds(ids);
        param.setProjectId(data.getPrjId());
        param.setReportId(data.getId());
        param.setWorkFlowInsId(mBatch.getWorkFlowInsId());
        DownloadUtil.downloadReport("/Api/Common/Report/Download", new Gson().toJson(param), this);
    }

    /**
     * Queries the report rows for the selected contract and batch. BizId carries the batch id,
     * matching the BizId that download sends.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("ContractId", mContract.getContractId());
        map.put("BizId", mBatch.getBatchId());
        map.put("PermissionId", PermissionId);

        ConstructionApiCaller<List<ReportItemModel>> caller = new ConstructionApiCaller<>("/Api/Report/ReportInfo/GetReportInfos",
                new TypeToken<ReponseModel<List<ReportItemModel>>>() {
                }.getType());
        caller.call(map, new ApiCallback<List<ReportItemModel>>() {
            @Override
            public void onSuccess(List<ReportItemModel> models) {
                // Clearing first means a new selection replaces the earlier rows instead of adding
                // to them.
                mData.clear();
                mData.addAll(models);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list is left as it was, so rows from an earlier selection stay
                // visible.
                super.onFailure(msg);
            }
        });
    }

    /**
     * Gson serializes this object by field name, so these capitalized field names are the JSON
     * keys of the download request; renaming a field changes the request body.
     */
    class ReqParam {
        String ContractId;
        String WorkFlowInsId;
        String MeasurePeriodId;
        String BizId;
        String ProjectId;
        String ReportId;
        List<String> MeasureBatchIds;

        public String getContractId() {
            return ContractId;
        }

        public void setContractId(String contractId) {
            ContractId = contractId;
        }

        public String getWorkFlowInsId() {
            return WorkFlowInsId;
        }

        public void setWorkFlowInsId(String workFlowInsId) {
            WorkFlowInsId = workFlowInsId;
        }

        public String getMeasurePeriodId() {
            return MeasurePeriodId;
        }

        public void setMeasurePeriodId(String measurePeriodId) {
            MeasurePeriodId = measurePeriodId;
        }

        public String getBizId() {
            return BizId;
        }

        public void setBizId(String bizId) {
            BizId = bizId;
        }

        public String getProjectId() {
            return ProjectId;
        }

        public void setProjectId(String projectId) {
            ProjectId = projectId;
        }

        public String getReportId() {
            return ReportId;
        }

        public void setReportId(String reportId) {
            ReportId = reportId;
        }

        public List<String> getMeasureBatchIds() {
            return MeasureBatchIds;
        }

        public void setMeasureBatchIds(List<String> measureBatchIds) {
            MeasureBatchIds = measureBatchIds;
        }
    }
}
