/*
 * Turns errors reported from native code into Java Throwables for reporting. A crash gets a single
 * synthetic stack frame built from the native file, method and line, and goes to QaReporter. A
 * plain error is passed to SdkComponents.manager without a custom trace.
 */
package com.quatadex.android;

import com.quatadex.android.Logging.QaReporter;

public class NativeErrorReporter {
  public static void reportNativeCrash(String source, String fileName, int lineNumber,
      String methodName, String onThreadName, String threadName, String message) {
    Throwable throwable = new Throwable(message);
    StackTraceElement ste = new StackTraceElement("Native Trace Element", methodName, fileName, lineNumber);
    throwable.setStackTrace(new StackTraceElement[] { ste });
    QaReporter.report(source, threadName, onThreadName, throwable);
  }

  public static void reportNativeError(String onThreadName, String threadName,
      String message) {
    Throwable throwable = new Throwable(message);
    // Requires a completed initialize, because SdkComponents.manager is only assigned in
    // QuataDex.start.
    SdkComponents.manager.reportThrowable(throwable);
  }
}
