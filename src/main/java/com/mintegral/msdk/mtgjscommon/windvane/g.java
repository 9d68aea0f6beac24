package com.mintegral.msdk.mtgjscommon.windvane;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Answers a page call: the page's {@code window.WindVane.onSuccess(callbackId, data)} runs in the
 * web view the call came from.
 */
public final class g {
    private static final g INSTANCE = new g();

    private g() {
    }

    public static g a() {
        return INSTANCE;
    }

    public static void a(Object callObj, String data) {
        if (!(callObj instanceof a) || ((a) callObj).a == null) {
            return;
        }
        final a call = (a) callObj;
        final String js = "window.WindVane&&window.WindVane.onSuccess(" + JSONObject.quote(call.b) + ","
                + JSONObject.quote(data == null ? "" : data) + ")";
        Runnable run = new Runnable() {
            @Override
            public void run() {
                call.a.evaluateJavascript(js, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
