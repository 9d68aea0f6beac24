// Stand-in for the ad server's app settings: it sends none.
package com.mintegral.msdk.setting;

public final class AppSettingManager {
    private static final AppSettingManager INSTANCE = new AppSettingManager();

    private AppSettingManager() {
    }

    public static AppSettingManager getInstance() {
        return INSTANCE;
    }

    /** The app setting JSON, or null. */
    public String getAppSettingJson(String appId) {
        return null;
    }
}
