/*
 * Reviews one user application that a message points to. The screen shows the applicant and, while
 * the application is pending, lets the reviewer pick a department, a job and permission groups,
 * then approve or refuse it. onCreate finds the message in the local database or, failing that, on
 * the server, marks it read if needed, and then getInfo loads the application. A successful
 * getInfo starts three separate requests for permission groups, departments and duties. Their
 * lists are kept in fields, passed as JSON to ApplyChooseActivity, and updated from its results in
 * onActivityResult.
 */
package com.lordetor.construction.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.db.MsgV2ItemModel;
import com.lordetor.construction.event.MsgDataEvent;
import com.lordetor.construction.model.ApplyInfoModel;
import com.lordetor.construction.model.ChooseModel;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.DbUtil;
import com.lordetor.construction.utils.TokenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_apply_info)
public class ApplyInfoActivity extends BaseActivity {

    @ViewInject(R.id.name_tv)
    TextView nameTv;
    @ViewInject(R.id.mobile_tv)
    TextView mobileTv;
    @ViewInject(R.id.mode_tv)
    TextView modeTv;
    @ViewInject(R.id.status_tv)
    TextView statusTv;

    @ViewInject(R.id.department_tv)
    TextView departmentTv;
    @ViewInject(R.id.job_et)
    EditText jobEt;

    @ViewInject(R.id.status_ll)
    LinearLayout statusLl;
    @ViewInject(R.id.info_ll)
    LinearLayout infoLl;
    @ViewInject(R.id.user_group_fl)
    FlexboxLayout userGroupFl;

    private String msgId;
    private MsgV2ItemModel msgItem;
    private List<String> jobs = new ArrayList<>();
    /**
     * Indexed directly by the application status in getInfo, so a status outside 0 to 3 would
     * throw ArrayIndexOutOfBoundsException; statuses 1, 2 and 3 pick the labels shown.
     */
    private String[] status = {"", "待审核", "已同意", "已拒绝"};

    /**
     * Each ChooseModel list marks the current selection with its flag, and that flag travels with
     * the JSON sent to the chooser, so the chooser can show what is already picked.
     */
    private List<ChooseModel> mDepartList = new ArrayList<>();
    private List<ChooseModel> mDutyList = new ArrayList<>();
    /**
     * Permission groups; a flagged entry is shown as a chip by showUser and is sent in UserGroups
     * on approval.
     */
    private List<ChooseModel> mList = new ArrayList<>();
    private List<TextView> cbs = new ArrayList<>();

    /**
     * Set either by pre-selection in getDepart or by the department chooser; agreeBtn refuses to
     * submit while it is empty.
     */
    private String DepartId;
    /**
     * Only set when a duty is picked from the chooser; if the job is just typed, it stays null and
     * -1 is sent instead.
     */
    private String DutyId;
    private String SourceId;

    /**
     * Assigned in getInfo's success callback before getDepart runs, which relies on it being
     * non-null.
     */
    private ApplyInfoModel applyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAsBack();
        setTitle("申请人审核");

        msgId = getIntent().getStringExtra("msgId");

        DbManager db = JstApplication.getApplication().getDB();
        if (db != null) {
            try {
                // Any database error is swallowed and leaves msgItem null, which sends control to
                // the server lookup below.
                msgItem = db.selector(MsgV2ItemModel.class).where("MessageId", "=", msgId).findFirst();
            } catch (Exception e) {
            }
        }

