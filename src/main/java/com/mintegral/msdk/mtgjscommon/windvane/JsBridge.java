package com.mintegral.msdk.mtgjscommon.windvane;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugins pages may call, by name. Each web view makes its own instance of a plugin on its
 * first call.
 */
public final class JsBridge {
    private static final JsBridge INSTANCE = new JsBridge();
    private static final Map<String, Class<? extends i>> PLUGINS = new ConcurrentHashMap<>();

    private JsBridge() {
    }

    public static JsBridge getInstance() {
        return INSTANCE;
    }

    public static void register(String name, Class<? extends i> plugin) {
        PLUGINS.put(name, plugin);
    }

    static i create(String name) throws ReflectiveOperationException {
        Class<? extends i> plugin = PLUGINS.get(name);
        return plugin == null ? null : plugin.getDeclaredConstructor().newInstance();
    }

    /** Sends data to the page of a saved call object, as {@link g#a(Object, String)} does. */
    public static void notifyJs(Object callObj, String data) {
        g.a(callObj, data);
    }
}
