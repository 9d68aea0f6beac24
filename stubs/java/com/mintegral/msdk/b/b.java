// Stand-in for the ad server's app settings: it sends none.
package com.mintegral.msdk.b;

public final class b {
    private static final b INSTANCE = new b();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    /** The app setting JSON, or null. */
    public String c(String appId) {
        return null;
    }
}
