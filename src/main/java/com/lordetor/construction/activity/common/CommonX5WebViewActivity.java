/*
 * Shows a page in an X5 WebView with an optional action bar and share menu, and attaches a token
 * to requests for a fixed set of plain-http hosts. onCreate picks the action bar from the intent
 * extras, then either exchanges the stored login token for a page token or uses the stored token
 * directly. loadWeb then sets up settings, clients and the "android" JavaScript bridge before
 * loading getUrl. Each followed link passes through dealUrl, which adds a "t" query parameter and
 * an "auth" header when isJstUrl matches. After each page finishes, its html is sent back through
 * the bridge to showSource, which keeps the meta description for showShare.
 */
package com.lordetor.construction.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ClipboardHelper;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.SpUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_common_x5web)
public class CommonX5WebViewActivity extends BaseActivity {

    /**
     * Injected from the layout by xutils; used by all the loading, sharing and back methods and
     * destroyed in onDestroy.
     */
    @ViewInject(R.id.webview)
    private WebView webView;
    private String h5Token;

    /**
     * Description of the page now shown, set by showSource; null when the page has none, in which
     * case showShare builds its own text.
     */
    private String mWebDescription;

    /**
     * @param changeToken 是否更换token
     */
    public static void open(Activity activity, String url, boolean hasAppNavi, boolean changeToken) {
        // Same as the five-argument open with hasShareButton set to false.
        Intent intent = new Intent(activity, CommonX5WebViewActivity.class);
        intent.putExtra("hasAppNavi", hasAppNavi);
        intent.putExtra("url", url);
        intent.putExtra("changeToken", changeToken);
        intent.putExtra("hasShareButton", false);
        activity.startActivity(intent);
    }

