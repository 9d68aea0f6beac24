// Stand-in for the ad server's unit setting: its JSON.
package com.mintegral.msdk.setting;

import org.json.JSONObject;

public class UnitSetting {
    protected final JSONObject json;

    public UnitSetting(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject toJson() {
        return json;
    }
}
