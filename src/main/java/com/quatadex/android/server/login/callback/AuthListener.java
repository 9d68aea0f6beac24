package com.quatadex.android.server.login.callback;

import com.quatadex.android.support.ApiConstants.Response.Status;

import org.json.JSONObject;

/**
 * Gets the QA server's answer to a tester sign-in, on the main thread.
 */
public interface AuthListener {
    void onAuthResult(Status status, JSONObject response);
}
