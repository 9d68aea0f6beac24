// Stand-in for the ad server's unit setting of the offer wall: "cb_type" (default 3), "no_offer_text".
package com.mintegral.msdk.setting;

import org.json.JSONObject;

public class UnitSettingProvider extends UnitSetting {
    public UnitSettingProvider(JSONObject json) {
        super(json);
    }

    public static UnitSettingProvider getDefaultSetting(String unitId) {
        return new UnitSettingProvider(null);
    }

    public String getNoOfferText() {
        return json.optString("no_offer_text", null);
    }

    /** 1 server report only, 2 app callback then report, 3 report then app callback. */
    public int getCbType() {
        return json.optInt("cb_type", 3);
    }
}
