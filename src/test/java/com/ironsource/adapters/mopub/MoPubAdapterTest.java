/*
 * Drives MoPubAdapter as an ironSource host would, with a listener that turns each callback into a
 * word in calls, and checks the callback order for a shown rewarded video, an empty ad unit, a
 * missing ad, consent and an unknown completion.
 */
package com.ironsource.adapters.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoPubAdapterTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Each callback appends one fixed word, so a test can compare the whole sequence at once.
     */
    private final RewardedVideoSmashListener listener = new RewardedVideoSmashListener() {
        @Override public void onRewardedVideoAvailabilityChanged(boolean available) { calls.add("available " + available); }
        @Override public void onRewardedVideoAdShowFailed(String error) { calls.add("show failed"); }
        @Override public void onRewardedVideoAdOpened() { calls.add("opened"); }
        @Override public void onRewardedVideoAdStarted() { calls.add("started"); }
        @Override public void onRewardedVideoAdClicked() { calls.add("clicked"); }
        @Override public void onRewardedVideoAdClosed() { calls.add("closed"); }
        @Override public void onRewardedVideoAdRewarded() { calls.add("rewarded"); }
        @Override public void onRewardedVideoAdEnded() { calls.add("ended"); }
    };
    private Activity activity;
    private MoPubAdapter adapter;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = MoPubAdapter.startAdapter("MoPub");
        // Each test begins with a MoPub SDK that has not started yet, as in a new process.
        Field manager = MoPub.class.getDeclaredField("sPersonalInfoManager");
        // The field is private and static, so reflection must open it and then set it with a null
        // target.
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /**
     * Builds the adUnitId config that init, availability and show all take.
     */
    private static JSONObject adUnit(String id) throws Exception {
        return new JSONObject().put("adUnitId", id);
    }

    /**
     * Runs every task posted to the main looper, so callbacks posted there arrive before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hostPlaysARewardedVideoThroughTheAdapter() throws Exception {
        // getActivityInfo throws NameNotFoundException for a class missing from the manifest, so
        // each activity the adapter declares must be registered.
        for (String name : MoPubAdapter.getIntegrationData(activity).activities) {
            activity.getPackageManager().getActivityInfo(new ComponentName(activity, name), 0);
        }
        // Makes an ad available for this unit before the adapter loads it.
        MoPubRewardedVideos.offerAd("rv-full");
        // The adapter is resumed with the activity before init, so MoPub has an activity to show
        // in.
        adapter.onResume(activity);
        adapter.initRewardedVideo(activity, "appKey", "user", adUnit("rv-full"), listener);
        idle();
        assertTrue(adapter.isRewardedVideoAvailable(adUnit("rv-full")));
        adapter.showRewardedVideo(adUnit("rv-full"), listener);
        idle();
        // The final available true, after closed, shows that the next ad was loaded once the first
        // one closed.
        assertEquals(Arrays.asList("available true", "opened", "started", "rewarded", "ended", "closed", "available true"), calls);

        // Paused, MoPub has no activity to show the reloaded ad in.
        adapter.onPause(activity);
        adapter.showRewardedVideo(adUnit("rv-full"), listener);
        idle();
        assertEquals("show failed", calls.get(calls.size() - 1));
    }

    @Test
    public void emptyAdUnitIsUnavailableWithoutStartingMoPub() throws Exception {
        adapter.initRewardedVideo(activity, "appKey", "user", new JSONObject().put("adUnitId", ""), listener);
        idle();
        assertEquals(Collections.singletonList("available false"), calls);
        // The personal info manager, nulled in setUp, stays null, showing MoPub was never started.
        assertNull(MoPub.getPersonalInformationManager());
    }

    @Test
    public void showWithNoAdFails() throws Exception {
        // Show before init fails at once; init with no ad offered reports unavailable, and a later
        // show fails again.
        adapter.showRewardedVideo(adUnit("rv-none"), listener);
        adapter.initRewardedVideo(activity, "appKey", "user", adUnit("rv-none"), listener);
        idle();
        adapter.showRewardedVideo(adUnit("rv-none"), listener);
        idle();
        assertEquals(Arrays.asList("show failed", "available false", "show failed"), calls);
    }

    @Test
    public void consentGivenBeforeMoPubStartsIsAppliedAtTheFirstLoad() throws Exception {
        // Consent given before MoPub starts is held and applied when init first loads.
        adapter.setConsent(true);
        adapter.initRewardedVideo(activity, "appKey", "user", adUnit("rv-consent"), listener);
        idle();
        assertTrue(MoPub.getPersonalInformationManager().canCollectPersonalInformation());
        // Once MoPub has started, a consent change takes effect immediately.
        adapter.setConsent(false);
        assertFalse(MoPub.getPersonalInformationManager().canCollectPersonalInformation());
    }

    @Test
    public void completionWithNothingStartedGivesNoReward() {
        // A completion for a unit that was never shown produces no callback at all.
        adapter.onRewardedVideoCompleted(Collections.singleton("rv-none"), new MoPubReward());
        assertTrue(calls.isEmpty());
    }
}
