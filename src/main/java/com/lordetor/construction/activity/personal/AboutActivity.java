/*
 * Shows the about screen: the installed version name, service and privacy texts with tappable
 * links, and rows that open the feature-introduction list, the download and invite screen, or an
 * update check. The update check posts to the version endpoint and compares the returned build
 * number with the installed version code. Only when the server's number is higher does it hand a
 * download prompt to the AllenVersionChecker library; otherwise it shows a toast saying the app is
 * current. Row clicks are bound through xUtils @Event annotations rather than listeners set in
 * onCreate.
 */
package com.lordetor.construction.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.AppUtil;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.base.BaseDialog;
import com.lordetor.construction.model.VersionNumModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_about)
public class AboutActivity extends BaseActivity {
    @ViewInject(R.id.act_about_version)
    TextView txtVersion;
    @ViewInject(R.id.act_about_service)
    TextView txtService;
    @ViewInject(R.id.act_about_privacy)
    TextView txtPrivacy;

    private DownloadBuilder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the human-readable version name, not the numeric version code that checkVersion
        // compares against.
        txtVersion.setText(AppUtil.getVersionName(getApplicationContext()));

        setCustomActionBar(R.drawable.header_back, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                }
            }
        });
        setTitle("关于");

        // LinkMovementMethod makes links inside these texts respond to taps; without it they
        // render but cannot be clicked.
        txtService.setMovementMethod(LinkMovementMethod.getInstance());
        txtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Event(R.id.act_about_version_container)
    private void showVersion(View v) {
        VersionsActivity.open(AboutActivity.this,
                "功能介绍",
                9,
                "");
    }

    @Event(R.id.act_about_down_container)
    private void down(View v) {
        Intent intent = new Intent(AboutActivity.this, com.lordetor.construction.activity.personal.AppDownActivity.class);
        startActivity(intent);
    }

    @Event(R.id.act_about_check_container)
    private void checkVersion(View v) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Every check sends the same request, with Id fixed to "1".
        map.put("Id", "1");

        ConstructionApiCaller caller = new ConstructionApiCaller(
                "/Api/Auth/Account/GetVersionNum",
                new TypeToken<ReponseModel<VersionNumModel>>() {
                }.getType());

        caller.call(map, new ApiCallback<VersionNumModel>() {

            @Override
            public void onSuccess(VersionNumModel entity) {
                // Example: server Num "12" against installed version code 11 gives 12 > 11, so the
                // download prompt is built; Num "11" or an empty Num goes to the up-to-date toast
                // instead.
                if (!TextUtils.isEmpty(entity.getNum())
                        && Integer.parseInt(entity.getNum())
                        > AppUtil.getVersionCode(getApplicationContext())) {
                    // The builder is kept in the builder field. The title is "V" plus the display
                    // version name, so NumName "2.3" gives "V2.3".
                    builder = AllenVersionChecker
                            .getInstance()
                            .downloadOnly(
                                    UIData.create()
                                            .setTitle("V" + entity.getNumName())
                                            .setContent(entity.getContent())
                                            .setDownloadUrl("https://app.example/" + entity.getUrl())
                            );
                    // The same parsed Num becomes the newest version code, and force re-download
                    // makes the library fetch the file again instead of reusing an earlier
                    // download.
                    builder.setNewestVersionCode(Integer.parseInt(entity.getNum()));
                    builder.setForceRedownload(true);
                    // Replaces the library's default prompt with the dialog built in
                    // createCustomDialogOne.
                    builder.setCustomVersionDialogListener(createCustomDialogOne());

                    builder.executeMission(getApplicationContext());
                } else {
                    ToastUtil.info("已是最新版本");
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failure is left to ApiCallback's default handling, so no up-to-date toast
                // appears.
                super.onFailure(msg);
            }
        });
    }

    /**
     * Returns a listener that the library calls with a context and the UIData set above. It
     * inflates dlg_update inside a BaseDialog and copies in the title and content, so the prompt
     * shows, for example, "V2.3" and the release notes.
     */
    private CustomVersionDialogListener createCustomDialogOne() {
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.dlg_update);
            TextView versionTV = (TextView) baseDialog.findViewById(R.id.dlg_update_version);
            TextView contentTV = (TextView) baseDialog.findViewById(R.id.dlg_update_content);

            versionTV.setText(versionBundle.getTitle());
            contentTV.setText(versionBundle.getContent());

            return baseDialog;
        };
    }
}
