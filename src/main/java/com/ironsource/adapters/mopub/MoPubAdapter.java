/*
 * Bridges the mediation layer's rewarded-video calls to the MoPub SDK and relays MoPub's
 * rewarded-video callbacks back to the listener registered for each ad unit id. initRewardedVideo
 * stores the listener under the config's adUnitId, then, on the main thread, initializes MoPub
 * once and loads an ad; later fetches and every close reload the same ad unit. MoPub reports
 * events by ad unit id, which the adapter looks up in the shared placement-to-listener map, and
 * the id from the last start picks the listener for a reward. A consent value that cannot be
 * applied yet is held and applied before the next load. The interstitial calls do nothing and
 * report not ready.
 */
package com.ironsource.adapters.mopub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.IntegrationData;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class MoPubAdapter extends AbstractAdapter implements MoPubRewardedVideoListener {
    private static final String VERSION = "4.1.3";
    /**
     * Flipped to true by the first main-thread init run through compareAndSet, when that run
     * starts, so MoPub.initializeSdk is called at most once per adapter; fetch and show check it
     * before touching MoPub.
     */
    AtomicBoolean mIsInitialized = new AtomicBoolean();
    /**
     * Ad unit id from the most recent onRewardedVideoStarted; onRewardedVideoCompleted uses it to
     * choose which listener gets the reward, and closing an ad does not reset it.
     */
    private String mCurrentRewardedVideoIdPlaying;
    /**
     * Pending consent: null means nothing to apply; setConsent sets it and applyConsentIfNeeded
     * resets it to null once MoPub's personal info manager has taken it.
     */
    private Boolean mConsentToApply;

    /**
     * Built once in the constructor from TP_PARAM and passed with every load request.
     */
    private MoPubRewardedVideoManager.RequestParameters mRequestParameters;
    private String TP_PARAM = "imext";
    //Keys For Credentials
    private final String AD_UNIT_ID = "adUnitId";

    /**
     * The constructor is private, so instances come only from here; each call makes a new adapter
     * with its own init flag and pending consent.
     */
    public static MoPubAdapter startAdapter(String providerName) {
        return new MoPubAdapter(providerName);
    }

    public static IntegrationData getIntegrationData(Activity activity) {
        // Reports the adapter name and VERSION along with the MoPub activity class names listed
        // below; the activity argument is not read.
        IntegrationData integrationData = new IntegrationData("MoPub", VERSION);
        integrationData.activities = new String[]{"com.mopub.mobileads.MoPubActivity", "com.mopub.mobileads.MraidActivity", "com.mopub.common.MoPubBrowser", "com.mopub.mobileads.MraidVideoPlayerActivity"};
        return integrationData;
    }

    private MoPubAdapter(String providerName) {
        super(providerName);
        // No consent is pending until setConsent is called.
        mConsentToApply = null;
        mRequestParameters = new MoPubRewardedVideoManager.RequestParameters(TP_PARAM);
    }


    // Returns the version of the mediation adapter.
    public String getVersion() {
        return VERSION;
    }

    // Returns the version of the partner SDK.
    public String getCoreSDKVersion() {
        return "5.2.0";
    }


    /**
     * ***********  Initializations APIs  ***********
     */

    @Override
    public void onResume(Activity activity) {
        log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + ":onResume()", 1);
        // The create, start and resume hooks are all called, in that order, on every resume.
        MoPub.onCreate(activity);
        MoPub.onStart(activity);
        MoPub.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        log(IronSourceLogger.IronSourceTag.ADAPTER_API,getProviderName() + ":onPause()", 1);
        // Pause then stop, the reverse of the resume sequence.
        MoPub.onPause(activity);
        MoPub.onStop(activity);
    }

    /*
     * initRewardedVideo
     *
     * description: registers the listener for the ad unit, initializes the MoPub SDK once on the
     * main thread and then loads a rewarded video.
     *
     */
    @Override
    public void initRewardedVideo(final Activity activity, String appKey, String userId, final JSONObject config, final RewardedVideoSmashListener listener) {
        //an empty ad unit id reports the video as unavailable and stops the process
        if (TextUtils.isEmpty(config.optString(AD_UNIT_ID))) {
            // Without a listener an empty id is dropped silently: nothing is reported or logged.
            if (listener != null) {
                listener.onRewardedVideoAvailabilityChanged(false);
                reportEmptyConfigField("initRewardedVideo", "adUnitId", listener);
            }
        } else {
            // The id is known to be non-empty here; a null listener skips registration, so later
            // MoPub callbacks for this id find no listener.
            if (!TextUtils.isEmpty(config.optString(AD_UNIT_ID)) && listener != null) {// Required Param
                mRewardedVideoPlacementToListenerMap.put(config.optString(AD_UNIT_ID), listener);
            }
            
            // Init runs on the main thread
            // Posted so that SDK init and the first load run on the main thread, after this method
            // has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Only the first run that sees false starts SDK init, building the
                    // SdkConfiguration from this ad unit id; every later init call goes straight
                    // to a load, even while that first initialization is still running.
                    if (mIsInitialized.compareAndSet(false, true)) {
                        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(config.optString(AD_UNIT_ID)).build();
                        MoPub.initializeSdk(activity, sdkConfiguration, new SdkInitializationListener() {
                            @Override
                            public void onInitializationFinished() {
                                //Set Rew. Listener
                                MoPubRewardedVideos.setRewardedVideoListener(MoPubAdapter.this);
                                // The rewarded listener is set once initialization finishes and
                                // before this first load, so the load's outcome reaches this
                                // adapter's callbacks.
                                loadRewardedVideo(config.optString(AD_UNIT_ID));
                            }
                        });
                    } else {
                        loadRewardedVideo(config.optString(AD_UNIT_ID));
                    }
                }
            });
        }
    }

    /**
     * ***********  Rewarded Video API  ***********
     */

    /*
     * fetchRewardedVideo
     *
     * description: in this method the adapter requests a new rewarded video for the selected
     * ad unit id, once the SDK is initialized
     *
     */
    @Override
    public void fetchRewardedVideo(final JSONObject params) {
        // Requests without an id, or made before the init flag is set, are ignored and send no
        // callback.
        if (!TextUtils.isEmpty(params.optString(AD_UNIT_ID)) && mIsInitialized.get()){
            loadRewardedVideo(params.optString(AD_UNIT_ID));
        }
    }

        /*
         * showRewardedVideo
         *
         * description: this method should be linked to the relevant show rewarded video method of
         * the partner
         *
         */

    @Override
    public void showRewardedVideo(final JSONObject params, final RewardedVideoSmashListener listener) {
        
        //show rewarded video
        try {
            // Availability is checked on the calling thread while the show itself is posted to the
            // main thread, so an exception thrown inside the posted runnable is not caught by this
            // try.
            if (mIsInitialized.get() && isRewardedVideoAvailable(params)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MoPubRewardedVideos.showRewardedVideo(params.optString(AD_UNIT_ID));
                    }
                });
            } else {
                if (listener != null)
                    listener.onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"));
            }
        } catch (Exception e) {
            // Any exception from the checks or the posting is reported as the same no-ads show
            // failure as the unavailable case.
            if (listener != null)
                listener.onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"));
        }
    }

    /*
     * public synchronized boolean isRewardedVideoAvailable(JSONObject params) {
     *
     * description: the method is called by the mediation and asks MoPub whether a rewarded
     * video is ready for the ad unit
     */
    @Override
    public synchronized boolean isRewardedVideoAvailable(JSONObject params) {
        // optString gives an empty string for a missing key, and an empty id yields false without
        // asking MoPub; an exception from MoPub also yields false.
        String adUnit = params.optString(AD_UNIT_ID);
        boolean available = false;
        try {
            if (!TextUtils.isEmpty(adUnit)) {
                available = MoPubRewardedVideos.hasRewardedVideo(adUnit);
            }
        } catch (Exception e) {
            // Don't do anything.
        }
        return available;
    }

    /**
     * Interstitials are not served through this adapter: init, load and show do nothing and never
     * call the listener.
     */
    @Override
    public void initInterstitial(Activity activity, String appKey, String userId, JSONObject params, InterstitialSmashListener listener) {
    }

    @Override
    public void loadInterstitial(JSONObject params, InterstitialSmashListener listener) {
    }

    @Override
    public void showInterstitial(JSONObject data, InterstitialSmashListener listener) {
    }

    @Override
    public boolean isInterstitialReady(JSONObject data) {
        // Always reports not ready, matching the empty interstitial methods above.
        return false;
    }

    /**
     * ***************** RV CALLBACKS **********************
     */

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull final String adUnitId) {
        log(IronSourceLogger.IronSourceTag.INTERNAL, getProviderName()+":onRewardedVideoLoadSuccess():", 1);
        // Each callback finds its listener by ad unit id; for an id with no registered listener
        // the event is only logged.
        RewardedVideoSmashListener listener = mRewardedVideoPlacementToListenerMap.get(adUnitId);
        if (listener != null) {
            listener.onRewardedVideoAvailabilityChanged(true);
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull final String adUnitId, @NonNull final MoPubErrorCode moPubErrorCode) {
        log(IronSourceLogger.IronSourceTag.INTERNAL, getProviderName()+":onRewardedVideoLoadFailure(): errorCode: "+ moPubErrorCode.toString(), 1);
        RewardedVideoSmashListener listener = mRewardedVideoPlacementToListenerMap.get(adUnitId);
        if (listener != null)

            listener.onRewardedVideoAvailabilityChanged(false);
    }

    @Override
    public void onRewardedVideoStarted(@NonNull final String adUnitId) {
        log(IronSourceLogger.IronSourceTag.INTERNAL, getProviderName()+":onRewardedVideoStarted():", 1);
        // Recorded because the completion callback gives a set of ids rather than one, and the
        // reward must go to the listener of the ad that actually started.
        mCurrentRewardedVideoIdPlaying = adUnitId;
        RewardedVideoSmashListener listener = mRewardedVideoPlacementToListenerMap.get(adUnitId);
        if (listener != null) {
            // Opened is reported before started, in that order, for the same event.
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
        }
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull final String adUnitId, @NonNull final MoPubErrorCode moPubErrorCode) {
        log(IronSourceLogger.IronSourceTag.INTERNAL, getProviderName()+":onRewardedVideoPlaybackError(): errorCode: "+ moPubErrorCode.toString(), 1);
        RewardedVideoSmashListener listener = mRewardedVideoPlacementToListenerMap.get(adUnitId);
        // A playback error is reported to the listener as a no-ads show failure.
        if (listener != null)
            listener.onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"));
    }

    @Override
    public void onRewardedVideoClicked(@NonNull final String adUnitId) {
        log(IronSourceLogger.IronSourceTag.INTERNAL, getProviderName()+":onRewardedVideoClicked():", 1);
        RewardedVideoSmashListener listener = mRewardedVideoPlacementToListenerMap.get(adUnitId);
        if (listener != null)
            listener.onRewardedVideoAdClicked();
    }

    @Override
    public void onRewardedVideoClosed(@NonNull final String adUnitId) {
        log(IronSourceLogger.IronSourceTag.INTERNAL, getProviderName()+":onRewardedVideoClosed():", 1);
        RewardedVideoSmashListener listener = mRewardedVideoPlacementToListenerMap.get(adUnitId);
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
        }

        // A new load for the same id is requested whether or not a listener exists, so the next ad
        // starts loading right after a close; its availability arrives through the load callbacks.
        loadRewardedVideo(adUnitId);
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull final Set<String> adUnitIds, @NonNull final MoPubReward reward) {
        log(IronSourceLogger.IronSourceTag.INTERNAL, getProviderName()+":onRewardedVideoCompleted():", 1);
        // Example: after ad unit "A" started, a completion for {"A"} calls rewarded then ended on
        // A's listener; if no start was ever recorded, nothing is reported. The adUnitIds set
        // itself is not consulted.
        RewardedVideoSmashListener listener = mCurrentRewardedVideoIdPlaying == null ? null : mRewardedVideoPlacementToListenerMap.get(mCurrentRewardedVideoIdPlaying);
        if (mCurrentRewardedVideoIdPlaying != null && listener != null) {
            listener.onRewardedVideoAdRewarded();
            listener.onRewardedVideoAdEnded();
        }
    }
    
    /**
     * ************* Private Methods *********************
     */

    final void loadRewardedVideo(final String adUnitId) {
        try {
            // Any pending consent is pushed to MoPub before each load request.
            applyConsentIfNeeded();
            MoPubRewardedVideos.loadRewardedVideo(adUnitId, mRequestParameters);
        } catch (Exception e) {
            // If the load throws, availability false is reported to the id's listener when one is
            // registered.
            if (mRewardedVideoPlacementToListenerMap.get(adUnitId) != null && mRewardedVideoPlacementToListenerMap.containsKey(adUnitId)) {
                mRewardedVideoPlacementToListenerMap.get(adUnitId).onRewardedVideoAvailabilityChanged(false);
            }
        }
    }

    /*
     * reportEmptyConfigField
     *
     * logs that a certain config field is empty.
     */
    private void reportEmptyConfigField(String from, String field, RewardedVideoSmashListener smashListener) {
        // Logs, for example, "<provider> initRewardedVideo empty adUnitId" at level 3, above the
        // level 1 used by the adapter's other logs.
        log(IronSourceLogger.IronSourceTag.INTERNAL, getProviderName() + " " + from + " empty " + field, 3);
    }

    /**
     * ************* Privacy Methods *********************
     */
    private synchronized void applyConsentIfNeeded() {
        if (mConsentToApply != null) {
            PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
            // While the manager is not available the value stays pending and is retried on the
            // next load or setConsent call.
            if (personalInfoManager != null) {
                if(mConsentToApply) {
                    log(IronSourceLogger.IronSourceTag.INTERNAL, getProviderName() + " setConsent:grantConsent", 1);
                    personalInfoManager.grantConsent();
                }else{
                    log(IronSourceLogger.IronSourceTag.INTERNAL, getProviderName() + " setConsent:revokeConsent", 1);
                    personalInfoManager.revokeConsent();
                }
                // Cleared only after it was applied, so each consent value is pushed to MoPub
                // once.
                mConsentToApply = null;
            }
        }
    }

    @Override
    protected synchronized void setConsent(boolean consent) {
        // A later call overwrites an earlier value that was never applied; both methods are
        // synchronized on the adapter, so setting and applying do not interleave.
        mConsentToApply = consent;
        applyConsentIfNeeded();
    }

}
