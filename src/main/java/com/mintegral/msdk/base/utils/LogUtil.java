/*
 * Thin wrappers over android.util.Log that pass the tag through and render a null message as the
 * text "null".
 */
package com.mintegral.msdk.base.utils;

import android.util.Log;

/**
 * The SDK's logger.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Alias of i, same tag and message.
     */
    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Alias of d, same tag and message.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}
