// Stand-in for the ad SDK's tracking pings: a GET of the tracking URL on a worker thread.
package com.mintegral.msdk.click;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.common.net.CommonRequest;
import com.mintegral.msdk.base.utils.LogUtil;

public final class TrackingUtil {
    private TrackingUtil() {
    }

    /** Pings url for the unit; the reference and the two flags are kept as callers pass them. */
    public static void ping(Context context, Object ref, String unitId, final String url, boolean b1, boolean b2) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonRequest.get(url);
                    LogUtil.d("Tracking", "sent " + url);
                } catch (Exception e) {
                    LogUtil.w("Tracking", url + ": " + e.getMessage());
                }
            }
        }, "mtg-track").start();
    }
}
