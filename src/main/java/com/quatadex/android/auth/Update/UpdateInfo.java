package com.quatadex.android.auth.Update;

import com.quatadex.android.support.ApiConstants.ServerKeys;

import org.json.JSONObject;

/**
 * The server's update info: its current release and the link to fetch it.
 */
public class UpdateInfo {

    public Release release;

    public String url;

    /**
     * Reads the server's "update": {current_version (code), application_version (name), link};
     * null when there is none.
     */
    public static UpdateInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.release = new Release(json.optInt(ServerKeys.CURRENT_VERSION), json.optString(ServerKeys.APPLICATION_VERSION));
        info.url = json.optString(ServerKeys.LINK);
        return info;
    }
}
