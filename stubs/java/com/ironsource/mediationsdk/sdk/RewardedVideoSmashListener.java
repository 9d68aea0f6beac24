// Stand-in for the ironSource mediation SDK's rewarded video listener, which the host hands to adapters.
package com.ironsource.mediationsdk.sdk;

public interface RewardedVideoSmashListener {
    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdShowFailed(String error);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdClicked();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdRewarded();

    void onRewardedVideoAdEnded();
}
