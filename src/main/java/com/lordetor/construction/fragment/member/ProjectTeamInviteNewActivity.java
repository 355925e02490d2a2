/*
 * Shows an invitation QR code for the project or for one department under it, and offers ways to
 * pass the invitation on. onCreate reads the parent Member from the "data" extra, fills the titles
 * from the stored login token and requests the invite info. A successful request stores mModel and
 * then encodes its URI into a bitmap on a background task. mModel acts as the gate for copying the
 * link, sending an SMS and sharing to WeChat: each shows a "not generated yet" toast while it is
 * null. Saving and sharing instead snapshot the whole container view as an image.
 */
package com.lordetor.construction.fragment.member;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ClipboardHelper;
import com.lordetor.common.utils.PopupMenuHelper;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.model.InviteInfoModel;
import com.lordetor.construction.model.Member;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.FileOpenUtils;
import com.lordetor.construction.utils.FileUtil;
import com.lordetor.construction.utils.SpUtil;
import com.lordetor.construction.utils.TokenUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;


@ContentView(R.layout.act_member_invite_new)
public class ProjectTeamInviteNewActivity extends BaseActivity {

    @ViewInject(R.id.act_mem_invite_qrcode)
    ImageView imgQRCode;
    @ViewInject(R.id.act_mem_invite_title)
    TextView txtTitle;
    @ViewInject(R.id.act_mem_invite_title_sub)
    TextView txtTitleSub;
    @ViewInject(R.id.act_mem_invite_container)
    View viewContainer;

    private PopupMenu mPopupMenu;

    /**
     * Null until the invite request succeeds, and reset to null when the request fails.
     */
    private InviteInfoModel mModel;

