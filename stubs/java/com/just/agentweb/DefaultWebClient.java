// Stand-in for AgentWeb's DefaultWebClient (a WebView wrapper, not served): only the members this app calls.
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        ASK
    }
}
