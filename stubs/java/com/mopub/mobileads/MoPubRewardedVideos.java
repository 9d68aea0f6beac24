// Stand-in for the MoPub SDK's rewarded videos: fills only ad units offered by a test or the host's example.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> sOfferedAdUnits = new HashSet<>();
    private static final Set<String> sLoadedAdUnits = new HashSet<>();
    private static MoPubRewardedVideoListener sListener;

    /** The ad server's side: from now on every load for this ad unit gets an ad. */
    public static void offerAd(String adUnitId) {
        sOfferedAdUnits.add(adUnitId);
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    /** Answers later on the main thread, as a network request would. */
    public static void loadRewardedVideo(final String adUnitId, MoPubRewardedVideoManager.RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sOfferedAdUnits.contains(adUnitId)) {
                    sLoadedAdUnits.add(adUnitId);
                    sListener.onRewardedVideoLoadSuccess(adUnitId);
                } else {
                    sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sLoadedAdUnits.contains(adUnitId);
    }

    /** Plays a loaded ad in the resumed activity and uses it up: started, completed, closed. */
    public static void showRewardedVideo(String adUnitId) {
        if (MoPub.getResumedActivity() == null || !sLoadedAdUnits.remove(adUnitId)) {
            sListener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            return;
        }
        sListener.onRewardedVideoStarted(adUnitId);
        sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
        sListener.onRewardedVideoClosed(adUnitId);
    }
}
