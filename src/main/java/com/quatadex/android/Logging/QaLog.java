package com.quatadex.android.Logging;

import com.quatadex.android.QALog;

/**
 * The SDK's own log calls. QALog's methods serve under their names; d and warn are the short forms
 * some callers use.
 */
public class QaLog extends QALog {

    public static int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return warning(tag, msg);
    }
}
