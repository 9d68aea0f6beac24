package com.mintegral.msdk.mtgjscommon.windvane;

/**
 * One call from a page: the web view it came from and the page's callback id for the answer.
 */
public class a {
    public WindVaneWebView a;
    public String b;

    public a(WindVaneWebView webView, String callbackId) {
        this.a = webView;
        this.b = callbackId;
    }
}
