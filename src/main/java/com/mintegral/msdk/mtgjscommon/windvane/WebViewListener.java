package com.mintegral.msdk.mtgjscommon.windvane;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * The {@link WindVaneWebViewListener} events under other names;
 * {@link WindVaneWebView#setWebViewListener(WebViewListener)} maps one onto the other.
 */
public interface WebViewListener {
    void onRenderFinished();

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean onLoadFinished();

    void onProgressChanged(int progress);

    void onLoadStarted();

    void onPageFinished(WebView view, String url);
}
