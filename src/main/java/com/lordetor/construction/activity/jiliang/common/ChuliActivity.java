/*
 * Runs one workflow action screen for the record whose id comes in the intent, and configures
 * itself from the "type" extra: 1 submit, 2 return, 6 submit to the returner, 7 approve. On start
 * it loads the current user's e-signature, and for type 6 also the previous returner, both
 * asynchronously. Recipients arrive in mUsers either from that returner lookup or from
 * ChooseUserActivity. submit validates them, asks for confirmation, uploads the signature and then
 * calls next, back or finishWF. Each of those picks a Go, Back or Finish endpoint from wfClass
 * and, on success, posts FuwufeiChuliEvent and closes.
 */
package com.lordetor.construction.activity.jiliang.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.event.fuwufei.FuwufeiChuliEvent;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.model.SignModel;
import com.lordetor.construction.model.fuwufei.FuwufeiUserModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.TokenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_jiliang_chuli)
public class ChuliActivity extends BaseActivity {

    /**
     * Request body for next(); Gson serializes it using the field names as written, so the
     * capitalized names are the JSON keys the Go endpoints receive.
     */
    class ReqParam {
        String OperInsId;
        String SignTime;
        String Idea;
        int GoType;
        List<String> NextUserIds;
        List<FuwufeiUserModel> NextUsers;

        public String getOperInsId() {
            return OperInsId;
        }

        public void setOperInsId(String operInsId) {
            OperInsId = operInsId;
        }

        public String getSignTime() {
            return SignTime;
        }

        public void setSignTime(String signTime) {
            SignTime = signTime;
        }

        public String getIdea() {
            return Idea;
        }

        public void setIdea(String idea) {
            Idea = idea;
        }

        public int getGoType() {
            return GoType;
        }

        public void setGoType(int goType) {
            GoType = goType;
        }

        public List<String> getNextUserIds() {
            return NextUserIds;
        }

        public void setNextUserIds(List<String> nextUserIds) {
            NextUserIds = nextUserIds;
        }

        public List<FuwufeiUserModel> getNextUsers() {
            return NextUsers;
        }

        public void setNextUsers(List<FuwufeiUserModel> nextUsers) {
            NextUsers = nextUsers;
        }
    }


    /**
     * Workflow operation instance id from the intent; sent as OperInsId, as BizId for the
     * signature upload and as Id for the returner lookup.
     */
    private String id;
    @ViewInject(R.id.act_chuli_op_content)
    TextView txtOpContent;
    @ViewInject(R.id.act_chuli_op_title)
    TextView txtOpTitle;
    @ViewInject(R.id.act_chuli_memo)
    EditText edtIdea;
    @ViewInject(R.id.act_chuli_time)
    TextView txtTime;

    /**
     * Action code from the intent, defaulting to 0; any value retriveTitle does not accept closes
     * the screen in onCreate.
     */
    private int type;
    @ViewInject(R.id.act_chuli_title)
    TextView txtTitle;

    /**
     * Selected recipients, null until loadPreBacker succeeds or ChooseUserActivity returns a
     * result; submit, next, back and chooseUser all read it.
     */
    private List<FuwufeiUserModel> mUsers;

    private String contractId;
    private String wfClass;

    /**
     * When true, type 1 hides the recipient row and submit accepts an empty recipient list.
     */
    private boolean isLastStep;

    @ViewInject(R.id.act_chuli_op_lay)
    View viewOp;

    /**
     * Set only when loadSign returns a non-empty buffer; while it is null, uploadSign sends
     * nothing.
     */
    private SignModel mSign;


    /**
     * Millisecond value the time picker opens at; the request sends txtTime's text, not this
     * value.
     */
    private long mTime;
    /**
     * Also used by chooseTime, so picked times display in the same pattern as the initial time.
     */
    private SimpleDateFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        wfClass = getIntent().getStringExtra("wfClass");
        isLastStep = getIntent().getBooleanExtra("isLastStep", false);
        contractId = getIntent().getStringExtra("contractId");

