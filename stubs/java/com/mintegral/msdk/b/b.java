// Stand-in for the ad server's app settings: the JSON stored per app id (none by default).
package com.mintegral.msdk.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class b {
    private static final b INSTANCE = new b();
    private final Map<String, String> appSettings = new ConcurrentHashMap<>();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    /** The app setting JSON, or null. */
    public String c(String appId) {
        return appId == null ? null : appSettings.get(appId);
    }

    public void a(String appId, String json) {
        appSettings.put(appId, json);
    }
}
