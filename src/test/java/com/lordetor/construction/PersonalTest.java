/*
 * Covers the personal screens: the update check, the release-notes list fed by the message sync,
 * editing account name, password and phone, QR scanning with its three outcomes, in-app web pages
 * and the token they receive, and the invite screen. Each test signs in through login(name) and
 * then drives the screens with clicks and typed text. Results are read back from views, toasts,
 * the clipboard or the test server's account and session records. Private popup menus are reached
 * by reflection, and camera frames are built locally by encoding QR codes.
 */
package com.lordetor.construction;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lordetor.construction.activity.common.CommonWebViewActivity;
import com.lordetor.construction.activity.common.CommonX5WebViewActivity;
import com.lordetor.construction.activity.personal.AboutActivity;
import com.lordetor.construction.activity.personal.AppDownActivity;
import com.lordetor.construction.activity.personal.VersionsActivity;
import com.lordetor.construction.db.MsgV2ItemModel;
import com.lordetor.construction.service.GetMsgDataService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import android.os.Looper;
import com.lordetor.construction.activity.personal.PInfoAccountActivity;
import com.lordetor.construction.activity.personal.PInfoActivity;
import com.lordetor.construction.activity.personal.PInfoPhoneActivity;
import com.lordetor.construction.activity.personal.PInfoPwdActivity;
import com.lordetor.construction.activity.qrcode.QRLoginActivity;
import com.lordetor.construction.activity.qrcode.ScanActivity;
import com.lordetor.construction.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends AppTest {

    private void login(String name) {
        // Stores a token issued by the test server for the named account as the app's "user"
        // preference.
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user(name))));
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String clipboard() {
        // Reads the text of the first item of the primary clip, which throws if nothing has been
        // copied.
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aboutChecksForAnUpdate() {
        login("zhangsan");
        AboutActivity about = start(AboutActivity.class);
        // The installed version is 1.0.0 and the server offers 1.1.0, so the check opens the
        // update dialog.
        assertEquals("1.0.0", text(about, R.id.act_about_version));
        click(about, R.id.act_about_check_container);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V1.1.0", ((TextView) dialog.findViewById(R.id.dlg_update_version)).getText().toString());
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        // Confirming starts a view intent on the APK URL that the server supplied.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://app.example/static/appdownload/jst-1.1.0.apk", download.getDataString());
        // Once the server's version data changes, the same check only reports that the app is up
        // to date.
        server.personal.setVersion("1", "1");
        click(about, R.id.act_about_check_container);
        waitForToast("已是最新版本");
    }

    @Test
    public void featureNotesShowTheSyncedType9Messages() throws Exception {
        // Empties the message table so that every item the list shows comes from this sync.
        JstApplication.getApplication().getDB().delete(MsgV2ItemModel.class);
        login("zhangsan");
        AboutActivity about = start(AboutActivity.class);
        click(about, R.id.act_about_version_container);
        VersionsActivity notes = next(about, VersionsActivity.class);
        // The sync requested while opening these screens is run by hand, as in the message tests.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(GetMsgDataService.class, sync).create().startCommand(0, 1);
        RecyclerView list = notes.findViewById(R.id.act_static_list);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Every synced item shown on this screen must be of type 9.
            assertEquals(9, ((MsgV2ItemModel) item).getType());
        }
    }

    @Test
    public void accountInfoAndAccountName() {
        login("zhangsan");
        PInfoActivity info = start(PInfoActivity.class);
        assertEquals("zhangsan", text(info, R.id.act_pinfo_account));
        assertEquals("修改密码", text(info, R.id.act_pinfo_pwd));
        assertEquals("13800000001", text(info, R.id.act_pinfo_phone));
        click(info, R.id.act_pinfo_account_container);
        PInfoAccountActivity account = next(info, PInfoAccountActivity.class);
        type(account, R.id.act_pinfo_account, "zs");
        click(account, R.id.view_actionbar_right);
        // Too-short names are rejected without a server call, so the toast is there at once and no
        // wait is needed.
        assertEquals("账号长度过短，请至少输入3位", ShadowToast.getTextOfLatestToast());
        type(account, R.id.act_pinfo_account, "lisi");
        click(account, R.id.view_actionbar_right);
        // "lisi" already exists, so this rejection comes from the server and needs a wait.
        waitForToast("该账号已存在");
        type(account, R.id.act_pinfo_account, "zhangsan01");
        click(account, R.id.view_actionbar_right);
        waitForToast("设置成功");
        assertTrue(account.isFinishing());
        // The account name changed, so the server record is found by phone number; the stored
        // token is updated as well.
        assertEquals("zhangsan01", server.accounts.user("13800000001").Account);
        assertEquals("zhangsan01", SpUtil.getInstance().getToken().getAccount());
    }

    @Test
    public void setFirstPasswordThenChangeItCheckingTheOldOne() {
        login("wangwu");
        PInfoActivity info = start(PInfoActivity.class);
        // wangwu starts without a password, so the screen offers to set one.
        assertEquals("请设置密码", text(info, R.id.act_pinfo_pwd));
        click(info, R.id.act_pinfo_pwd_container);
        PInfoPwdActivity set = next(info, PInfoPwdActivity.class);
        type(set, R.id.act_pinfo_pwd_1, "abc123");
        type(set, R.id.act_pinfo_pwd_2, "abc124");
        click(set, R.id.view_actionbar_right);
        // A mismatch between the two entries is caught on the device, before any server call.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.act_pinfo_pwd_2, "abc123");
        click(set, R.id.view_actionbar_right);
        waitForToast("设置成功");
        assertEquals("abc123", server.accounts.user("wangwu").Password);

        // The screen is reopened, so its label reflects the password that now exists.
        info = start(PInfoActivity.class);
        assertEquals("修改密码", text(info, R.id.act_pinfo_pwd));
        click(info, R.id.act_pinfo_pwd_container);
        PInfoPwdActivity update = next(info, PInfoPwdActivity.class);
        type(update, R.id.act_pinfo_pwd_old, "wrong123");
        type(update, R.id.act_pinfo_pwd_new1, "newpass1");
        type(update, R.id.act_pinfo_pwd_new2, "newpass1");
        click(update, R.id.view_actionbar_right);
        waitForToast("原密码错误");
        // A wrong old password is refused, and the server keeps the password set above.
        assertEquals("abc123", server.accounts.user("wangwu").Password);
        type(update, R.id.act_pinfo_pwd_old, "abc123");
        click(update, R.id.view_actionbar_right);
        waitForToast("修改成功");
        assertEquals("newpass1", server.accounts.user("wangwu").Password);
    }

    @Test
    public void changePhoneWithSmsCode() {
        login("zhangsan");
        PInfoPhoneActivity phone = start(PInfoPhoneActivity.class);
        type(phone, R.id.act_pinfo_phone, "13900000009");
        click(phone, R.id.act_pinfo_get_code);
        waitForToast("验证码发送成功");
        String code = server.accounts.smsCode("regist", "13900000009");
        // Types a code that cannot match the real one: "111111" when the issued code is "000000",
        // otherwise "000000".
        type(phone, R.id.act_pinfo_code, "000000".equals(code) ? "111111" : "000000");
        click(phone, R.id.view_actionbar_right);
        waitForToast("验证码错误或已失效");
        type(phone, R.id.act_pinfo_code, code);
        click(phone, R.id.view_actionbar_right);
        waitForToast("修改成功");
        // The record is now found by the new phone number and still belongs to zhangsan.
        assertEquals("zhangsan", server.accounts.user("13900000009").Account);
        assertEquals("13900000009", SpUtil.getInstance().getToken().getPhone());
    }

    private ScanActivity scan(String content) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = start(ScanActivity.class);
        // Decodes the frame through the scanner view and checks the result before the app reacts
        // to it.
        assertEquals(content, ((ZXingView) scan.findViewById(R.id.zxingview)).decodeFrame(frame(content)));
        return scan;
    }

    /** A camera frame showing the QR code of the content. */
    private static Bitmap frame(String content) throws Exception {
        // Encodes the content as a 240x240 QR matrix.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int i = 0; i < pixels.length; i++) {
            // Fills pixels row by row, as createBitmap expects: index i is x = i % 240, y = i /
            // 240, so i = 241 is (1, 1). Dark modules become opaque black and the rest opaque
            // white.
            pixels[i] = matrix.get(i % 240, i / 240) ? 0xff000000 : 0xffffffff;
        }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void scannerSpotsAgainWhenTheUserComesBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        // Runs pending main-looper work so that the camera starts once the permission has been
        // granted.
        shadowOf(Looper.getMainLooper()).idle(); // the camera is started once the permission is granted
        // A full pause-to-resume round trip before decoding checks that the scanner works again
        // after the user comes back.
        ScanActivity scan = controller.pause().stop().restart().start().resume().get();
        assertEquals("JST-0042", ((ZXingView) scan.findViewById(R.id.zxingview)).decodeFrame(frame("JST-0042")));
    }

    @Test
    public void scanConfirmsWebLoginOpensUrlOrCopiesText() throws Exception {
        login("lisi");
        // A URL carrying the TenantQrCodeLogin parameter leads to the web-login confirmation
        // screen.
        ScanActivity scan = scan("http://www.app.example//static/AppDownload/index.html?TenantQrCodeLogin=web-8f3a21&from=pc");
        QRLoginActivity confirm = next(scan, QRLoginActivity.class);
        click(confirm, R.id.act_qrlogin_submit);
        waitFor(confirm::isFinishing);
        // After confirming, the server's session keyed by that parameter value holds lisi's
        // account.
        assertEquals("lisi", server.personal.qrSessions.get("web-8f3a21").Account);

        scan = scan("https://example.org/page?id=1");
        // Any other URL opens in the X5 web screen, with the scanned text as its "url" extra.
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(CommonX5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/page?id=1", web.getStringExtra("url"));

        scan = scan("JST-0042");
        // Plain text brings up a dialog; confirming it copies the text and closes the scanner.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(scan::isFinishing);
        assertEquals("JST-0042", clipboard());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void webPageGetsTheExchangedToken() throws Exception {
        login("zhangsan");
        com.lordetor.construction.activity.MainActivity main = start(com.lordetor.construction.activity.MainActivity.class);
        click(main, R.id.act_main_my);
        click(main, R.id.frag_my_goweb); // 防疫
        CommonX5WebViewActivity web = next(main, CommonX5WebViewActivity.class);
        // getView() of the wrapper web view gives the platform WebView that Robolectric shadows.
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webview)).getView();
        waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        String url = shadowOf(view).getLastLoadedUrl();
        // The page is loaded with the exchanged token appended as the "t" parameter.
        assertTrue(url, url.startsWith("http://portal.example/Link/epidemic-app/index.html?t="));
        // The request goes through an HTTP proxy at the test server's local port. The page must
        // contain the account's display name, so the token has to resolve to zhangsan.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("张三"));
        // The page title reported to the chrome client becomes the action-bar title.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "疫情防控");
        assertEquals("疫情防控", text(web, R.id.view_actionbar_title));
    }

    /** A page's link to another site gets neither the token nor its header; one on the page's own site does. */
    @Test
    public void webPageTokenGoesOnlyToItsOwnSite() {
        login("zhangsan");
        String page = "http://portal.example/Link/epidemic-app/index.html";
        CommonX5WebViewActivity x5 = start(CommonX5WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonX5WebViewActivity.class).putExtra("url", page));
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) x5.findViewById(R.id.webview)).getView();
        // portal.example.org is a different host from the page's portal.example, so the link loads
        // with no extra headers.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://portal.example.org/news");
        assertEquals("http://portal.example.org/news", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getLastAdditionalHttpHeaders().isEmpty());

        CommonWebViewActivity web = start(CommonWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("url", page));
        ViewGroup container = web.findViewById(R.id.container);
        waitFor(() -> container.getChildCount() > 0);
        // CommonWebViewActivity nests its WebView two levels down inside the container, and it is
        // added asynchronously, hence the wait above.
        android.webkit.WebView agent = (android.webkit.WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        for (String url : new String[]{"http://portal.example/Link/news.html", "http://example.org/news"}) {
            // The WebResourceRequest is a dynamic proxy that returns the Uri for every method, so
            // getUrl() yields the link being tested.
            shadowOf(agent).getWebViewClient().shouldOverrideUrlLoading(agent, (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url)));
            // The "auth" header must be present exactly when the URL is on portal.example; the URL
            // serves as the failure message.
            assertEquals(url, url.contains("portal"), shadowOf(agent).getLastAdditionalHttpHeaders().containsKey("auth"));
        }
    }

    @Test
    public void inviteToDownload() throws Exception {
        login("zhangsan");
        AppDownActivity down = start(AppDownActivity.class);
        click(down, R.id.act_save);
        // Saving shows its toast at once, so no wait is needed.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        click(down, R.id.act_share);
        Intent chooser = shadowOf(down).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps an image intent in a chooser.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        click(down, R.id.view_actionbar_right);
        Field field = AppDownActivity.class.getDeclaredField("mPopupMenu");
        field.setAccessible(true);
        // mPopupMenu is private and is read by reflection, so its items can be fired without
        // showing the menu.
        PopupMenu menu = (PopupMenu) field.get(down);
        menu.getMenu().performIdentifierAction(R.id.menu_invite_link, 0);
        // The link item copies the download page URL to the clipboard.
        assertEquals("https://app.example/static/appdownload/", clipboard());
        menu.getMenu().performIdentifierAction(R.id.menu_invite_sms, 0);
        Intent sms = shadowOf(down).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS item starts a SENDTO intent whose body begins with the invitation text and the
        // sender's name.
        assertTrue(sms.getStringExtra("sms_body").startsWith("张三邀请你加入建设通"));
    }
}
