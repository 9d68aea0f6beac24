package com.mintegral.msdk.mtgjscommon.windvane;

import org.json.JSONObject;

/**
 * Answers a page call: the page's {@code window.WindVane.onSuccess(callbackId, data)} runs in the
 * web view the call came from (on the main thread, where the calls arrive).
 */
public final class g {
    private static final g INSTANCE = new g();

    private g() {
    }

    public static g a() {
        return INSTANCE;
    }

    public static void a(Object callObj, String data) {
        if (!(callObj instanceof WindVaneCall) || ((WindVaneCall) callObj).webView == null) {
            return;
        }
        WindVaneCall call = (WindVaneCall) callObj;
        call.webView.evaluateJavascript("window.WindVane&&window.WindVane.onSuccess(" + JSONObject.quote(call.callbackId) + ","
                + JSONObject.quote(data == null ? "" : data) + ")", null);
    }
}