        if (msgItem == null) {
            getDetail();
        } else {
            getInfo();
            // Only an unread message triggers the request that marks it read, so reopening a read
            // message does not repeat the call.
            if (!msgItem.isLook()) {
                load();
            }
        }
    }

    /**
     * Marks the message read on the server. Only after that succeeds does it update the local copy
     * and post MsgDataEvent on the default EventBus, so the local flag never runs ahead of the
     * server.
     */
    private void load() {
        Map<String, Object> request = new HashMap<>();
        request.put("MessageReceiverId", msgItem.getMessageReceiverId());
        request.put("Type", msgItem.getType());
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/MessageMobile/SetMessageLooked", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType());
        caller.call(request, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                msgItem.setLook(true);
                DbUtil.update(msgItem);
                EventBus.getDefault().post(new MsgDataEvent());
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * Fallback when the message is not in the local database: fetches it by msgId. Only then can
     * getInfo run, because getInfo reads the source id and project id from msgItem.
     */
    private void getDetail() {
        Map<String, Object> request = new HashMap<>();
        request.put("Id", msgId);
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/MessageMobile/GetMyMessageDeatiled", new TypeToken<ReponseModel<MsgV2ItemModel>>() {
        }.getType());
        caller.call(request, new ApiCallback<MsgV2ItemModel>() {
            @Override
            public void onSuccess(MsgV2ItemModel model) {
                msgItem = model;
                // load and getInfo both run asynchronously, so the read-marking and the
                // application load proceed in parallel.
                if (!msgItem.isLook()) {
                    load();
                }

                getInfo();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * Loads the permission groups and pre-flags the group whose name equals the literal below, so
     * that group starts selected.
     */
    private void getUserData() {

        Map<String, Object> request = new HashMap<>();
        // The requested Id is 10 when the message's ProId equals the all-zero id literal,
        // otherwise 20.
        request.put("Id", msgItem.getProId().equals("00000000-0000-0000-0000-000000000000") ? 10 : 20);
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/Permission/GetGroupList", new TypeToken<ReponseModel<List<ChooseModel>>>() {
        }.getType());
        caller.call(request, new ApiCallback<List<ChooseModel>>() {
            @Override
            public void onSuccess(List<ChooseModel> data) {
                for (ChooseModel model : data) {
                    if (model.getName().equals("项目普通用户")) {
                        model.setFlag(true);
                    }
                }
                // The server list replaces mList entirely, so any earlier chooser selection is
                // discarded each time getInfo runs again.
                mList.clear();
                mList.addAll(data);

                showUser();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * Rebuilds the chip row from scratch on each call, adding one chip per flagged group in mList
     * order, so the row always mirrors the flags.
     */
    private void showUser() {
        if (userGroupFl != null) {
            userGroupFl.removeAllViews();
            cbs.clear();
        }

        for (ChooseModel model : mList) {
            if (model.isFlag()) {
                // Inflated with a null parent, so the item's root layout params are dropped; that
                // is why explicit FlexboxLayout params with 20-pixel left and top margins are set
                // below.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_user_group, null);
                TextView groupNameTv = view.findViewById(R.id.name_tv);
                groupNameTv.setText(model.getName());
                groupNameTv.setTag(model.getName());
                cbs.add(groupNameTv);
                view.findViewById(R.id.uses_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pre-flagged base group cannot be removed by tapping; a toast is
                        // shown and the list is left unchanged.
                        if (groupNameTv.getText().toString().equals("项目普通用户")) {
                            ToastUtil.info("项目普通用户为基本权限组");
                            return;
                        }
                        // Clears the flag on every group with the tapped name, not just the first,
                        // then redraws so the chip disappears.
                        for (ChooseModel datum : mList) {
                            if (datum.getName().equals(groupNameTv.getText().toString())) {
                                datum.setFlag(false);
                            }
                        }
                        showUser();
                    }
                });
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 20;
                lp.topMargin = 20;
                view.setLayoutParams(lp);
                userGroupFl.addView(view);
            }
        }
    }

    /**
     * Opens the loading dialog that getDepart's callbacks close on the success path, or that
     * onFailure here closes. The status decides whether the decision area and input area are shown
     * at all.
     */
    private void getInfo() {
        showPgDialog("正在加载...");
        Map<String, Object> request = new HashMap<>();
        request.put("ApplyId", msgItem.getSourceId());
        // PrjId is the same all-zero id when the message's ProId is all-zero; otherwise it is read
        // from TokenUtil under the key gpid.
        request.put("PrjId", msgItem.getProId().equals("00000000-0000-0000-0000-000000000000") ? "00000000-0000-0000-0000-000000000000" : TokenUtil.getKey("gpid"));
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/UserApply/GetUserApplyInfo", new TypeToken<ReponseModel<ApplyInfoModel>>() {
        }.getType());
        caller.call(request, new ApiCallback<ApplyInfoModel>() {
            @Override
            public void onSuccess(ApplyInfoModel model) {

                applyInfo = model;

                nameTv.setText(model.getSUserName());
                mobileTv.setText(model.getMobile());
                modeTv.setText(model.getApplyTypeName());
                statusTv.setText(status[model.getStatus()]);
                // Status 1 keeps the current text color; only 2 and 3 recolor the label.
                if (model.getStatus() == 2) {
                    statusTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (model.getStatus() == 3) {
                    statusTv.setTextColor(getResources().getColor(R.color.colorRed));
                }

                // Both sections are visible only for status 1. After an approve or refuse, the
                // refresh hides them, so the buttons cannot be used twice.
                statusLl.setVisibility(model.getStatus() == 1 ? View.VISIBLE : View.GONE);
                infoLl.setVisibility(model.getStatus() == 1 ? View.VISIBLE : View.GONE);

                // The three requests are independent; only getDepart dismisses the loading dialog,
                // so it can close before the groups and duties have arrived.
                getUserData();
                getDepart();
                getDuty();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills mDutyList for the duty chooser; nothing is pre-selected here, unlike departments.
     */
    private void getDuty() {
        Map<String, Object> request = new HashMap<>();
        request.put("Id", TokenUtil.getKey("pid"));
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/ProjectTeamsInfo/GetDutyListByProjectId", new TypeToken<ReponseModel<List<ChooseModel>>>() {
        }.getType());
        caller.call(request, new ApiCallback<List<ChooseModel>>() {
            @Override
            public void onSuccess(List<ChooseModel> data) {
                mDutyList.clear();
                mDutyList.addAll(data);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    private void getDepart() {
        Map<String, Object> request = new HashMap<>();
        request.put("ProjectId", TokenUtil.getKey("pid"));
        request.put("ParentId", "00000000-0000-0000-0000-000000000000");
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/ProjectTeamsInfo/GetDepartListByProjectId", new TypeToken<ReponseModel<List<ChooseModel>>>() {
        }.getType());
        caller.call(request, new ApiCallback<List<ChooseModel>>() {
            @Override
            public void onSuccess(List<ChooseModel> data) {
                mDepartList.clear();
                // When the applicant already names a department other than the all-zero id, the
                // matching entry is flagged and DepartId and its label are filled in. If no entry
                // matches, DepartId keeps its earlier value, and agreeBtn blocks submission while
                // that value is empty. Both branches then store the list and close the dialog.
                if (!applyInfo.getDepartId().equals("00000000-0000-0000-0000-000000000000")) {
                    for (ChooseModel datum : data) {
                        if (datum.getId().equals(applyInfo.getDepartId())) {
                            datum.setFlag(true);
                            DepartId = applyInfo.getDepartId();
                            departmentTv.setText(datum.getTreeName());
                            break;
                        }
                    }
                    mDepartList.addAll(data);
                    dialog.dismiss();
                    return;
                }
                mDepartList.addAll(data);
                dialog.dismiss();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                dialog.dismiss();
            }
        });
    }

    /**
     * Each chooser gets a tag of 0, 1 or 2 that selects its mode, and a request code that
     * onActivityResult uses to route the result.
     */
    @Event(R.id.department_tv)
    private void department(View v) {
        Intent intent = new Intent(this, ApplyChooseActivity.class);
        intent.putExtra("tag", 0);
        intent.putExtra("msg", msgItem);
        intent.putExtra("list", new Gson().toJson(mDepartList));
        startActivityForResult(intent, 10001);
    }

    @Event(R.id.duty_tv)
    private void duty(View v) {
        Intent intent = new Intent(this, ApplyChooseActivity.class);
        intent.putExtra("tag", 1);
        intent.putExtra("msg", msgItem);
        intent.putExtra("list", new Gson().toJson(mDutyList));
        startActivityForResult(intent, 10002);
    }

    /**
     * The whole group list, flags included, goes to the chooser, which sends back a full
     * replacement list under request code 10003.
     */
    @Event(R.id.user_group_fl)
    private void userGroup(View v) {
        Intent intent = new Intent(this, ApplyChooseActivity.class);
        intent.putExtra("tag", 2);
        intent.putExtra("list", new Gson().toJson(mList));
        intent.putExtra("msg", msgItem);
        startActivityForResult(intent, 10003);
    }

    /**
     * Refuses the application by its id; on success the dialog is closed and getInfo reloads,
     * showing the new status.
     */
    @Event(R.id.refuse_btn)
    private void refuseBtn(View v) {
        showPgDialog("正在提交中...");
        Map<String, Object> request = new HashMap<>();
        request.put("Id", applyInfo.getId());
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/UserApply/Refusal", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType());
        caller.call(request, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                dialog.dismiss();
                getInfo();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                dialog.dismiss();
            }
        });
    }

    /**
     * The department is required. The job must be non-empty, but it may be typed by hand, so a
     * duty picked from the list is optional.
     */
    @Event(R.id.agree_btn)
    private void agreeBtn(View v) {
        if (TextUtils.isEmpty(DepartId)) {
            ToastUtil.info("请选择员工部门");
            return;
        }

        if (TextUtils.isEmpty(jobEt.getText().toString())) {
            ToastUtil.info("请选择或输入员工岗位");
            return;
        }

        // Only flagged groups are submitted, one UserModel per group.
        List<UserModel> from = new ArrayList<>();
        for (ChooseModel model : mList) {

            if (model.isFlag()) {
                UserModel userModel = new UserModel();
                userModel.GroupId = model.getId();
                userModel.Type = model.getType();
                userModel.ManageType = model.getManageType();
                from.add(userModel);
            }
        }

        showPgDialog("正在提交中...");

        Map<String, Object> request = new HashMap<>();
        request.put("Id", applyInfo.getId());
        request.put("SUserId", applyInfo.getSUserId());
        request.put("SUserName", applyInfo.getSUserName());
        request.put("DepartId", DepartId);
        // -1 marks that no listed duty was chosen; the job text still goes in DutyName. For
        // example, typing a job without using the chooser sends DutyId -1 with that text.
        request.put("DutyId", TextUtils.isEmpty(DutyId) ? -1 : DutyId);
        request.put("DutyName", jobEt.getText().toString());
        request.put("Mobile", applyInfo.getMobile());
        request.put("UserGroups", from);
        request.put("EnterpriseName", applyInfo.getEnterpriseName());
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/UserApply/Pass", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType());
        caller.call(request, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                dialog.dismiss();
                getInfo();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                dialog.dismiss();
            }
        });
    }

    /**
     * One entry of the UserGroups array in the approval request, copied from a selected
     * ChooseModel.
     */
    private class UserModel {
        String GroupId;
        String Type;
        String ManageType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves all selections untouched, because only RESULT_OK is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    //选择部门返回
                    ChooseModel model = (ChooseModel) data.getSerializableExtra("bean");
                    departmentTv.setText(model.getTreeName());
                    DepartId = model.getId();

                    for (ChooseModel datum : mDepartList) {
                        // Re-flags the list so that exactly the entries whose id equals the
                        // returned one are marked. For example, picking B after A clears A's flag
                        // and sets B's flag before the next chooser launch.
                        datum.setFlag(datum.getId().equals(DepartId));
                    }
                    break;
                case 10002:
                    //选择岗位返回
                    ChooseModel model2 = (ChooseModel) data.getSerializableExtra("bean");
                    // Picking a duty overwrites whatever was typed in the job field, and the field
                    // stays editable afterwards.
                    jobEt.setText(model2.getName());
                    DutyId = model2.getId();

                    for (ChooseModel datum : mDutyList) {
                        datum.setFlag(datum.getId().equals(DutyId));
                    }
                    break;
                case 10003:
                    mList.clear();
                    // Replaces the group list with the chooser's JSON, so its flags become the new
                    // selection, and showUser redraws the chips.
                    mList.addAll(new Gson().fromJson(data.getStringExtra("list"), new TypeToken<List<ChooseModel>>() {
                    }.getType()));
                    showUser();
                    break;
            }
        }
    }
}
