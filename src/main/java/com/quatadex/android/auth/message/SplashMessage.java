package com.quatadex.android.auth.message;

import com.quatadex.android.support.ApiConstants.ServerKeys;

import org.json.JSONObject;

/**
 * A message from the QA server, told apart from earlier ones by its hash.
 */
public class SplashMessage {

    public String hash;

    public String message;

    public SplashMessage(String hash, String message) {
        this.hash = hash;
        this.message = message;
    }

    /** Null when the answer holds no message. */
    public static SplashMessage fromJson(JSONObject json) {
        if (json == null || json.optString(ServerKeys.MESSAGE).length() == 0) {
            return null;
        }
        return new SplashMessage(json.optString(ServerKeys.HASH), json.optString(ServerKeys.MESSAGE));
    }
}
