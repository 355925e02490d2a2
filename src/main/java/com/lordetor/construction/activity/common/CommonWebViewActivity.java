/*
 * Shows a web page in an AgentWeb view once the stored login token has been exchanged for a page
 * token. onCreate sets up the back button and calls exchangeToken. On success, the new token is
 * kept in h5Token and loadWeb builds the AgentWeb inside the container and loads the intent's url
 * with an "auth" header. Every link the page then follows goes through mWebViewClient to dealUrl,
 * which reloads it with the header only when its host matches the start url's host. mAgentWeb
 * stays null until the exchange succeeds, so the back and lifecycle methods check it first.
 */
package com.lordetor.construction.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 这是AgentWeb的webview
 */
@ContentView(R.layout.act_common_web)
public class CommonWebViewActivity extends BaseActivity {

    private String h5Token;
    @ViewInject(R.id.container)
    LinearLayout mLinearLayout;
    protected AgentWeb mAgentWeb;

    /**
     * The url extra set here is read again by getUrl each time it is needed.
     */
    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Routes every main navigation through dealUrl, so followed links get the same header rule as
     * the start page.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return dealUrl(view, url);
        }
    };

    /**
     * Each page's reported title replaces the activity title.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the left action-bar view is handled, and it finishes the activity directly, while
        // the system back key first walks the page history in doBack.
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

        // Page loading waits for this request; if it fails, no web view is ever built.
        exchangeToken();
    }

    /**
     * AgentWeb's back() goes to the previous page when there is one; when it cannot, the activity
     * is left.
     */
    private void doBack() {

        // mAgentWeb is only created once the token exchange has succeeded
        if (mAgentWeb == null || !mAgentWeb.back()) {
            super.onBackPressed();
        }
    }

    /**
     * Sends the stored login token as "Id" to the exchange endpoint, and only a successful reply
     * leads to loadWeb. On failure the progress dialog is dismissed and the callback's default
     * failure handling runs.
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

    private void loadWeb() {

        // -1 is MATCH_PARENT, so the web view fills the container. The header given to
        // additionalHttpHeader is bound to the start url only, and later links get theirs from
        // retriveHeader.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator()//使用默认进度条
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .additionalHttpHeader(getUrl(), "auth", h5Token)//有些H5需要在header里面加token
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings,成功后会马上调用 WebView#loadUrl();
                .go(getUrl());

    }

    @Override
    public void onBackPressed() {

        doBack();
    }

    /**
     * Loads the url itself with headers and returns true, so the WebView does not also load it
     * without them.
     */
    private boolean dealUrl(WebView view, String url) {

        view.loadUrl(url, retriveHeader(url));//有些H5需要在header里面加token

        return true;
    }

    /**
     * A link on the same host as the start url gets the auth header, while a link on another host,
     * or any link while h5Token is empty, gets an empty map. Two urls that both have no host also
     * compare equal.
     */
    private Map retriveHeader(String url) {
        Map header = new HashMap();
        // token只发给打开的页面所在的主机
        if (!TextUtils.isEmpty(h5Token) && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getUrl()).getHost())) {
            header.put("auth", h5Token);
        }
        return header;
    }

    /**
     * Read from the intent on each call; null when the extra is absent.
     */
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * Lifecycle calls are forwarded only once the AgentWeb exists.
     */
    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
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