    /**
     * Null when opened from the top level of the team list.
     */
    private Member parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (Member) getIntent().getSerializableExtra("data");
        setCustomActionBar(R.drawable.header_icon_back_white, R.drawable.header_icon_more_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                } else if (v.getId() == R.id.view_actionbar_right) {
                    showPopMenu();
                }
            }
        });
        setTitle("团队邀请");

        // Both title branches read the project name from the stored login token, so a token must
        // exist before this screen opens.
        LoginToken token = SpUtil.getInstance().getToken();

        // The subtitle shows the department name only when a named parent exists.
        if (parent == null || TextUtils.isEmpty(parent.getName())) {
            txtTitle.setText(token.getProjectName());
            txtTitleSub.setVisibility(View.GONE);
        } else {
            txtTitle.setText(token.getProjectName());
            txtTitleSub.setText(parent.getName());
            txtTitleSub.setVisibility(View.VISIBLE);
        }

        // The only call, so every visit asks the server for a newly created invitation.
        getQRCode(true);

        // Asks for storage write permission up front, so the image file can be written by save;
        // both callbacks ignore the result.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }

    private void getQRCode(final boolean isNewCreate) {

        Map<String, Object> map = new HashMap<>();
        map.put("PrjId", TokenUtil.getKey("gpid"));
        // Without a parent, a fixed org id is sent in place of a department id.
        map.put("OrgId", parent == null ? "00000000-0000-0000-0000-000000000000" : parent.getId());
        map.put("ValidLength", -1);
        map.put("IsNewCreate", isNewCreate);
        ConstructionApiCaller apiCaller = new ConstructionApiCaller("/Api/BaseInfo/ProjectInfo/GetInviteInfo",
                new TypeToken<ReponseModel<InviteInfoModel>>() {
                }.getType());
        apiCaller.call(map, new ApiCallback<InviteInfoModel>() {
            @Override
            public void onSuccess(final InviteInfoModel model) {
                mModel = model;
                showQRCode(model);
            }

            @Override
            public void onFailure(String result) {
                super.onFailure(result);
                // Clearing the model makes link, SMS and WeChat actions report that the QR code is
                // not ready.
                mModel = null;
                ToastUtil.info("生成二维码失败");
            }
        });
    }

    private void showQRCode(final InviteInfoModel model) {
        // The QR encoding runs in doInBackground, off the main thread; onPostExecute runs on the
        // UI thread, where the ImageView may be updated.
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                // The bitmap's side length in pixels is the ImageView's measured width at the time
                // the task runs.
                return QRCodeEncoder.syncEncodeQRCode(model.getUri(), imgQRCode.getMeasuredWidth());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null)
                    imgQRCode.setImageBitmap(bitmap);
                else {
                    ToastUtil.info("生成二维码失败");
                }
            }
        }.execute();
    }

    private void showPopMenu() {
        // The menu is anchored to imgRight, a view inherited from BaseActivity, and a new menu is
        // built on every tap.
        mPopupMenu = new PopupMenu(this, imgRight);

        PopupMenuHelper.showIcons(mPopupMenu);
        mPopupMenu.inflate(R.menu.menu_invite);
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_invite_sms) {
                    inviteSms();
                } else if (item.getItemId() == R.id.menu_invite_link) {
                    inviteLink();
                } else if (item.getItemId() == R.id.menu_invite_dd) {
                }

                // Returning false reports the click as not consumed.
                return false;
            }

        });

        mPopupMenu.show();
    }


    private void inviteLink() {
        if (mModel == null) {
            ToastUtil.info("二维码尚未生成");
            return;
        }
        // Only the invite URI is copied, with an empty clip label.
        ClipboardHelper.getInstance(this).copyText("", mModel.getUri());
        ToastUtil.info("复制成功");
    }

    private void inviteSms() {
        if (mModel == null) {
            ToastUtil.info("二维码尚未生成");
            return;
        }
        // The message reads realName 邀请你加入 projectName, then -deptName部门 when a named parent
        // exists, then the registration prompt and the URI.
        StringBuffer text = new StringBuffer();
        LoginToken token = SpUtil.getInstance().getToken();
        text.append(token.getRealName());
        text.append("邀请你加入");
        text.append(token.getProjectName());
        if (parent != null && !TextUtils.isEmpty(parent.getName())) {
            text.append("-");
            text.append(parent.getName());
            text.append("部门");
        }
        text.append("，请点击链接进行注册：");
        text.append(mModel.getUri());
        // smsto: with no number opens an SMS app with the body prefilled through the "sms_body"
        // extra, leaving the recipient to the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:"));
        intent.putExtra("sms_body", text.toString());
        startActivity(intent);
    }

    @Event(R.id.act_mem_invite_save)
    private void save(View v) {
        // The drawing cache is switched on only long enough to take a bitmap of the container,
        // including the QR code and titles.
        viewContainer.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(viewContainer.getDrawingCache());
        viewContainer.setDrawingCacheEnabled(false);
        try {
            // The file is written first, so its path can serve as the MediaStore title and as the
            // target of the scan broadcast that lets galleries index it.
            String filePath = FileUtil.saveBitmap(bitmap);
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, filePath, null);
            Intent intent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filePath));
            intent.setData(uri);
            sendBroadcast(intent);
            ToastUtil.info("保存成功");
        } catch (Exception e) {
            ToastUtil.info("保存失败");
        }
    }

    @Event(R.id.act_mem_invite_share_weixin)
    private void shareWeixin(View v) {
        if(mModel == null){
            ToastUtil.info("二维码尚未生成");
            return;
        }
        // Builds the same text as the SMS but without the link, because the UMWeb carries the URI
        // itself.
        StringBuffer text = new StringBuffer();
        LoginToken token = SpUtil.getInstance().getToken();
        text.append(token.getRealName());
        text.append("邀请你加入");
        text.append(token.getProjectName());
        if (parent != null && !TextUtils.isEmpty(parent.getName())) {
            text.append("-");
            text.append(parent.getName());
            text.append("部门");
        }

        UMWeb web = new UMWeb(mModel.getUri());
        web.setTitle("建设通邀请注册");
        web.setDescription(text.toString());
        web.setThumb(new UMImage(this, R.drawable.logo));

        // Shares a web card to WeChat with the app logo as its thumbnail; all four result
        // callbacks are empty, so the outcome is not reported.
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    @Event(R.id.act_mem_invite_share)
    private void share(View v) {
        // Takes the same container snapshot as save, but hands the bitmap to
        // FileOpenUtils.shareFile instead of storing it in the gallery.
        viewContainer.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(viewContainer.getDrawingCache());
        viewContainer.setDrawingCacheEnabled(false);
        try {
            FileOpenUtils.shareFile(this, bitmap);
        } catch (Exception e) {
            ToastUtil.info("分享失败");
        }
    }
}
