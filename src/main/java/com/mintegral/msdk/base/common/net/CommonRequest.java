/*
 * Runs one HTTP GET off the main thread and delivers the outcome on the main thread. request
 * builds the full URL from the base URL and the query string of RequestParams. It then starts a
 * new thread that calls the blocking get, which calls readAll for the body. The outcome is posted
 * through a main-looper Handler, so ResponseHandler callbacks never run on the worker thread.
 */
package com.mintegral.msdk.base.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.base.common.request.handler.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP GET of url + params on a worker thread; the handler hears the body (2xx) or the failure
 * on the main thread.
 */
public class CommonRequest {
    private static final int TIMEOUT_MS = 10000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CommonRequest(Context context) {
    }

    public void request(final String url, final RequestParams params, final ResponseHandler handler) {
        String query = params == null ? "" : params.toParamString();
        // Joins the query with "?" or "&" as the URL needs: "h/a" becomes "h/a?b=2", "h/a?x=1"
        // becomes "h/a?x=1&b=2", and "h/a?" or "h/a?x=1&" just get "b=2" appended. A null or empty
        // param set leaves the URL unchanged.
        final String fullUrl = query.isEmpty() ? url
                : url + (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
        // Each call starts its own thread, because the blocking connection must not run on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = get(fullUrl);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into "null", so reason is
                    // never null after a failure and the failure branch below is still taken.
                    error = String.valueOf(e.getMessage());
                }
                final String result = body;
                final String reason = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null handler still makes the request; only the delivery of the outcome
                        // is skipped.
                        if (handler == null) {
                            return;
                        }
                        if (reason == null) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailed(reason);
                        }
                    }
                });
            }
        }, "mtg-request").start();
    }

    /** Blocking GET; returns the body of a 2xx answer, else throws. */
    public static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            int code = conn.getResponseCode();
            // A non-2xx status, for example 404, throws "http 404" without reading the body.
            if (code < 200 || code >= 300) {
                throw new Exception("http " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                return readAll(in);
            }
        } finally {
            // Runs on success and on every throw, so the connection is released either way.
            conn.disconnect();
        }
    }

    /** The stream's bytes as UTF-8 text. */
    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
