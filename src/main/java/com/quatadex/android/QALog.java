/*
 * Wraps android.util.Log. Each level method first hands its level label, tag, message and
 * throwable to recordLog, then writes to the system log and returns Log's result. Debug calls are
 * labelled VERBOSE and fatal ones are written at error priority, so the label and the system
 * priority need not match. printLog instead derives its label from an int priority through
 * QaReporter.
 */
package com.quatadex.android;

import android.util.Log;

import com.quatadex.android.Logging.QaReporter;
import com.quatadex.android.support.ApiConstants;
import com.quatadex.android.support.IdGenerator;

/**
 * API for sending log output.
 */
public class QALog {
  /**
   * Label strings passed to recordLog; printLog gets its label from QaReporter.toLevel instead of
   * these.
   */
  public static final String LEVEL_VERBOSE = "VERBOSE";
  public static final String LEVEL_WARNING = "WARNING";
  public static final String LEVEL_INFO = "INFO";
  public static final String LEVEL_ERROR = "ERROR";
  public static final String LEVEL_FATAL = "FATAL";

  public static int error(String tag, String msg, Throwable tr) {
    recordLog(LEVEL_ERROR, tag, msg, tr);
    return Log.e(tag, msg, tr);
  }

  public static int error(String tag, String msg) {
    recordLog(LEVEL_ERROR, tag, msg);
    return Log.e(tag, msg);
  }

  /**
   * Passes a null message to recordLog but an empty string to Log.e, so the system log shows only
   * the throwable's stack trace.
   */
  public static int errorThrowable(String tag, Throwable tr) {
    recordLog(LEVEL_ERROR, tag, null, tr);
    return Log.e(tag, "", tr);
  }

  public static int verbose(String tag, String msg) {
    recordLog(LEVEL_VERBOSE, tag, msg);
    return Log.v(tag, msg);
  }

  public static int verbose(String tag, String msg, Throwable tr) {
    recordLog(LEVEL_VERBOSE, tag, msg, tr);
    return Log.v(tag, msg, tr);
  }

  public static int warning(String tag, String msg, Throwable tr) {
    recordLog(LEVEL_WARNING, tag, msg, tr);
    return Log.w(tag, msg, tr);
  }

  public static int warning(String tag, String msg) {
    recordLog(LEVEL_WARNING, tag, msg);
    return Log.w(tag, msg);
  }

  public static int fatal(String tag, String msg) {
    recordLog(LEVEL_FATAL, tag, msg);
    return Log.e(tag, msg);
  }

  public static int fatal(String tag, String msg, Throwable tr) {
    recordLog(LEVEL_FATAL, tag, msg, tr);
    return Log.e(tag, msg, tr);
  }

  public static int info(String tag, String msg, Throwable tr) {
    recordLog(LEVEL_INFO, tag, msg, tr);
    return Log.i(tag, msg, tr);
  }

  public static int info(String tag, String msg) {
    recordLog(LEVEL_INFO, tag, msg);
    return Log.i(tag, msg);
  }

  /**
   * Uses the throwable's own message as the log text, unlike errorThrowable, which writes an empty
   * one.
   */
  public static int fatalThrowable(String tag, Throwable tr) {
    recordLog(LEVEL_FATAL, tag, null, tr);
    return Log.e(tag, tr.getMessage(), tr);
  }

  public static String stackTraceOf(Throwable tr) {
    return Log.getStackTraceString(tr);
  }

  public static int warnThrowable(String tag, Throwable tr) {
    recordLog(LEVEL_WARNING, tag, null, tr);
    return Log.w(tag, tr);
  }

  public static boolean isLoggable(String tag, int level) {
    return QaReporter.isLoggable(tag, level);
  }

  /**
   * Recorded under LEVEL_VERBOSE, since no debug label is defined.
   */
  public static int debug(String tag, String msg, Throwable tr) {
    recordLog(LEVEL_VERBOSE, tag, msg, tr);
    return Log.d(tag, msg, tr);
  }

  public static int debug(String tag, String msg) {
    recordLog(LEVEL_VERBOSE, tag, msg);
    return Log.d(tag, msg);
  }

  /**
   * Returns the sum of IdGenerator.sizeOf for tag and message rather than Log.println's count. If
   * recordLog or println throws IllegalStateException, the sum is never computed and 0 is
   * returned.
   */
  public static int printLog(int priority, String tag, String msg) {
    final ApiConstants.ReportKeys.LogLevel logLevel = QaReporter.toLevel(priority);
    int specified = 0;
    try {
      recordLog(logLevel.label, tag, msg);
      Log.println(priority, tag, msg);
      specified = IdGenerator.sizeOf(tag) + IdGenerator.sizeOf(msg);
    } catch (IllegalStateException exc) {
      // ignored, 0 is returned
    }

    return specified;
  }


  private static void recordLog(String logType, String tag, String msg) {
    // intentionally empty
  }

  private static void recordLog(String logType, String tag, String msg, Throwable tr) {
    // intentionally empty
  }

}
