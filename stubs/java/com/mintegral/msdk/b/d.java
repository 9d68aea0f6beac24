// Stand-in for the ad server's unit setting: its JSON.
package com.mintegral.msdk.b;

import org.json.JSONObject;

public class d {
    protected final JSONObject json;

    public d(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject v() {
        return json;
    }
}
