// Stand-in for the ad SDK's controller; its app id is the one of the SDK init (base.controller.a).
package com.mintegral.msdk.base.controller;

public final class SdkController {
    private static final SdkController INSTANCE = new SdkController();

    private SdkController() {
    }

    public static SdkController getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return a.d().k();
    }
}
