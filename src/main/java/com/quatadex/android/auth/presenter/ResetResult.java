package com.quatadex.android.auth.presenter;

/**
 * Outcome of a password reset request.
 */
public class ResetResult {

    public final boolean success;

    public ResetResult(boolean success) {
        this.success = success;
    }
}
