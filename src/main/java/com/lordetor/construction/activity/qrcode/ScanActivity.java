/*
 * Scans QR codes with the camera and sends each result to a handler based on its content.
 * checkQRCode sorts a code into one of three kinds: a fixed app prefix followed by query
 * parameters, an http or https URL that opens in the web view, or any other text, which is offered
 * for copying. The camera starts only once the camera permission is granted. It stops in onStop,
 * restarts in onRestart if the permission is still held, and is released in onDestroy. Spotting is
 * stopped for each result and resumed only when the code is invalid.
 */
package com.lordetor.construction.activity.qrcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.githang.statusbar.StatusBarCompat;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.ClipboardHelper;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.common.CommonX5WebViewActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_scan)
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    @ViewInject(R.id.zxingview)
    private ZXingView mZXingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        setCustomActionBar();
        mZXingView.setDelegate(this);
        // If the permission is denied, the handler below does nothing, so the camera stays off and
        // the screen shows no preview.
        AndPermission.with(this).runtime().permission(Permission.Group.CAMERA).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                mZXingView.startCamera();
                mZXingView.startSpotAndShowRect();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }
        }).start();
    }

    /**
     * Replaces the action bar with a full-width custom view whose cancel button finishes the
     * screen.
     */
    protected void setCustomActionBar() {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        LayoutInflater inflater = LayoutInflater.from(this);
        View actionbarIndicator = inflater.inflate(R.layout.view_actionbar_scan, null);
        View cancel = actionbarIndicator.findViewById(R.id.view_actionbar_scan_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(actionbarIndicator, params);
        actionBar.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // Clearing the toolbar's content insets lets the custom view reach both edges instead of
        // being pushed in by the default start inset.
        Toolbar parent = (Toolbar) actionbarIndicator.getParent();
        parent.setContentInsetsAbsolute(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_actionbar_left) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop 里停了相机: 回到此页时重新打开并识别
        if (AndPermission.hasPermissions(this, Permission.Group.CAMERA)) {
            mZXingView.startCamera();
            mZXingView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop, which pairs with the restart in onRestart.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Stopping spotting prevents repeat callbacks while this result is handled. Only the
        // invalid-code branch calls startSpot again. A prefixed code whose type is not "1" shows a
        // toast and spotting stays stopped.
        mZXingView.stopSpot();
        Map<String, String> result_map = checkQRCode(result);
        // For example, the prefix followed by TenantQrCodeLogin=abc&x=1 gives {QRCODE_TYPE=1,
        // TenantQrCodeLogin=abc, x=1}. The device vibrates and QRLoginActivity opens with key
        // "abc". A prefixed code whose first parameter is something else has none of the three
        // marker keys, so it is reported as invalid and is never opened as a web page.
        if (!result_map.containsKey("QRCODE_TYPE")) {
            if (result_map.containsKey("TYPE_WEB")) {
                CommonX5WebViewActivity.open(this, result_map.get("TYPE_WEB"), true, false, true);
                finish();
            } else if (result_map.containsKey("TYPE_TEXT")) {
                showConfimDialog(result_map.get("TYPE_TEXT"));
            } else {
                ToastUtil.info("无效二维码，请重新扫描");
                mZXingView.startSpot();
            }
        } else {
            if (TextUtils.equals("1", result_map.get("QRCODE_TYPE"))) {
                vibrate();
                moveToQRLogin(result_map.get("TenantQrCodeLogin"));
                finish();
            } else {
                ToastUtil.info("暂未开放此业务");
            }
        }
    }

    private void copy(String content) {
        ClipboardHelper.getInstance(this).copyText("", content);
        ToastUtil.info("复制成功");
    }

    private void showConfimDialog(final String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("检测到以下文本");
        builder.setMessage(code);
        // Both buttons close the scanner, and only the positive button copies the text first.
        builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                copy(code);
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    private Map<String, String> checkQRCode(String qrCodeString) {
        Map<String, String> result = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(qrCodeString) && qrCodeString.startsWith("http://www.app.example//static/AppDownload/index.html?")) {
                // 54 is the length of the prefix above; the rest is the query string
                String params = qrCodeString.substring(54);
                String[] param = params.split("&");
                if (param != null && param.length > 0) {
                    for (int i = 0; i < param.length; i++) {
                        String[] key_v = param[i].split("=");
                        // Only the first parameter can mark the code as a login code, and the name
                        // match ignores case.
                        if (i == 0 && "TenantQrCodeLogin".equalsIgnoreCase(key_v[0])) {
                            result.put("QRCODE_TYPE", "1");
                        }
                        // A later duplicate key overwrites an earlier one. Because each pair is
                        // split on every "=", the pair a=b=c stores only "b" for a.
                        result.put(key_v[0], key_v[1]);
                    }
                }
            } else if (qrCodeString.startsWith("http://") || qrCodeString.startsWith("https://")) {
                result.put("TYPE_WEB", qrCodeString);
            } else {
                result.put("TYPE_TEXT", qrCodeString);
            }
        } catch (Exception e) {

        }
        // If parsing throws, whatever entries were added before the exception are returned.
        return result;
    }

    private void moveToQRLogin(String key) {
        Intent intent = new Intent(getApplicationContext(), QRLoginActivity.class);
        Bundle bundle = new Bundle();
        // The extra name "key" must match the one QRLoginActivity reads in onCreate.
        bundle.putString("key", key);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("", "打开相机出错");
    }
}
