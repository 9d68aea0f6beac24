package com.mintegral.msdk.mtgjscommon.windvane;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Page events of a {@link WindVaneWebView}, on the main thread.
 */
public interface WindVaneWebViewListener {
    /** True keeps the web view from following a link the page opens. */
    boolean shouldOverrideUrl();

    void onSslError(WebView view, SslErrorHandler handler, SslError error);

    void onProgress(int progress);

    void onError(WebView view, int errorCode, String description, String failingUrl);

    /** The new page's content is about to be drawn. */
    void onPageUpdated();

    void onPageStarted();

    void onPageFinished(WebView view, String url);

    /** The page's readyStatus call: 1 ready, other values not ready. */
    default void onReadyStatus(int isReady) {
    }
}
