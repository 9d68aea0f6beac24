package com.quatadex.android.auth.Update;

/**
 * A build of the app that the QA server offers.
 */
public class Release {

    private final int versionCode;
    private final String versionName;

    public Release(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
