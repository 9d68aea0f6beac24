// Stand-in for the ad SDK's init state (app id, app key, context), set by the app's SDK init.
package com.mintegral.msdk.base.controller;

import android.content.Context;

public final class a {
    private static final a INSTANCE = new a();
    private Context context;
    private String appId = "";
    private String appKey = "";

    private a() {
    }

    public static a d() {
        return INSTANCE;
    }

    /** The app's SDK init. */
    public void a(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    public Context i() {
        return context;
    }

    public String k() {
        return appId;
    }

    public String l() {
        return appKey;
    }
}