    /**
     * @param changeToken 是否更换token
     */
    public static void open(Activity activity, String url, boolean hasAppNavi, boolean changeToken, boolean hasShareButton) {
        Intent intent = new Intent(activity, CommonX5WebViewActivity.class);
        intent.putExtra("hasAppNavi", hasAppNavi);
        intent.putExtra("url", url);
        intent.putExtra("changeToken", changeToken);
        intent.putExtra("hasShareButton", hasShareButton);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Three layouts come from the extras: back plus "more" button, back only, or no action bar
        // at all when hasAppNavi is false.
        if (getIntent().getBooleanExtra("hasAppNavi", false)) {

            if (getIntent().getBooleanExtra("hasShareButton", false)) {

                setCustomActionBar(R.drawable.header_icon_back_white, R.drawable.header_icon_more_white, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {

                            case R.id.view_actionbar_left:
                                finish();
                                break;
                            // The right "more" icon opens the share board.
                            case R.id.view_actionbar_right:

                                showShare();

                                break;
                        }
                    }
                });

            } else {

                setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        switch (view.getId()) {
                            case R.id.view_actionbar_left:
                                finish();
                                break;
                        }
                    }
                });
            }

        } else {

            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }

        // h5Token must be set before loadWeb, because getUrl appends it to the start url. With
        // changeToken the page waits for the exchange reply. Otherwise the stored login token is
        // used at once and loadWeb runs immediately.
        if (getIntent().getBooleanExtra("changeToken", false)) {
            exchangeToken();
        } else {
            h5Token = SpUtil.getInstance().getToken().getToken();
            loadWeb();
        }
    }

    /**
     * 这里需要在调用分享功能的Activity里面添加一下代码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK, so it gets the results of the apps it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a share card from the current url and title, with the description falling back to
     * "我分享了" plus the title when showSource found none. The board lists three platforms plus three
     * custom buttons. The click callback dispatches on the button keyword, and any other entry
     * starts a new ShareAction for the chosen platform with the same card.
     */
    private void showShare() {

        UMWeb web = new UMWeb(webView.getUrl());
        web.setTitle(webView.getTitle());//标题
        web.setDescription(TextUtils.isEmpty(mWebDescription) ? ("我分享了" + webView.getTitle()) : mWebDescription);//描述
        web.setThumb(new UMImage(this, R.drawable.logo));  //本地图片

        // All callbacks are empty, so share results are not reported to the user.
        UMShareListener mShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };

        ShareAction action = new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DINGTALK)
                .addButton("浏览器打开", "umeng_sharebutton_browser", "info_icon_1", "info_icon_1")
                .addButton("复制链接", "umeng_sharebutton_copy", "icon_share_board_link", "icon_share_board_link")
                .addButton("刷新", "umeng_sharebutton_refresh", "icon_share_board_refresh","icon_share_board_refresh")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // These keywords must match the second argument given to addButton above.
                        if (snsPlatform.mKeyword.equals("umeng_sharebutton_browser")) {
                            openBrowser();
                        } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_copy")) {
                            copy();
                        } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_refresh")) {
                            refresh();
                        } else {
                            new ShareAction(CommonX5WebViewActivity.this).setPlatform(share_media).setCallback(mShareListener)
                                    .withMedia(web).share();
                        }
                    }
                })
                .setCallback(mShareListener);
        action.open();
    }

    // 打开浏览器
    private void openBrowser() {

        // Opens the current url in whatever app handles ACTION_VIEW for it.
        Intent intent= new Intent();
        intent.setData(Uri.parse(webView.getUrl()));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    // 分享
    private void share() {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        shareIntent.setType("text/plain");

        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    // 刷新
    private void refresh() {

        webView.reload();
    }

    // 复制
    private void copy() {

        // Copies the current url with an empty label, then confirms with a toast.
        ClipboardHelper.getInstance(this).copyText("", webView.getUrl());
        ToastUtil.info("复制成功");
    }

    /**
     * Called by page script through the "android" bridge after each page finishes. It parses the
     * html and keeps the content of the first meta description. When there is no such tag, get(0)
     * throws and the catch clears the field.
     */
    @JavascriptInterface
    public void showSource(String html) {

        Document doc = Jsoup.parse(html);
        try {
            mWebDescription = doc.select("meta[name=description]").get(0).attr("content");
        } catch (Exception e) {
            mWebDescription = null; // 本页没有description，不用上一页的

            e.printStackTrace();
        }
    }

    /**
     * Lets page script close the activity by calling window.android.finishPage().
     */
    @JavascriptInterface
    public void finishPage() {
        finish();
    }

    /**
     * The back key steps back through the page history first, and leaves the activity only when
     * there is no earlier page.
     */
    private void doBack() {

        if (!webView.canGoBack()) {
            super.onBackPressed();
        } else {
            webView.goBack();
        }
    }

    /**
     * Sends the stored login token as "Id" to the exchange endpoint, and only a successful reply
     * stores the new h5Token and loads the page. On failure the progress dialog is dismissed and
     * the callback's default failure handling runs.
     */
    private void exchangeToken() {

        LoginToken token = SpUtil.getInstance().getToken();
        Map<String, Object> params = new HashMap<>();
        params.put("Id", token.getToken());
        new ConstructionApiCaller("/Api/Auth/Account/ExchangeToken", new TypeToken<ReponseModel<H5Token>>() {
        }.getType()).call(params, new ApiCallback<H5Token>() {
            @Override
            public void onSuccess(H5Token data) {
                h5Token = data.getNewToken();
                loadWeb();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissPgDialog();
                super.onFailure(errorMsg);
            }
        });
    }

    /**
     * Must run after h5Token is set. JavaScript is enabled because both the description script and
     * the bridge methods depend on it.
     */
    private void loadWeb() {

        com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 打开js支持

        // 不保存密码
        settings.setSavePassword(false);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许JavaScript开窗
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);

        // A static call, so it applies to X5 WebViews process-wide and not only to this one.
        com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(false);

        webView.setWebViewClient(new WebViewClient() {

            // Both overloads route to dealUrl, so the old and new callback paths treat links the
            // same way.
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {

                return dealUrl(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest) {
                return dealUrl(webView, webResourceRequest.getUrl().toString());
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            // Runs after every page load, including pages reached by links, so mWebDescription
            // follows the page being shown. The script relies on the interface registered as
            // "android" below.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 把页面源码传给showSource，用于读取description
                view.loadUrl("javascript:window.android.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });

        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onReceivedTitle(webView, s);

                setTitle(s);
            }
        });

        // The name "android" must match window.android in the onPageFinished script and in pages
        // that call finishPage.
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(getUrl());
    }

    @Override
    public void onBackPressed() {

        doBack();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView is released while the activity is still
        // being torn down.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Only urls that match isJstUrl are changed, for example ".../a?x=1" becomes ".../a?x=1&t="
     * plus the token unless a "t" parameter already exists, and ".../a" becomes ".../a?t=" plus
     * the token. Other urls load unchanged with an empty header map. It returns true because the
     * url has already been loaded here.
     */
    private boolean dealUrl(com.tencent.smtt.sdk.WebView webView, String url) {

        if (url.contains("?")) {
            if (isJstUrl(url) && Uri.parse(url).getQueryParameter("t") == null) {
                url = url + "&t=" + h5Token;
            }
        } else {
            if (isJstUrl(url)) {
                url = url + "?t=" + h5Token;
            }
        }

        webView.loadUrl(url, retriveHeader(url));//有些H5需要在header里面加token

        return true;
    }

    /**
     * The auth header is added only for matching hosts and only when h5Token is non-empty;
     * otherwise the map is empty.
     */
    private Map retriveHeader(String url) {
        Map header = new HashMap();
        if (!TextUtils.isEmpty(h5Token) && isJstUrl(url)) {
            header.put("auth", h5Token);
        }
        return header;
    }

    /**
     * Falls back to a fixed default page when the extra is empty. Unlike dealUrl, it appends "t"
     * without checking for an existing one, and it is recomputed on each call.
     */
    private String getUrl() {
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = "http://portal.example/Link/epidemic-app/index.html";
        }

        if (url.contains("?")) {
            if (isJstUrl(url)) {
                url = url + "&t=" + h5Token;
            }
        } else {
            if (isJstUrl(url)) {
                url = url + "?t=" + h5Token;
            }
        }

        return url;
    }

    /**
     * Matches only the plain "http" scheme on one of the listed hosts, compared exactly, so https
     * urls on those hosts and urls without a host return false.
     */
    private boolean isJstUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return "http".equals(uri.getScheme()) && ("portal.example".equals(host)
                || "203.0.113.10".equals(host)
                || "portal.example".equals(host)
                || "accounts.example".equals(host));
    }


    /**
     * Body of the exchange reply; only newToken is read here.
     */
    class H5Token {

        private String RealName;
        private String newToken;

        public String getNewToken() {
            return newToken;
        }

        public void setNewToken(String newToken) {
            this.newToken = newToken;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String realName) {
            RealName = realName;
        }
    }
}
