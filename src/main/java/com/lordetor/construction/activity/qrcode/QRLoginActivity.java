/*
 * Confirms a QR-code login for a user who is already logged in on this device. onCreate reads the
 * scanned key from the "key" intent extra. Submit sends that key together with the stored token.
 * Success closes the screen. Failure hides submit and cancel, shows the rescan button and swaps in
 * a failure image. Rescan reopens ScanActivity, and close or cancel just finish.
 */
package com.lordetor.construction.activity.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_qrlogin)
public class QRLoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.act_qrlogin_submit)
    private Button btnSubmit;
    @ViewInject(R.id.act_qrlogin_rescan)
    private Button btnRescan;

    @ViewInject(R.id.act_qrlogin_cancel)
    private TextView txtCancel;
    @ViewInject(R.id.act_qrlogin_img)
    private ImageView img;

    /**
     * Comes from the "key" extra set by ScanActivity.moveToQRLogin, and is sent as QrCodeString
     * without any change.
     */
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.grey));
        // Rescan stays hidden until a login attempt fails.
        btnRescan.setVisibility(View.GONE);
        getSupportActionBar().hide();
        key = getIntent().getStringExtra("key");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_actionbar_left) {
            finish();
        }
    }

    @Event(R.id.act_qrlogin_submit)
    private void login(View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("QrCodeString", key);

        LoginToken token = SpUtil.getInstance().getToken();
        // With no stored token the method shows a toast and returns before the progress dialog
        // appears, so no request is sent.
        if (token != null) {
            params.put("TenantMobileToken", token.getToken());
        } else {
            ToastUtil.info("尚未登录");
            return;
        }
        showPgDialog("正在扫码登录，请等待");
        new ConstructionApiCaller("/Api/Auth/Account/Mobile/LoginTenantQrcode", new TypeToken<ReponseModel<LoginToken>>() {
        }.getType()).call(params, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissPgDialog();
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissPgDialog();
                // Switches to the failure state so the only way forward is to rescan or close.
                btnSubmit.setVisibility(View.GONE);
                txtCancel.setVisibility(View.GONE);
                btnRescan.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.code_login_fail_icon);
            }
        });
    }

    @Event(R.id.act_qrlogin_rescan)
    private void rescan(View view) {
        startActivity(new Intent(getApplicationContext(), ScanActivity.class));
        // Finishing after starting the scanner means the back button there does not return to this
        // stale result.
        finish();
    }

    @Event({R.id.act_qrlogin_close, R.id.act_qrlogin_cancel})
    private void close(View view) {
        finish();
    }
}
