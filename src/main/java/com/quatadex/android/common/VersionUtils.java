/*
 * Reads the app's version string and label from string resources, and either formats the version
 * for display or turns it into an integer code.
 */
package com.quatadex.android.common;

import android.content.Context;

import com.quatadex.android.ResourceIds;

public class VersionUtils {
    public static String getVersionName(Context context) {
        return getStringResource(context, context.getString(ResourceIds.StringIds.version));
    }

    public static int getVersionCode(Context context) {
        String versionString = context.getString(ResourceIds.StringIds.version);
        return parseVersionCode(versionString);
    }

    private static int parseVersionCode(String versionString) {
        // Strips dots and the -SNAPSHOT and -RC suffixes before parsing, so "1.4.2-SNAPSHOT"
        // becomes 142; any other leftover text makes parseInt throw NumberFormatException.
        return Integer.parseInt(versionString.replace(".", "").replace("-SNAPSHOT", "").replace("-RC", ""));
    }

    private static String getStringResource(Context context, String name) {
        return context.getString( ResourceIds.StringIds.versionFormat, name);
    }

    public static String getAppLabel(Context context) {
        return context.getString( ResourceIds.StringIds.appLabel);
    }
}
