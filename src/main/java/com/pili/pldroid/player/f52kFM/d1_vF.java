package com.pili.pldroid.player.f52kFM;

import android.util.Log;

/**
 * The player's log. Messages below the set level (an android.util.Log priority) are dropped.
 */
public class d1_vF {
    /** The highest level; the engine is given its distance from the set level. */
    public static final int f52kFM = Log.ASSERT;
    private static int level = Log.VERBOSE;

    public static void f52kFM(int logLevel) {
        level = logLevel;
    }

    public static void f52kFM(String tag, String message) {
        if (level <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public static void yrnBoyv3b5SVLwBFCz(String tag, String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, message);
        }
    }
}
