/*
 * Wraps Uri.parse so callers go through one static helper.
 */
package com.quatadex.android.support;

import android.net.Uri;

public final class UriUtils {

    private UriUtils() {
    }

    public static Uri parse(String uri) {
        return Uri.parse(uri);
    }
}
