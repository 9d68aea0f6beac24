// Stand-in for the ad server's campaign: the fields the screens use, to and from JSON.
package com.mintegral.msdk.base.entity;

import com.mintegral.msdk.out.Campaign;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CampaignEx extends Campaign {
    private String videoUrlEncode;
    private String endScreenUrl;
    private String imageUrl;
    private int offerType;
    private String host;
    private String rewardName;
    private int rewardAmount;
    private String requestIdNotice;
    private String clickUrl;
    private String impressionUrl;
    private int rewardPlayStatus;

    /** A campaign from its JSON: id, app_name, video_url, endcard_url, image_url, offer_type, host,
     * reward_name, reward_amount, request_id, click_url, impression_url. */
    public static CampaignEx parseShortCutsCampaign(JSONObject o) {
        CampaignEx c = new CampaignEx();
        c.setId(o.optString("id", null));
        c.setAppName(o.optString("app_name", null));
        c.videoUrlEncode = o.optString("video_url", null);
        c.endScreenUrl = o.optString("endcard_url", null);
        c.imageUrl = o.optString("image_url", null);
        c.offerType = o.optInt("offer_type");
        c.host = o.optString("host", null);
        c.rewardName = o.optString("reward_name", null);
        c.rewardAmount = o.optInt("reward_amount");
        c.requestIdNotice = o.optString("request_id", null);
        c.clickUrl = o.optString("click_url", null);
        c.impressionUrl = o.optString("impression_url", null);
        return c;
    }

    public static List<CampaignEx> parseCampaignList(JSONArray array) {
        List<CampaignEx> list = new ArrayList<>();
        for (int n = 0; array != null && n < array.length(); n++) {
            JSONObject o = array.optJSONObject(n);
            if (o != null) {
                list.add(parseShortCutsCampaign(o));
            }
        }
        return list;
    }

    public static JSONArray parseCamplistToJson(List<CampaignEx> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (CampaignEx c : list) {
                array.put(c.toJson());
            }
        }
        return array;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", getId()).put("app_name", getAppName()).put("video_url", videoUrlEncode)
                    .put("endcard_url", endScreenUrl).put("image_url", imageUrl).put("offer_type", offerType)
                    .put("host", host).put("reward_name", rewardName).put("reward_amount", rewardAmount)
                    .put("request_id", requestIdNotice).put("click_url", clickUrl)
                    .put("impression_url", impressionUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    public String getVideoUrlEncode() {
        return videoUrlEncode;
    }

    public String getEndScreenUrl() {
        return endScreenUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getOfferType() {
        return offerType;
    }

    public String getHost() {
        return host;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRequestIdNotice() {
        return requestIdNotice;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setRewardPlayStatus(int rewardPlayStatus) {
        this.rewardPlayStatus = rewardPlayStatus;
    }
}
