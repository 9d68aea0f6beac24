package com.mintegral.msdk.offerwall.listener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's offer-wall listeners by unit id; the wall screen tells the one of its unit.
 */
public final class OfferWallListeners {
    public static Map<String, OfferWallInnerListener> listeners = new ConcurrentHashMap<>();

    private OfferWallListeners() {
    }

    public interface OfferWallInnerListener {
        void onFailed(String msg);

        void onLoaded();

        void onClose();

        void onClick();
    }
}
