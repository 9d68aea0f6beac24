/*
 * Web view whose page can call native plugins. The constructor enables JavaScript, installs a
 * client and a chrome client that forward to the single listener, and exposes Bridge as
 * WindVaneNative. A page call arrives on the JavaScript thread and is posted to the main thread.
 * From there, call finds or creates this view's plugin instance and invokes the method
 * reflectively. Both setWebViewListener overloads replace the same listener slot.
 */
package com.mintegral.msdk.mtgjscommon.windvane;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mintegral.msdk.base.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A web view that hands its page events to one listener and lets its page call the plugins of
 * {@link JsBridge}: {@code WindVaneNative.call(plugin, method, callbackId, params)} from JavaScript;
 * answers come back to the page's {@code window.WindVane.onSuccess(callbackId, data)}
 * ({@link JsBridge#notifyJs}).
 */
public class WindVaneWebView extends WebView {
    private static final String TAG = "WindVaneWebView";
    /**
     * One plugin instance per name for this view, created lazily; Bridge calls reach it only
     * through the main-thread handler.
     */
    private final Map<String, WindVanePlugin> plugins = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WindVaneWebViewListener listener;
    private Object object;

    public WindVaneWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript must be on for the page to reach WindVaneNative at all.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new Client());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) {
                    listener.onProgress(newProgress);
                }
            }
        });
        // Only the @JavascriptInterface methods of Bridge are visible to the page.
        addJavascriptInterface(new Bridge(), "WindVaneNative");
    }

    public void setWebViewListener(WindVaneWebViewListener listener) {
        this.listener = listener;
    }

    /** The same events under the {@link WebViewListener} names. */
    public void setWebViewListener(final WebViewListener l) {
        // A null listener clears the slot; otherwise the events are adapted to the WebViewListener
        // names.
        this.listener = l == null ? null : new WindVaneWebViewListener() {
            @Override
            public boolean shouldOverrideUrl() {
                // Always false, so the web view loads every URL itself.
                return false;
            }

            @Override
            public void onSslError(WebView view, SslErrorHandler handler, SslError error) {
                l.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onProgress(int progress) {
                l.onProgressChanged(progress);
            }

            @Override
            public void onError(WebView view, int errorCode, String description, String failingUrl) {
                l.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageUpdated() {
                l.onRenderFinished();
            }

            @Override
            public void onPageStarted() {
                l.onLoadStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Both callbacks fire, in this order; the boolean that onLoadFinished returns is
                // ignored.
                l.onLoadFinished();
                l.onPageFinished(view, url);
            }
        };
    }

    public WindVaneWebViewListener getWebViewListener() {
        return listener;
    }

    /** The page's data object, which the plugins read. */
    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Runs a page call (on the main thread): plugin.method(new WindVaneCall(this, callbackId), params).
     *
     * @return false when the plugin or method is unknown
     */
    public boolean call(String plugin, String method, String callbackId, String params) {
        try {
            WindVanePlugin p = plugins.get(plugin);
            if (p == null) {
                p = JsBridge.create(plugin);
                // An unknown name is not cached, so a later call tries to create it again.
                if (p == null) {
                    LogUtil.w(TAG, "no plugin " + plugin);
                    return false;
                }
                // Cached, so a second call to the same plugin reuses the instance and its state.
                plugins.put(plugin, p);
            }
            // A new WindVaneCall per call carries the callback id, so notifyJs answers the right
            // page request.
            return p.invoke(method, new WindVaneCall(this, callbackId), params);
        } catch (ReflectiveOperationException e) {
            LogUtil.e(TAG, "plugin " + plugin, e);
            return false;
        }
    }

    /** What the page sees as window.WindVaneNative; calls arrive off the main thread and move onto it. */
    final class Bridge {
        @JavascriptInterface
        public void call(final String plugin, final String method, final String callbackId, final String params) {
            // Posted to the main thread, because the web view and plugins must be used there; the
            // boolean result is dropped, so the page learns of a failure only by getting no
            // answer.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WindVaneWebView.this.call(plugin, method, callbackId, params);
                }
            });
        }
    }

    private final class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no listener this is false, so the web view handles the URL itself.
            return listener != null && listener.shouldOverrideUrl();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (listener != null) {
                listener.onPageStarted();
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            if (listener != null) {
                listener.onPageUpdated();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.onError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (listener != null) {
                listener.onSslError(view, handler, error);
            }
            // Cancel runs after the listener has seen the error, and also when there is no
            // listener, so the load stops in every case.
            handler.cancel();
        }
    }
}
