/*
 * Crash report built on Report that turns a throwable into the report's message as class name and
 * message text.
 */
package com.quatadex.android.report;

import com.quatadex.android.support.ApiConstants;

public class CrashReport
        extends Report {
    public CrashReport() {
        super(ApiConstants.ReportKeys.ReportType.CRASH);
    }

    public void recordThrowable(Throwable throwable)
    {
        // Only one level of cause is unwrapped: a RuntimeException wrapping IOException("disk")
        // records java.io.IOException -> disk.
        if (throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        setMessage(throwable.getClass().getName() + " -> " + throwable.getMessage());
    }

    @Override
    public ApiConstants.ReportKeys.ReportCategory getType()
    {
        return ApiConstants.ReportKeys.ReportCategory.ISSUE;
    }
}
