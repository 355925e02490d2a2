// Stand-in for AgentWeb's IWebLayout (a WebView wrapper, not served): what AgentWeb asks of a layout given to setWebLayout.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {

    /** The view to put in the AgentWeb parent; it contains getWebView(). */
    ViewGroup getLayout();

    WebView getWebView();
}
