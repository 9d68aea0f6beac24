package com.quatadex.android.auth;

/**
 * App data read from the package manager.
 */
public final class AppData {

    public static class VersionInfo extends com.quatadex.android.auth.Version.VersionInfo {

        public VersionInfo(int code, String name) {
            super(code, name);
        }
    }
}
