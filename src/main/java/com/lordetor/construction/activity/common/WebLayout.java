/*
 * Layout provider for AgentWeb: a FrameLayout holding one WebView that fills it.
 */
package com.lordetor.construction.activity.common;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.IWebLayout;

/** The layout AgentWeb puts its WebView in. */
public class WebLayout implements IWebLayout {
    private final FrameLayout layout;
    private final WebView webView;

    public WebLayout(Activity activity) {
        layout = new FrameLayout(activity);
        webView = new WebView(activity);
        // -1 is MATCH_PARENT for both width and height.
        layout.addView(webView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public ViewGroup getLayout() {
        // Both getters return the same instances created in the constructor.
        return layout;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
