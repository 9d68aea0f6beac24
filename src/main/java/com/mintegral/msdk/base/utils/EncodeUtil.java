package com.mintegral.msdk.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a value for a request parameter: URL-safe Base64 of its UTF-8 bytes ("" for null).
 */
public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
