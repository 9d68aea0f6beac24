// Stand-in for the ad SDK's offer-wall handler the app calls: it registers the unit's listeners
// and opens the wall.
package com.mintegral.msdk.offerwall.controller;

import android.content.Context;
import android.content.Intent;

import com.mintegral.msdk.offerwall.listener.OfferWallListeners;
import com.mintegral.msdk.offerwall.view.MTGOfferWallActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OfferWallController {
    public static Map<String, RewardListener> rewardListeners = new ConcurrentHashMap<>();

    private OfferWallController() {
    }

    public interface RewardListener {
        void onRewarded(String rewardName, int rewardAmount);
    }

    public static void show(Context context, String unitId, String userId,
            OfferWallListeners.OfferWallInnerListener listener, RewardListener rewardListener) {
        if (listener != null) {
            OfferWallListeners.listeners.put(unitId, listener);
        }
        if (rewardListener != null) {
            rewardListeners.put(unitId, rewardListener);
        }
        context.startActivity(new Intent(context, MTGOfferWallActivity.class)
                .putExtra(MTGOfferWallActivity.INTENT_UNIT_ID, unitId)
                .putExtra(MTGOfferWallActivity.INTENT_USER_ID, userId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
