package com.quatadex.android.Logging;

import android.util.Log;

import com.quatadex.android.SdkComponents;
import com.quatadex.android.support.ApiConstants.ReportKeys.LogLevel;
import com.quatadex.android.util.JsonHelper;

import org.json.JSONObject;

/**
 * Maps Android log priorities to report levels and hands crashes to the Manager.
 */
public class QaReporter {

    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    /**
     * DEBUG has no level of its own and counts as VERBOSE, as in QALog.debug.
     */
    public static LogLevel toLevel(int priority) {
        switch (priority) {
            case Log.VERBOSE:
            case Log.DEBUG:
                return LogLevel.VERBOSE;
            case Log.WARN:
                return LogLevel.WARNING;
            case Log.ERROR:
                return LogLevel.ERROR;
            case Log.ASSERT:
                return LogLevel.FATAL;
            default:
                return LogLevel.INFO;
        }
    }

    /**
     * Sends the throwable as a crash report with where it came from. Before the SDK has started
     * there is no Manager, and the crash only reaches the Android log.
     */
    public static void report(String source, String threadName, String onThreadName, Throwable throwable) {
        QaLog.fatal(source, "Crash on thread " + threadName, throwable);
        if (SdkComponents.manager != null) {
            JSONObject debugInfo = new JSONObject();
            JsonHelper.put(debugInfo, "source", source);
            JsonHelper.put(debugInfo, "thread", threadName);
            JsonHelper.put(debugInfo, "on_thread", onThreadName);
            SdkComponents.manager.reportThrowable(throwable, debugInfo);
        }
    }
}
