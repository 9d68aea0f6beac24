// Stand-in for the ad SDK's controller: its init state (app id, app key, context), set by the app's
// SDK init.
package com.mintegral.msdk.base.controller;

import android.content.Context;

public final class SdkController {
    private static final SdkController INSTANCE = new SdkController();
    private Context context;
    private String appId = "";
    private String appKey = "";

    private SdkController() {
    }

    public static SdkController getInstance() {
        return INSTANCE;
    }

    /** The app's SDK init. */
    public void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