        mTime = Calendar.getInstance().getTimeInMillis();

        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        txtTime.setText(format.format(Calendar.getInstance().getTime()));
        setCustomActionBar(R.drawable.header_back, -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.view_actionbar_left) {
                    finish();
                }
            }
        });

        // Title lookup doubles as type validation; the early return keeps an unsupported type from
        // configuring views or starting network calls.
        if (!retriveTitle()) {
            finish();
            return;
        }

        // Example: type 2 shows the recipient row labelled for returning; type 1 with isLastStep
        // true ends with the row hidden.
        if (type == 1) {//提交
            viewOp.setVisibility(View.VISIBLE);
            txtOpTitle.setText("提交至");
            txtTitle.setText("提交意见");
            if (isLastStep) {
                viewOp.setVisibility(View.GONE);
            }
        } else if (type == 2) {//退回
            viewOp.setVisibility(View.VISIBLE);
            txtOpTitle.setText("退回至");
            txtTitle.setText("退回意见");
        } else if (type == 6) {//提交给退回人
            viewOp.setVisibility(View.GONE);
            txtTitle.setText("提交意见");
            if (isLastStep) {
                viewOp.setVisibility(View.GONE);
            }
        } else if (type == 7) {//批复
            viewOp.setVisibility(View.GONE);
            txtTitle.setText("批复意见");
        }

        // Only the submit-to-returner action fills mUsers automatically; the other types rely on
        // the user picking recipients.
        if (type == 6) {
            loadPreBacker();
        }

        // Runs for every accepted type so a signature is ready, if the user has one, before
        // confirmation.
        loadSign();

    }

    /**
     * Sets the action-bar title for types 1, 2, 6 and 7 and returns false for anything else.
     */
    private boolean retriveTitle() {
        if (type == 1) {
            setTitle("提交");
            return true;
        } else if (type == 2) {
            setTitle("退回");
            return true;
        } else if (type == 6) {
            setTitle("提交至退回人");
            return true;
        } else if (type == 7) {
            setTitle("批复");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the loaded signature bytes tagged to this record. The result is not waited for, since
     * the caller starts the workflow request immediately afterwards, so the two requests run
     * independently.
     */
    private void uploadSign() {
        if (mSign != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("BizId", id);
            param.put("BizCode", "WorkFlowElectSign");
            // The buffer string obtained in loadSign is forwarded unchanged.
            param.put("BaseByte", mSign.getStream().get_buffer());
            param.put("FileName", mSign.getName());

            final java.lang.reflect.Type type = new TypeToken<ReponseModel<EmptyModel>>() {
            }.getType();
            ConstructionApiCaller caller = new ConstructionApiCaller("/Api/Doc/File/UploadWorkFlowElectSignFile", type);
            caller.call(param, new ApiCallback<EmptyModel>() {
                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }

                @Override
                public void onSuccess(EmptyModel model) {
                }
            });
        }
    }

    /**
     * Looks up the signature by the logged-in user's "uid" from TokenUtil and stores it in mSign
     * only if the stream buffer is non-empty.
     */
    private void loadSign() {

        Map<String, Object> param = new HashMap<>();
        param.put("Id", TokenUtil.getKey("uid"));

        final java.lang.reflect.Type type = new TypeToken<ReponseModel<SignModel>>() {
        }.getType();
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/Doc/File/GetElectSignFileByUserId", type);
        caller.call(param, new ApiCallback<SignModel>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }

            @Override
            public void onSuccess(SignModel model) {
                if (model != null && model.getStream() != null && !TextUtils.isEmpty(model.getStream().get_buffer())) {
                    mSign = model;
                }
            }
        });
    }


    /**
     * Fetches the previous returner for this record and appends the first returned user to mUsers,
     * creating the list if needed.
     */
    private void loadPreBacker() {
        Map<String, Object> param = new HashMap<>();
        param.put("Id", id);

        final java.lang.reflect.Type type = new TypeToken<ReponseModel<List<FuwufeiUserModel>>>() {
        }.getType();
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/WF/Runtime/Common/GetPrevBacker", type);
        caller.call(param, new ApiCallback<List<FuwufeiUserModel>>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }

            @Override
            public void onSuccess(List<FuwufeiUserModel> model) {
                if (mUsers == null) {
                    mUsers = new ArrayList<>();
                }

                // An empty or null reply leaves mUsers as an empty list, so a later submit for
                // type 6 sends no recipients.
                if (model == null || model.size() == 0) {
                    ToastUtil.info("没有获取到退回人");
                } else {
                    mUsers.add(model.get(0));
                }

            }
        });
    }

    /**
     * Validates the selection for the current type, then shows a confirmation dialog; the workflow
     * call happens only after the user confirms. Type 6 and type 7 skip the recipient check.
     */
    @Event(R.id.act_chuli_submit)
    private void submit(View view) {
        String title = "";
        String msg = "";

        // Built only to test whether any recipient is selected; next() rebuilds its own list.
        final List<String> ids = new ArrayList<>();
        if (mUsers != null) {
            for (FuwufeiUserModel user : mUsers) {
                ids.add(user.getUserId());
            }
        }

        if (type == 1 || type == 6) {
            if (type == 1) {
                // Example: type 1 that is not the last step with no users gives a toast and no
                // dialog; on the last step it proceeds with zero recipients.
                if (ids.size() == 0 && !isLastStep) {
                    ToastUtil.info("请选择提交人");
                    return;
                }
            }
            title = "提交";
            msg = "此操作将提交该数据，是否继续？";
        } else if (type == 2 || type == 99) {
            // This check also guarantees that mUsers is non-null and non-empty by the time back()
            // runs.
            if (ids.size() == 0) {
                ToastUtil.info("请选择退回人");
                return;
            }
            title = "退回";
            msg = "此操作将退回该数据，是否继续？";
        } else if (type == 7) {
            title = "批复";
            msg = "此操作将批复该数据，是否继续？";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ChuliActivity.this);

        builder.setTitle(title);
        //设置对话框的内容
        builder.setMessage(msg);
        //设置确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // Signature upload is started before the action so the server can receive both for
                // the same record.
                uploadSign();

                if (type == 1 || type == 6) {
                    //提交
                    next();
                } else if (type == 2 || type == 99) {
                    //退回
                    back();
                } else if (type == 7) {
                    finishWF();
                }

            }
        });
        //设置取消按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        //使用builder创建出对话框对象
        AlertDialog dialog = builder.create();
        dialog.show();


    }

    /**
     * Completes approval; wfClass is compared case-insensitively to choose the Finish endpoint,
     * and the form is sent as a flat map.
     */
    private void finishWF() {
        Map<String, Object> params = new HashMap<>();
        params.put("OperInsId", id);
        params.put("Idea", edtIdea.getText().toString());
        // SignTime is the displayed text in the yyyy-MM-dd HH:mm:ss pattern, either from the
        // initial time or as edited through chooseTime.
        params.put("SignTime", txtTime.getText().toString());

        ConstructionApiCaller caller;

        String url = "";
        if ("PlanApplicationFlow".equalsIgnoreCase(wfClass)){//(材料/设备)用量计划申请
            url = "/Api/WF/Runtime/Finish/PlanApplication";
        }
        else if ("AppropriationFolw".equalsIgnoreCase(wfClass)) {//资金拨付流程
            url = "/Api/WF/Runtime/Finish/Appropriation";
        }
        else if ("ShiGongCal".equalsIgnoreCase(wfClass) || "FuWuFeiCal".equalsIgnoreCase(wfClass)) {//工程造价计价流程 服务费计价流程
            //审核完成
            url = "/Api/WF/Runtime/Finish/MeasureBatch";
        }

        final java.lang.reflect.Type type = new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType();

        caller = new ConstructionApiCaller(url, type);
        caller.call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                ToastUtil.info("批复成功");
                // Listeners are notified before finish() so screens below can refresh while this
                // one closes.
                EventBus.getDefault().post(new FuwufeiChuliEvent());
                finish();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    /**
     * Returns the record to the first selected user only; that user's own operation instance id
     * and user id identify the step to return to.
     */
    private void back() {
        if (mUsers.size() == 0) {
            ToastUtil.info("请选择人员");
            return;
        }

        // Single selection is expected here because chooseUser disables multi-select for every
        // type except 1.
        FuwufeiUserModel model = mUsers.get(0);

        Map<String, Object> params = new HashMap<>();
        params.put("OperInsId", id);
        params.put("BackOperInsId", model.getOperInsId());
        params.put("BackUserId", model.getUserId());
        params.put("Idea", edtIdea.getText().toString());
        params.put("SignTime", txtTime.getText().toString());

        ConstructionApiCaller caller;
        String url = "";
        if ("PlanApplicationFlow".equalsIgnoreCase(wfClass)) {//(材料/设备)用量计划申请
            url = "/Api/WF/Runtime/Back/PlanApplication";
        }
        else if ("AppropriationFolw".equalsIgnoreCase(wfClass)) {//资金拨付流程
            url = "/Api/WF/Runtime/Back/Appropriation";
        }
        else if ("ShiGongCal".equalsIgnoreCase(wfClass) || "FuWuFeiCal".equalsIgnoreCase(wfClass)) {//工程造价计价流程 服务费计价流程
            url = "/Api/WF/Runtime/Back/MeasureBatch";
        }

        final java.lang.reflect.Type type = new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType();

        caller = new ConstructionApiCaller(url, type);
        caller.call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                ToastUtil.info("退回成功");
                EventBus.getDefault().post(new FuwufeiChuliEvent());
                finish();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    /**
     * Advances the workflow. Unlike back and finishWF, it posts a JSON string built from ReqParam
     * that carries both the recipient ids and the full user objects.
     */
    private void next() {
        ReqParam param = new ReqParam();
        param.setOperInsId(id);
        param.setIdea(edtIdea.getText().toString());

        final List<String> ids = new ArrayList<>();
        if (mUsers != null) {
            for (FuwufeiUserModel user : mUsers) {
                ids.add(user.getUserId());
                // Copies getUserRealName into RealName on each selected user, changing the entries
                // held in mUsers, before they are serialized as NextUsers.
                user.setRealName(user.getUserRealName());
            }
        }
        param.setNextUsers(mUsers);
        param.setNextUserIds(ids);

        param.setSignTime(txtTime.getText().toString());

        ConstructionApiCaller caller;

        String url = "";
        if ("PlanApplicationFlow".equalsIgnoreCase(wfClass)){//(材料/设备)用量计划申请
            url = "/Api/WF/Runtime/Go/PlanApplication";
        }
        else if ("AppropriationFolw".equalsIgnoreCase(wfClass)) {//资金拨付流程
            url = "/Api/WF/Runtime/Go/Appropriation";
        }
        else if ("ShiGongCal".equalsIgnoreCase(wfClass) || "FuWuFeiCal".equalsIgnoreCase(wfClass)) {//工程造价计价流程 服务费计价流程
            url = "/Api/WF/Runtime/Go/MeasureBatch";
        }

        final java.lang.reflect.Type type = new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType();

        caller = new ConstructionApiCaller(url, type);
        caller.call(new Gson().toJson(param), new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                ToastUtil.info("提交成功");
                EventBus.getDefault().post(new FuwufeiChuliEvent());
                finish();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    /**
     * Opens the recipient picker with the record id, wfClass, contractId and the current selection
     * serialized to JSON. Multi-select is allowed only for type 1; request code 999 is matched in
     * onActivityResult.
     */
    @Event(R.id.act_chuli_wrap_user)
    private void chooseUser(View view) {
        Intent intent = new Intent(getApplicationContext(), ChooseUserActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isMulti", type == 1);
        intent.putExtra("users", new Gson().toJson(mUsers));

        intent.putExtra("wfClass", wfClass);
        intent.putExtra("contractId", contractId);
        startActivityForResult(intent, 999);
    }

    /**
     * Date-time picker bounded by the same offset before and after the current time and opened at
     * mTime. A confirmed pick updates both mTime and the displayed text.
     */
    @Event(R.id.act_chuli_wrap_time)
    private void chooseTime(View view) {
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Calendar callendar = Calendar.getInstance();
                        callendar.setTimeInMillis(millseconds);

                        mTime = millseconds;

                        txtTime.setText(format.format(callendar.getTime()));
                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - 315360000000L)
                .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                .setCurrentMillseconds(mTime)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorPrimary))
                .setWheelItemTextSize(12)
                .build();

        mDialogAll.show(getSupportFragmentManager(), "all");
    }

    /**
     * Takes the picker's JSON user list back into mUsers and shows the names comma-joined.
     * Example: users "A" and "B" build "A,B,", and the trailing comma is removed to give "A,B". An
     * empty list shows "".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                // Replaces mUsers entirely, including any returner added by loadPreBacker.
                mUsers = new Gson().fromJson(data.getStringExtra("users"), new TypeToken<List<FuwufeiUserModel>>() {
                }.getType());
                if (mUsers != null) {
                    StringBuilder content = new StringBuilder();
                    for (FuwufeiUserModel user : mUsers) {
                        content.append(user.getUserRealName());
                        content.append(",");
                    }
                    if (content.length() > 0) {
                        content.deleteCharAt(content.length() - 1);
                    }
                    txtOpContent.setText(content.toString());
                } else {
                    txtOpContent.setText("");
                }
            }
        }
    }
}
