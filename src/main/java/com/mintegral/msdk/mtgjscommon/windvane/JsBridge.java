package com.mintegral.msdk.mtgjscommon.windvane;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugins pages may call, by name. Each web view makes its own instance of a plugin on its
 * first call.
 */
public final class JsBridge {
    private static final JsBridge INSTANCE = new JsBridge();
    private static final Map<String, Class<? extends WindVanePlugin>> PLUGINS = new ConcurrentHashMap<>();

    private JsBridge() {
    }

    public static JsBridge getInstance() {
        return INSTANCE;
    }

    public static void register(String name, Class<? extends WindVanePlugin> plugin) {
        PLUGINS.put(name, plugin);
    }

    static WindVanePlugin create(String name) throws ReflectiveOperationException {
        Class<? extends WindVanePlugin> plugin = PLUGINS.get(name);
        return plugin == null ? null : plugin.getDeclaredConstructor().newInstance();
    }

    /**
     * Answers a page call, also a saved one: the page's {@code window.WindVane.onSuccess(callbackId,
     * data)} runs in the web view the call came from (on the main thread, where the calls arrive).
     */
    public static void notifyJs(Object callObj, String data) {
        if (!(callObj instanceof WindVaneCall) || ((WindVaneCall) callObj).webView == null) {
            return;
        }
        WindVaneCall call = (WindVaneCall) callObj;
        call.webView.evaluateJavascript("window.WindVane&&window.WindVane.onSuccess("
                + JSONObject.quote(call.callbackId) + ","
                + JSONObject.quote(data == null ? "" : data) + ")", null);
    }
}
