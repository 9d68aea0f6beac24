package com.quatadex.android.auth.bootstrap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings the QA server hands the app when it identifies itself (ServerKeys.BOOTSTRAP), kept
 * as the server sent them. Two bootstraps are equal when their JSON is.
 */
public class Bootstrap {

    private final String json;

    private Bootstrap(String json) {
        this.json = json;
    }

    public static Bootstrap empty() {
        return new Bootstrap("{}");
    }

    public static Bootstrap fromJson(JSONObject jsonObject) {
        return jsonObject == null ? empty() : new Bootstrap(jsonObject.toString());
    }

    public JSONObject toJson() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Bootstrap && json.equals(((Bootstrap) o).json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return json;
    }
}
