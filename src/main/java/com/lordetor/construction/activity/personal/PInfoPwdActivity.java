/*
 * Lets the user either set a first password or change an existing one, chosen by the integer
 * "type" extra (1 or 2, defaulting to 1). onCreate shows the input group for that mode and wires
 * the action bar's right button to submit. submit validates the fields of that mode, picks the
 * endpoint and parameter names, and posts them through ConstructionApiCaller. On success the
 * screen closes, and in set mode the cached login token is also marked as having a password.
 */
package com.lordetor.construction.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
@ContentView(R.layout.act_pinfo_pwd)
public class PInfoPwdActivity extends BaseActivity {

    /**
     * Mode read once in onCreate and reused by submit and by the success callback: 1 means setting
     * a password, 2 means changing one.
     */
    private int type;
    @ViewInject(R.id.act_pinfo_pwd_set)
    View viewSet;
    @ViewInject(R.id.act_pinfo_pwd_1)
    EditText edtPwd1;
    @ViewInject(R.id.act_pinfo_pwd_2)
    EditText edtPwd2;
    @ViewInject(R.id.act_pinfo_pwd_update)
    View viewUpdate;
    @ViewInject(R.id.act_pinfo_pwd_old)
    EditText edtOld;
    @ViewInject(R.id.act_pinfo_pwd_new1)
    EditText edtNew1;
    @ViewInject(R.id.act_pinfo_pwd_new2)
    EditText edtNew2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",1);
        // Only the values 1 and 2 switch the groups; any other value leaves both at their
        // layout-defined visibility.
        if (type == 1) {
            viewSet.setVisibility(View.VISIBLE);
            viewUpdate.setVisibility(View.GONE);
        }
        if (type == 2) {
            viewSet.setVisibility(View.GONE);
            viewUpdate.setVisibility(View.VISIBLE);
        }

        // The left button closes without saving; the right button runs submit, the only path that
        // sends a request.
        setCustomActionBar(R.drawable.header_back, R.drawable.header_icon_save_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        submit();
                        break;
                }
            }
        });
        setTitle("修改密码");
    }

    private void submit() {
        // All five fields are read whatever the mode, but only the group matching type is
        // validated and sent.
        String old = edtOld.getText().toString();
        String new1 = edtNew1.getText().toString();
        String new2 = edtNew2.getText().toString();
        String p1 = edtPwd1.getText().toString();
        String p2 = edtPwd2.getText().toString();
        Map<String, Object> params = new HashMap<>();
        String url = "";

        // Checks run in a fixed order and stop at the first failure with a toast, so the user sees
        // one message at a time: empty, then shorter than 6, then mismatch. For example, p1
        // "abc123" and p2 "abc124" both pass the length checks but fail at the equality check.
        if (type == 1) {
            url = "/Api/BaseInfo/PersonalCenter/SetPassWord";
            if (TextUtils.isEmpty(p1)) {
                ToastUtil.info("请输入密码");
                return;
            } else {
                if (p1.length() < 6) {
                    ToastUtil.info(String.format(getString(R.string.info_pwd_short), 6));
                    return;
                }
            }

            if (TextUtils.isEmpty(p2)) {
                ToastUtil.info("请再次输入密码");
                return;
            } else {
                if (p2.length() < 6) {
                    ToastUtil.info("密码长度过短，请至少输入6位");
                    return;
                }
            }

            if (!TextUtils.equals(p1, p2)) {
                ToastUtil.info(getString(R.string.info_password_noequal));
                return;
            }

            params.put("Password", p1);
            params.put("ConfirmPassword", p2);

        }

        // The old password and the first new one are checked for emptiness and a minimum of 6
        // characters. The confirmation is only checked for emptiness, but the equality test after
        // it means it must also be at least 6 long.
        if (type == 2) {
            url = "/Api/Auth/Account/UpdatePwd";
            if (TextUtils.isEmpty(old)) {
                ToastUtil.info(getString(R.string.info_password_old));
                return;
            } else {
                if (old.length() < 6) {
                    ToastUtil.info(String.format(getString(R.string.info_pwd_short), 6));
                    return;
                }
            }
            if (TextUtils.isEmpty(new1)) {
                ToastUtil.info(getString(R.string.info_password_new1));
                return;
            } else {
                if (new1.length() < 6) {
                    ToastUtil.info(String.format(getString(R.string.info_pwd_short), 6));
                    return;
                }
            }
            if (TextUtils.isEmpty(new2)) {
                ToastUtil.info(getString(R.string.info_password_new2));
                return;
            }
            if (!TextUtils.equals(new1, new2)) {
                ToastUtil.info(getString(R.string.info_password_noequal));
                return;
            }
            // Only the old password and the first new one are sent, so the confirmation stays on
            // the device, unlike set mode, which sends both fields.
            params.put("OriginalPassword", old);
            params.put("NewPassword", new1);

        }

        new ConstructionApiCaller(url, new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                // In set mode the cached token is updated and rewritten as JSON under the "user"
                // key, so later reads of the stored token report that a password now exists.
                if (type == 1) {
                    ToastUtil.info("设置成功");
                    LoginToken token = SpUtil.getInstance().getToken();
                    token.setSetPassword(true);
                    SpUtil.getInstance().saveString("user", new Gson().toJson(token));
                }
                if (type == 2) {
                    ToastUtil.info("修改成功");
                }
                finish();
            }

            @Override
            public void onFailure(String error) {
                // Failures go to the base ApiCallback handling, and finish is not called, so the
                // screen stays open and the user can submit again.
                super.onFailure(error);
            }
        });

    }

}
