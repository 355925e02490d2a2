// Replacement for AgentWeb's PreAgentWeb (a WebView wrapper, not served): only the members this app calls.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /** Applies the WebView settings (JavaScript and DOM storage on). */
    public PreAgentWeb ready() {
        agentWeb.applySettings();
        return this;
    }

    /** Loads url, with the headers added for it, and returns the AgentWeb. */
    public AgentWeb go(String url) {
        agentWeb.load(url);
        return agentWeb;
    }
}
