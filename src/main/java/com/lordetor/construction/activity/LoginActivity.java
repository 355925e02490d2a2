/*
 * Runs the login screen, which signs a user in either by username and password or by mobile number
 * and SMS code and then opens MainActivity. onCreate skips the form when a stored token already
 * exists. Otherwise the tab handlers selectUP and selectMC reconfigure the same two input fields,
 * and the isUP flag they set decides which request login sends. Both login paths post to one
 * endpoint, store the returned LoginToken, register the device with JPush using the guid inside
 * the token, remember the login name and call moveToMain. A countdown after a code is sent locks
 * the mobile field and blocks switching back to password mode.
 */
package com.lordetor.construction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.JWTUtils;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.SpUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.act_login_up)
    TextView txtUP;
    @ViewInject(R.id.act_login_mc)
    TextView txtMC;
    @ViewInject(R.id.act_login_code)
    TextView txtCode;
    @ViewInject(R.id.act_login_username)
    EditText edtUsername;
    @ViewInject(R.id.act_login_password)
    EditText edtPassword;
    @ViewInject(R.id.act_login_password_visible)
    ImageView imgVisible;
    @ViewInject(R.id.act_login_username_clear)
    ImageView imgClear;

    // 用户名输入监听
    private TextWatcher textWatcher;

    /**
     * Created anew on each successful code request and kept so onDestroy can cancel it.
     */
    private MyCountDownTimer timer;

    /**
     * True while the resend countdown is ticking: set on each tick, cleared on finish, and read by
     * selectUP to refuse leaving code mode.
     */
    private boolean timerRuning = false;

    /**
     * True for username/password mode and false for mobile code mode; login reads it to choose the
     * request.
     */
    private boolean isUP = true;
    /**
     * Whether the password shows as plain text; selectUP resets it to false.
     */
    private boolean isPwdVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.grey));
        getSupportActionBar().hide();
        // A stored non-empty token means an earlier login is still saved, so the form is skipped
        // and MainActivity opens directly.
        LoginToken token = SpUtil.getInstance().getToken();
        if (token != null && !TextUtils.isEmpty(token.getToken())) {
            moveToMain();
            return;
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears only for non-empty text in an enabled field, so it stays
                // hidden while the countdown keeps the field disabled.
                if (s.length() > 0 && edtUsername.isEnabled()) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.grey));
        getSupportActionBar().hide();
        // Starts in username/password mode; the null view is unused, and timerRuning is still
        // false here, so the switch goes through.
        selectUP(null);
        // The last successful login name is filled in before the watcher is attached, so this
        // setText does not reach it and the icon state is set by hand below.
        edtUsername.setText(SpUtil.getInstance().getString("KEY_LOGIN_NAME"));
        edtUsername.addTextChangedListener(textWatcher);
        if (edtUsername.getText().toString().length() > 0) {
            imgClear.setVisibility(View.VISIBLE);
        } else {
            imgClear.setVisibility(View.GONE);
        }
        // Navigates only if a non-empty token has been stored by now; otherwise the form stays
        // open.
        moveToMain();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating views of a destroyed activity.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Event(R.id.act_login_username_clear)
    private void clearText(View view) {
        // Clearing the name also empties the second field, so a password or code typed for the old
        // name does not carry over.
        edtUsername.setText("");
        edtPassword.setText("");
    }

    @Event(R.id.act_login_password_visible)
    private void changeVisible(View view) {
        isPwdVisible = !isPwdVisible;
        // Changing the input type can move the cursor, so the length saved here puts it back at
        // the end afterwards.
        int pos = edtPassword.length();
        imgVisible.setImageResource(isPwdVisible ? R.drawable.login_password_visible : R.drawable.login_password_invisible);
        edtPassword.setInputType(isPwdVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        edtPassword.setSelection(pos);
    }

    @Event(R.id.act_login_up)
    private void selectUP(View view) {
        // While a code countdown runs, switching to password mode is refused, which keeps the
        // disabled mobile field in code mode.
        if (timerRuning) {
            ToastUtil.info("正在获取验证码，请耐心等待");
            return;
        }
        isUP = true;
        txtMC.setBackgroundResource(R.drawable.bg_tab1);
        txtMC.setTextColor(getResources().getColor(R.color.colorText999));
        txtUP.setBackgroundResource(R.drawable.bg_tab2);
        txtUP.setTextColor(getResources().getColor(R.color.colorPrimary));
        imgVisible.setVisibility(View.VISIBLE);
        txtCode.setVisibility(View.GONE);

        edtUsername.setHint(R.string.login_username);
        edtUsername.setInputType(InputType.TYPE_CLASS_TEXT);

        // Switching modes empties the second field because a password and an SMS code are not
        // interchangeable.
        edtPassword.setText("");
        edtPassword.setHint(R.string.login_password);
        edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        isPwdVisible = false;
        imgVisible.setImageResource(R.drawable.login_password_invisible);
    }

    @Event(R.id.act_login_mc)
    private void selectMC(View view) {
        isUP = false;
        txtMC.setBackgroundResource(R.drawable.bg_tab2);
        txtMC.setTextColor(getResources().getColor(R.color.colorPrimary));
        txtUP.setBackgroundResource(R.drawable.bg_tab1);
        txtUP.setTextColor(getResources().getColor(R.color.colorText999));
        imgVisible.setVisibility(View.GONE);
        txtCode.setVisibility(View.VISIBLE);

        edtUsername.setHint(R.string.login_mobile);
        // Both fields use a numeric keypad in code mode, for the mobile number and the code.
        edtUsername.setInputType(InputType.TYPE_CLASS_NUMBER);

        edtPassword.setText("");
        edtPassword.setHint(R.string.login_code);
        edtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Event(R.id.act_login_code)
    private void getCode(View view) {
        String mobile = edtUsername.getText().toString();
        // Only the length is checked: exactly 11 characters pass, so 10 or 12 are refused before
        // any request.
        if (mobile.length() != 11) {
            ToastUtil.info("请输入正确的手机号");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("PhoneNumber", mobile);
        map.put("BusinessFlag", "login");

        showPgDialog("正在发送验证码，请等待...");
        new ConstructionApiCaller("/Api/Common/ValidCode/GetAppPhoneValidCodeLogin", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(map, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                ToastUtil.info("验证码发送成功");
                dismissPgDialog();
                // The countdown starts only after the server confirms sending: 60000 ms in total
                // with a tick every 1000 ms.
                timer = new MyCountDownTimer(60000, 1000);
                timer.start();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtil.info(msg);
                dismissPgDialog();
            }
        });
    }

    @Event(R.id.act_login_login)
    private void login(View view) {
        // isUP, last set by selectUP or selectMC, picks which credentials the fields hold.
        if (isUP) {
            loginByUP();
        } else {
            loginByMC();
        }
    }

    private void loginByMC() {
        final String mobile = edtUsername.getText().toString().trim();
        String code = edtPassword.getText().toString().trim();

        // Only emptiness is checked here; the 11-character rule applies only when requesting a
        // code.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.info("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.info("请输入验证码");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("Name", mobile);
        map.put("PhoneValidCode", code);
        // LoginType 2 marks a code login on the shared endpoint; loginByUP sends 1 with Pwd
        // instead of PhoneValidCode.
        map.put("LoginType", "2");

        showPgDialog("正在登录，请等待...");
        new ConstructionApiCaller("/Api/Auth/Account/Mobile/LoginTenantMobile", new TypeToken<ReponseModel<LoginToken>>() {
        }.getType()).call(map, new ApiCallback<LoginToken>() {
            @Override
            public void onSuccess(LoginToken data) {
                dismissPgDialog();
                // The response is saved as JSON under user before navigation; moveToMain proceeds
                // only if SpUtil's getToken then returns a non-empty token.
                SpUtil.getInstance().saveString("user", new Gson().toJson(data));
                registerPush(data.getToken());
                // Saved so onCreate fills in this name on the next visit.
                SpUtil.getInstance().saveString("KEY_LOGIN_NAME", mobile);
                moveToMain();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtil.info(msg);
                dismissPgDialog();
            }
        });
    }

    private void loginByUP() {
        final String username = edtUsername.getText().toString().trim();
        final String password = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.info(getString(R.string.info_username));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.info(getString(R.string.info_password));
            return;
        }

        showPgDialog("正在登录，请等待...");

        Map<String, Object> map = new HashMap<>();
        map.put("Name", username);
        map.put("Pwd", password);
        map.put("LoginType", "1");
        new ConstructionApiCaller("/Api/Auth/Account/Mobile/LoginTenantMobile", new TypeToken<ReponseModel<LoginToken>>() {
        }.getType()).call(map, new ApiCallback<LoginToken>() {
            @Override
            public void onSuccess(LoginToken data) {
                dismissPgDialog();
                SpUtil.getInstance().saveString("user", new Gson().toJson(data));
                registerPush(data.getToken());
                SpUtil.getInstance().saveString("KEY_LOGIN_NAME", username);
                moveToMain();
            }

            @Override
            public void onFailure(String msg) {
                dismissPgDialog();
                ToastUtil.info(msg);
                super.onFailure(msg);
            }
        });
    }

    private void registerPush(String token) {
        // Push delivery is resumed first if it was stopped, so the alias and tags set below take
        // effect.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        final Set<String> tags = new LinkedHashSet<>();
        tags.add("TenantMobile");
        try {
            // JWTUtils decodes the token into a JSON string whose guid field becomes the push
            // alias with dashes removed, so a guid like ab-12-cd gives ab12cd.
            String data = JWTUtils.decoded(token);
            JSONObject jsonObject = new JSONObject(data);
            final String guid = jsonObject.getString("guid");
            JPushInterface.setAlias(this, guid.replaceAll("-", ""), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    // A non-zero result code means the alias was not set, so it is requested once
                    // more through the sequence-numbered call with sequence 0.
                    if (i != 0) {
                        JPushInterface.setAlias(LoginActivity.this, 0, guid.replaceAll("-", ""));
                    }
                }
            });
            JPushInterface.setTags(LoginActivity.this, tags, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    if (i != 0) {
                        // A failed tag update is retried once through the sequence-numbered call
                        // with sequence 1, using the same single-tag set.
                        JPushInterface.setTags(LoginActivity.this, 1, tags);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    private void moveToMain() {
        // Used both at startup and after login; nothing happens unless a non-empty token is
        // stored.
        LoginToken token = SpUtil.getInstance().getToken();
        if (token != null && !TextUtils.isEmpty(token.getToken())) {
            // The token is written back under user as JSON before MainActivity starts, and finish
            // removes the login screen from the back stack.
            SpUtil.getInstance().saveString("user", new Gson().toJson(token));
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * An inner class, so its callbacks can change the activity's views and its timerRuning flag
     * directly.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerRuning = true;
            txtCode.setTextColor(getResources().getColor(R.color.colorText999));
            txtCode.setEnabled(false);
            // Shows whole seconds left, truncated: 45300 ms shows 45.
            txtCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            // Locking the mobile field keeps the number fixed while a code sent to it is pending.
            edtUsername.setEnabled(false);
            imgClear.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            // Re-enables the resend link and the mobile field; the clear icon comes back only on
            // the next text change, through the watcher.
            timerRuning = false;
            txtCode.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtCode.setText("获取验证码");
            txtCode.setEnabled(true);
            edtUsername.setEnabled(true);
        }
    }
}
