/*
 * Changes the user's phone number in two steps. First, getCode checks the number and asks the
 * server to send a verification code. On success it starts a 60-second countdown that locks the
 * code button and the phone field until it ends. Then submit sends the number and the entered code
 * to the update-phone endpoint; on success it stores the new phone in the cached login token and
 * finishes. The timer field is shared by getCode, the countdown and onDestroy.
 */
package com.lordetor.construction.activity.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_pinfo_phone)
public class PInfoPhoneActivity extends BaseActivity {
    @ViewInject(R.id.act_pinfo_phone)
    EditText edtPhone;

    @ViewInject(R.id.act_pinfo_code)
    EditText edtCode;

    @ViewInject(R.id.act_pinfo_get_code)
    TextView txtGetCode;

    /**
     * A new timer is created on each successful code request; the field is null until the first
     * one.
     */
    private MyCountDownTimer timer;
    private boolean timerRuning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        setTitle("修改手机号");
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the countdown from updating views after the activity is destroyed.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * 获取验证码
     */
    @Event(R.id.act_pinfo_get_code)
    private void getCode(View view) {
        // The button is disabled before validation so repeated taps cannot send overlapping
        // requests. The early exit and the failure path both turn it back on.
        txtGetCode.setEnabled(false);

        final String phone = edtPhone.getText().toString();

        // Only the length is checked, so any 11-character input passes, while 10 digits fail.
        if (phone.length() != 11) {
            ToastUtil.info("请输入正确的手机号");
            txtGetCode.setEnabled(true);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("PhoneNumber", phone);
        // BusinessFlag is sent as the fixed value "regist".
        map.put("BusinessFlag", "regist");
        showPgDialog("正在发送验证码，请等待...");

        ConstructionApiCaller caller = new ConstructionApiCaller(
                "/Api/Common/ValidCode/GetAppPhoneValidCodeNew",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType());

        caller.call(map, new ApiCallback<EmptyModel>() {

            @Override
            public void onSuccess(EmptyModel entity) {
                ToastUtil.info("验证码发送成功");
                dismissPgDialog();
                // 60000 ms with 1000 ms ticks: the button counts down from about 60s to 1s, then
                // onFinish re-enables it.
                timer = new MyCountDownTimer(60000, 1000);
                timer.start();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dismissPgDialog();
                txtGetCode.setEnabled(true);
            }
        });
    }

    private void submit() {
        final String mobileNum = edtPhone.getText().toString();
        String code = edtCode.getText().toString();

        // Uses the same 11-character length check as getCode; the code must be non-empty, but its
        // format is not checked.
        if (mobileNum.length() != 11) {
            ToastUtil.info("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.info("请输入验证码");
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Phone", mobileNum);
        map.put("MessageCode", code);
        // ImageCode and Type are sent as fixed values alongside the phone number and SMS code.
        map.put("ImageCode", "0000");
        map.put("Type", "2");

        ConstructionApiCaller caller = new ConstructionApiCaller(
                "/Api/BaseInfo/PersonalCenter/UpdatePhone",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType());

        caller.call(map, new ApiCallback<EmptyModel>() {

            @Override
            public void onSuccess(EmptyModel entity) {
                ToastUtil.info("修改成功");
                LoginToken token = SpUtil.getInstance().getToken();
                // Re-saves the token with the new number as JSON under "user"; PInfoActivity reads
                // the token from SpUtil again in onResume.
                token.setPhone(mobileNum);
                SpUtil.getInstance().saveString("user", new Gson().toJson(token));

                finish();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);

            }
        });
    }

    /**
     * Drives the resend lock. Each tick shows whole seconds left, so 45300 ms gives "45s", and
     * keeps the phone field disabled so the number cannot change while a code is pending.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerRuning = true;
            txtGetCode.setTextColor(getResources().getColor(R.color.colorText999));
            txtGetCode.setEnabled(false);
            txtGetCode.setText((millisUntilFinished / 1000) + "s后重新获取");
            edtPhone.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the primary colour and the default label and re-enables both views, undoing
            // each change onTick made.
            timerRuning = false;
            txtGetCode.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtGetCode.setText("获取验证码");
            txtGetCode.setEnabled(true);
            edtPhone.setEnabled(true);
        }
    }
}
