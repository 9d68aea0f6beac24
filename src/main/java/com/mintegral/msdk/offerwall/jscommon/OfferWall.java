/*
 * Handles the wall page's bridge calls: each method first resolves the wall screen from the
 * calling web view's context and does nothing when that fails. getinfo marks the page as the
 * wall's own, switches the screen from loading to the web view, and answers the same call with the
 * unit's campaign list. startVideo and click parse the campaign id from params and look it up in
 * the manager's list for the screen's unit. The static jsObject keeps the last getinfo call, so it
 * is shared by every wall instance.
 */
package com.mintegral.msdk.offerwall.jscommon;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.mtgjscommon.windvane.JsBridge;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneCall;
import com.mintegral.msdk.mtgjscommon.windvane.WindVanePlugin;
import com.mintegral.msdk.offerwall.manager.OfferWallManager;
import com.mintegral.msdk.offerwall.view.MTGOfferWallActivity;

import org.json.JSONObject;

import java.util.List;

/**
 * The wall page's bridge plugin: the calls the wall page makes ("getinfo", "startVideo", "click"),
 * each with the campaign id as {"id": ...}.
 */
public class OfferWall extends WindVanePlugin {
    /** The page's getinfo call, told later when a video is rewarded. */
    public static Object jsObject;

    /** The page is ours: the wall shows it and it gets {unit_id, campaignList}. */
    public void getinfo(Object obj, String params) throws Exception {
        // A call from any web view not hosted by the wall screen returns here, before jsObject or
        // the screen's state is touched.
        MTGOfferWallActivity wall = wall(obj);
        if (wall == null) {
            return;
        }
        // Stored before the reply is sent, so the same call object can be told about a reward
        // later.
        jsObject = obj;
        wall.mIsMtgPage = true;
        wall.hideLoading();
        wall.showWebView();
        JSONObject info = new JSONObject().put("unit_id", wall.mUntid).put("campaignList",
                CampaignEx.parseCamplistToJson(OfferWallManager.getInstance().getCampaigns(wall.mUntid)));
        // The JSON is sent as UTF-8 bytes in Base64 with NO_WRAP, so the page gets one line with
        // no breaks.
        JsBridge.notifyJs(obj, Base64.encodeToString(info.toString().getBytes("UTF-8"), Base64.NO_WRAP));
    }

    /** Plays the campaign's reward video through the wall's "start_video" broadcast. */
    public void startVideo(Object obj, String params) throws Exception {
        MTGOfferWallActivity wall = wall(obj);
        // When wall is null, find returns null, so no broadcast is sent.
        CampaignEx campaign = find(wall, params);
        if (campaign != null) {
            // setPackage keeps the broadcast inside this app's package.
            wall.sendBroadcast(new Intent(MTGOfferWallActivity.ACTION_START_VIDEO)
                    .setPackage(wall.getPackageName())
                    .putExtra(MTGOfferWallActivity.INTENT_CAMAPIGN, campaign));
        }
    }

    /**
     * Counts the click on the screen first, then runs click tracking for the matched campaign; an
     * unknown id does neither.
     */
    public void click(Object obj, String params) throws Exception {
        MTGOfferWallActivity wall = wall(obj);
        CampaignEx campaign = find(wall, params);
        if (campaign != null) {
            wall.onOfferWallClick();
            wall.clickTracking(campaign);
        }
    }

    /**
     * The result is non-null only when obj is a WindVaneCall with a web view whose context is the
     * wall screen itself.
     */
    private static MTGOfferWallActivity wall(Object obj) {
        Context context = obj instanceof WindVaneCall && ((WindVaneCall) obj).webView != null
                ? ((WindVaneCall) obj).webView.getContext() : null;
        return context instanceof MTGOfferWallActivity ? (MTGOfferWallActivity) context : null;
    }

    /**
     * Scans the unit's campaigns in order and returns the first whose id matches; a null wall or
     * no match gives null, and params that are not JSON throw.
     */
    private static CampaignEx find(MTGOfferWallActivity wall, String params) throws Exception {
        List<CampaignEx> list = wall == null ? null : OfferWallManager.getInstance().getCampaigns(wall.mUntid);
        String id = new JSONObject(params).optString("id");
        for (int n = 0; list != null && n < list.size(); n++) {
            if (id.equals(list.get(n).getId())) {
                return list.get(n);
            }
        }
        return null;
    }
}
