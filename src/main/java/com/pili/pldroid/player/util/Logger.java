package com.pili.pldroid.player.util;

import android.util.Log;

/**
 * The player's log. Info and error messages below the set level (an android.util.Log priority) are
 * dropped.
 */
public class Logger {
    /** The highest level; the engine is given its distance from the set level. */
    public static final int MAX_LEVEL = Log.ASSERT;
    private static int level = Log.VERBOSE;

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static void i(String tag, String message) {
        if (level <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
