package com.quatadex.android.server;

import android.os.Handler;
import android.os.Looper;

import com.quatadex.android.SdkComponents;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Runs one call to the QA server through the Manager off the main thread, and hands the reply to
 * the callback on the main thread.
 */
public final class ServerCall {

    public interface Callback {
        /** The server's reply, or null when it could not be reached. */
        void onReply(JSONObject reply);
    }

    private ServerCall() {
    }

    public static void post(final String path, final JSONObject params, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    reply = SdkComponents.manager.call(path, params);
                } catch (IOException e) {
                    reply = null;
                }
                final JSONObject result = reply;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReply(result);
                    }
                });
            }
        }).start();
    }
}
