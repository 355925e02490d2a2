/*
 * Invite-to-download screen built around one fixed download link held in url. The action bar's
 * more button opens a popup menu that either copies that link to the clipboard or opens the SMS
 * composer with an invitation naming the user. Other buttons snapshot the QR-code container as a
 * bitmap, which is then saved to storage or passed to FileOpenUtils for sharing. A further button
 * shares the link as a web card to WeChat through the Umeng share SDK. Both text invitations take
 * the user's real name from the token held by SpUtil.
 */
package com.lordetor.construction.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.ClipboardHelper;
import com.lordetor.common.utils.PopupMenuHelper;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.utils.FileOpenUtils;
import com.lordetor.construction.utils.FileUtil;
import com.lordetor.construction.utils.SpUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_app_down)
public class AppDownActivity extends BaseActivity {
    @ViewInject(R.id.act_qrcode)
    ImageView imgQRCode;
    @ViewInject(R.id.act_mem_invite_container)
    View viewContainer;

    /**
     * This one link is reused by the clipboard copy, the SMS body and the WeChat card.
     */
    private String url = "https://app.example/static/appdownload/";
    private PopupMenu mPopupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setCustomActionBar(R.drawable.header_icon_back_white, R.drawable.header_icon_more_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        showPopMenu();
                        break;
                }
            }
        });

        setTitle("邀请下载");
    }

    private void showPopMenu() {
        // The menu is anchored to imgRight, the right-hand action bar image inherited from
        // BaseActivity, so it drops down from the more icon.
        mPopupMenu = new PopupMenu(this, imgRight);

        //添加menu布局，见res/menu/menu_invite.xml
        PopupMenuHelper.showIcons(mPopupMenu);
        mPopupMenu.inflate(R.menu.menu_invite);

        //设置监听事件
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Items other than SMS and link do nothing here.
                if (menuItem.getItemId() == R.id.menu_invite_sms)
                    inviteSms();
                else if (menuItem.getItemId() == R.id.menu_invite_link)
                    inviteLink();

                return false;
            }
        });

        //显示pop
        mPopupMenu.show();
    }

    private void inviteLink() {
        // The clip is copied with an empty label; only the url text is used when pasting.
        ClipboardHelper.getInstance(this).copyText("", url);
        ToastUtil.info("复制成功");
    }

    private void inviteSms() {
        // The message is the user's real name, then the fixed invitation sentence, then the link.
        StringBuffer bodyString = new StringBuffer();
        bodyString.append(SpUtil.getInstance().getToken().getRealName());
        bodyString.append("邀请你加入建设通，请点击链接进行下载：");
        bodyString.append(url);

        // ACTION_SENDTO with a bare smsto: URI opens an SMS app with no recipient filled in, and
        // the sms_body extra pre-fills the text.
        Intent intentOne = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intentOne.putExtra("sms_body", bodyString.toString());
        startActivity(intentOne);
    }

    @Event(R.id.act_save)
    private void save(View v) {
        // Enabling the drawing cache renders viewContainer into a bitmap. createBitmap copies it
        // before the cache is disabled, which releases the cached bitmap, so obmp stays usable
        // afterwards.
        viewContainer.setDrawingCacheEnabled(true);
        Bitmap obmp = Bitmap.createBitmap(viewContainer.getDrawingCache());
        viewContainer.setDrawingCacheEnabled(false);

        try {
            // Any exception thrown while saving or building the file URI ends in the failure
            // toast.
            String path = FileUtil.saveBitmap(obmp);

            // Broadcasting a media-scan request for the saved file lets gallery apps list the
            // image.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File(path)));
            this.sendBroadcast(scanIntent);

            ToastUtil.info("保存成功");
        } catch (Exception ex) {
            ToastUtil.info("保存失败");
        }
    }

    @Event(R.id.act_wechat)
    private void shareWeixin(View v) {
        StringBuffer bodyString = new StringBuffer();
        bodyString.append(SpUtil.getInstance().getToken().getRealName());
        bodyString.append("邀请你加入建设通");

        // Builds a link card: url as the target, a fixed title, the user's real name plus the
        // invitation text as the description, and the app logo as the thumbnail.
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle("建设通邀请下载");
        umWeb.setDescription(bodyString.toString());
        umWeb.setThumb(new UMImage(this, R.drawable.logo));

        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umWeb)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {

                    }
                }).share();
    }

    @Event(R.id.act_share)
    private void share(View v) {
        // Takes the same snapshot as save, but hands the bitmap to FileOpenUtils.shareFile; a
        // failure only shows a toast.
        viewContainer.setDrawingCacheEnabled(true);
        Bitmap obmp = Bitmap.createBitmap(viewContainer.getDrawingCache());
        viewContainer.setDrawingCacheEnabled(false);

        try {
            FileOpenUtils.shareFile(this, obmp);
        } catch (Exception ex) {
            ToastUtil.info("分享失败");
        }
    }

}
