// Stand-in for the ad SDK's click handling: the campaign's click URL is followed (the tracker's
// redirects) and the listener hears the redirection start and its end or failure.
package com.mintegral.msdk.click;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.base.common.net.CommonRequest;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.out.NativeListener;

public class ClickUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private final String unitId;
    private volatile NativeListener.NativeTrackingListener listener;
    private volatile boolean cancelled;

    public ClickUtils(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        this.listener = listener;
    }

    public void handleClick(final CampaignEx campaign) {
        if (campaign == null) {
            return;
        }
        final String url = campaign.getClickUrl();
        if (listener != null) {
            listener.onStartRedirection(campaign, url);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    CommonRequest.get(url);
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean done = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NativeListener.NativeTrackingListener l = listener;
                        if (cancelled || l == null) {
                            return;
                        }
                        if (done) {
                            l.onFinishRedirection(campaign, url);
                        } else {
                            l.onRedirectionFailed(campaign, url);
                        }
                    }
                });
            }
        }, "mtg-click").start();
    }

    /** Only pings the click URL. */
    public void trackClick(CampaignEx campaign) {
        if (campaign != null) {
            TrackingUtil.ping(context, null, unitId, campaign.getClickUrl(), false, true);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        listener = null;
        context = null;
    }
}
