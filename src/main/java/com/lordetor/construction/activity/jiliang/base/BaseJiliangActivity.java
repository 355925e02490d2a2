/*
 * Shared base for workflow detail screens. onCreate reads the item id, audit status and workflow
 * class from the launching intent and prepares number and date formatters for subclasses. getMenus
 * asks the server which operation types the current user may perform on this id. It passes that
 * list either to a popup menu or to the changeBtnStatus hook. Choosing type 3 in the popup asks
 * for confirmation and posts a restart to an endpoint chosen by wfClass; any other type opens
 * ChuliActivity, with extra values supplied by the subclass through retriveExtra and isLastStep.
 */
package com.lordetor.construction.activity.jiliang.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.jiliang.common.ChuliActivity;
import com.lordetor.construction.adapter.fuwufei.FuwufeiMenuAdapter;
import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.event.fuwufei.FuwufeiChuliEvent;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A subclass must implement retriveExtra and isLastStep, which are used whenever a non-restart
 * menu entry is chosen.
 */
public abstract class BaseJiliangActivity extends BaseActivity {
    protected String id;
    /**
     * Falls back to Constants.FUWUFEI_WEICHULI when the intent has no status extra.
     */
    protected int auditStatus;
    /**
     * wfClass selects the restart endpoint in doReStart and is passed on to ChuliActivity.
     */
    protected String wfClass;
    protected DecimalFormat format;
    protected SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        auditStatus = getIntent().getIntExtra("status", Constants.FUWUFEI_WEICHULI);
        wfClass = getIntent().getStringExtra("wfClass");
        // Up to two decimal places with trailing zeros dropped, so 2.0 formats as "2" and 3.5 as
        // "3.5".
        format = new DecimalFormat("0.##");
        // Year, zero-padded month and zero-padded day, joined by the literal characters in the
        // pattern.
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    }

    /**
     * isPop true shows the operations as a popup menu; false passes them to changeBtnStatus so a
     * subclass can update its buttons.
     */
    protected void getMenus(boolean isPop) {
        Map<String, Object> map = new HashMap<>();
        map.put("Id", id);

        ConstructionApiCaller<List<Integer>> caller = new ConstructionApiCaller<>("/Api/WF/Runtime/Common/GetTaskInsRight",
                new TypeToken<ReponseModel<List<Integer>>>() {
                }.getType());
        caller.call(map, new ApiCallback<List<Integer>>() {
            @Override
            public void onSuccess(List<Integer> integerList) {
                if (isPop) {
                    showTuihuiDialog(integerList);
                } else {
                    changeBtnStatus(integerList);
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }


    /**
     * Empty in this class; a subclass overrides it to react to the allowed operations when
     * getMenus is called with isPop false.
     */
    protected void changeBtnStatus(List<Integer> integerList) {

    }

    /**
     * The server's list is modified in place before it is shown, and the adapter is built on that
     * same list.
     */
    protected void showTuihuiDialog(List<Integer> list) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View dlg = inflater.inflate(R.layout.dlg_list, null);
        // operation types 0, 4 and 5 are not offered in this menu
        list.remove(Integer.valueOf(0));
        // Boxing with Integer.valueOf selects remove(Object), which drops the first element equal
        // to the value; a plain int would select remove(int) and delete by index instead. For
        // example, [0, 1, 3, 4] becomes [1, 3].
        list.remove(Integer.valueOf(4));
        list.remove(Integer.valueOf(5));
        final RecyclerView lstTuihui = dlg.findViewById(R.id.dlg_list);
        lstTuihui.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        FuwufeiMenuAdapter adapter = new FuwufeiMenuAdapter(list);
        lstTuihui.setAdapter(adapter);
        // The dialog is shown before the click listener is attached; the listener captures it so
        // that any choice closes the menu first.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dlg).show();
        dialog.setCanceledOnTouchOutside(true);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view1, int i) {
                dialog.dismiss();
                // The adapter's data holds the boxed operation types, so the cast unboxes the
                // chosen one.
                int type = (int) baseQuickAdapter.getData().get(i);
                // type 3 restarts the workflow
                if (type == 3) {
                    showReStart();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ChuliActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("id", id);
                    intent.putExtra("wfClass", wfClass);
                    // The subclass decides whether this is the last step, and retriveExtra can add
                    // more extras before ChuliActivity starts.
                    intent.putExtra("isLastStep", isLastStep());
                    retriveExtra(intent);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Restarting needs an explicit confirmation; the negative button only closes the dialog.
     */
    private void showReStart() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("重新发起");
        builder.setMessage("此操作将重新发起该数据，是否继续？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doReStart();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends the restart for the item id with an empty Idea. ShiGongCal and FuWuFeiCal share the
     * measure-batch endpoint, and plan applications and appropriations each have their own.
     */
    private void doReStart() {
        Map<String, Object> map = new HashMap<>();
        map.put("OperInsId", id);
        map.put("Idea", "");
        String url = "";
        if ("PlanApplicationFlow".equalsIgnoreCase(wfClass)) {
            url = "/Api/WF/Runtime/ReStart/PlanApplication";
        }

        if ("AppropriationFolw".equalsIgnoreCase(wfClass)) {
            url = "/Api/WF/Runtime/ReStart/Appropriation";
        }

        if ("ShiGongCal".equalsIgnoreCase(wfClass) || "FuWuFeiCal".equalsIgnoreCase(wfClass)) {
            url = "/Api/WF/Runtime/ReStart/MeasureBatch";
        }

        ConstructionApiCaller<EmptyModel> caller = new ConstructionApiCaller<>(url, new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType());

        caller.call(map, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel empty) {
                ToastUtil.info("重新发起成功");
                // Posts FuwufeiChuliEvent so that other EventBus subscribers can refresh, then
                // closes this screen.
                EventBus.getDefault().post(new FuwufeiChuliEvent());
                finish();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    /**
     * Called with the ChuliActivity intent just before it starts, so a subclass can add its own
     * extras.
     */
    protected abstract void retriveExtra(Intent intent);

    /**
     * Its result is sent to ChuliActivity as the isLastStep extra.
     */
    protected abstract boolean isLastStep();
}
