package com.mintegral.msdk.mtgjscommon.windvane;

/**
 * One call from a page: the web view it came from and the page's callback id for the answer.
 */
public class WindVaneCall {
    public WindVaneWebView webView;
    public String callbackId;

    public WindVaneCall(WindVaneWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }
}
