/*
 * Robolectric tests for the offer-wall reward video activity, run against a TestServer that serves
 * campaign videos and end screens and records reward reports. Setup registers both served videos
 * with ShadowMediaPlayer as 10 s long with a 100 ms preparation delay, so advancing the clock with
 * idleFor drives playback and the reward point. play() launches the activity straight from an
 * intent, while the first test reaches it through the offer wall page's startVideo bridge call.
 * The helpers client, idle, idleFor and view are shared with MTGOfferWallActivityTest.
 */
package com.mintegral.msdk.offerwall.view;

import static com.mintegral.msdk.offerwall.view.MTGOfferWallActivityTest.client;
import static com.mintegral.msdk.offerwall.view.MTGOfferWallActivityTest.idle;
import static com.mintegral.msdk.offerwall.view.MTGOfferWallActivityTest.idleFor;
import static com.mintegral.msdk.offerwall.view.MTGOfferWallActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mintegral.msdk.TestServer;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.EncodeUtil;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.offerwall.controller.OfferWallController;
import com.mintegral.msdk.offerwall.request.OfferWallRequest;
import com.mintegral.msdk.playercommon.PlayerView;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.setting.UnitSettingProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MTGOfferWallRewardVideoActivityTest {
    /**
     * Filled by reward listeners as "name:amount" or "unit:name"; tests compare the whole list, so
     * both order and count matter.
     */
    final List<String> rewards = new ArrayList<>();
    TestServer server;
    Application app;

    @Before
    public void start() throws Exception {
        // A new server for each test, closed again in stop(), so reports taken in one test never
        // leak into the next.
        server = new TestServer();
        app = RuntimeEnvironment.getApplication();
        for (String video : new String[] {"/video/c1.mp4", "/video/c2.mp4"}) {
            // The shadow looks media up by this exact URL, so the key must match what the activity
            // is given: the server URL plus the video path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + video),
                    new ShadowMediaPlayer.MediaInfo(10000, 100));
        }
    }

    @After
    public void stop() {
        server.close();
    }

    /** The second campaign (no end screen) played straight from an intent for the unit. */
    ActivityController<MTGOfferWallRewardVideoActivity> play(String unitId, boolean openDialog) throws Exception {
        // Index 1 of the campaigns read from the app, so the list must hold at least two
        // campaigns.
        CampaignEx campaign = OfferWallRequest.readCampaigns(app).get(1);
        // The test checks that the exit prompt shows "warn_msg", and isOpenDialog decides whether
        // closing early shows that prompt.
        Intent intent = new Intent(app, MTGOfferWallRewardVideoActivity.class).putExtra("unitId", unitId)
                .putExtra("user_id", "user-7").putExtra("campaign", campaign)
                .putExtra("isOpenDialog", openDialog).putExtra("warn_msg", "No reward yet");
        // setup() takes the activity through create, start and resume, so playback is already
        // under way when this returns.
        return Robolectric.buildActivity(MTGOfferWallRewardVideoActivity.class, intent).setup();
    }

    @Test
    public void wallVideoPlaysPastEightyPercentAndRewardsOnce() throws Exception {
        MTGOfferWallActivity wall = new MTGOfferWallActivityTest().open("video-unit",
                (name, amount) -> rewards.add(name + ":" + amount)).get();
        // The bridge calls below go straight to the page object, bypassing JavaScript.
        WindVaneWebView page = (WindVaneWebView) view(wall, "mintegral_offerwall_wv");
        // Registers callback cb0 first; after the reward, the last answer on cb0 carries the
        // watched campaign's id, which is checked at the end.
        page.call("OfferWall", "getinfo", "cb0", "{}");
        page.call("OfferWall", "startVideo", "cb1", "{\"id\":\"mtg-c1\"}");
        // Runs the main looper so the queued startVideo handling actually starts the activity.
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MTGOfferWallRewardVideoActivity.class.getName(), started.getComponent().getClassName());
        // Building from the recorded intent gives the activity exactly the extras the wall sent.
        MTGOfferWallRewardVideoActivity video =
                Robolectric.buildActivity(MTGOfferWallRewardVideoActivity.class, started).setup().get();
        WebView endScreen = (WebView) view(video, "mintegral_offerwall_reward_wv");
        assertEquals(server.url() + "/endcard/c1.html", shadowOf(endScreen).getLastLoadedUrl());
        // The shadow WebView loads nothing, so the page-finished callback is invoked by hand with
        // the URL that was loaded.
        client(endScreen).onPageFinished(endScreen, server.url() + "/endcard/c1.html");

        // 5200 ms of clock minus the 100 ms preparation puts playback at about 5.1 s of 10 s, and
        // no reward may have been given yet.
        idleFor(5200);
        assertEquals("5", ((TextView) view(video, "mintegral_offerwall_reward_tv_sound")).getText().toString());
        assertEquals(Collections.emptyList(), rewards);
        // The clock now stands at 10.2 s, past the end of the 10 s video.
        idleFor(5000);
        assertEquals(Arrays.asList("coins:50"), rewards);
        // take() returns the recorded request starting with this prefix; the full query is then
        // compared, including the URL-encoded user id.
        String report = server.take("/addReward?");
        assertEquals("/addReward?user_id=" + EncodeUtil.encode("user-7") + "&cb_type=3&reward_name=coins"
                + "&reward_amount=50&unit_id=video-unit&click_id=req-c1", report);
        String told = TestServer.lastAnswer(shadowOf(page).getLastEvaluatedJavascript(), "cb0");
        assertEquals("mtg-c1", new JSONObject(told).getString("id"));
        // Once the video ends, the end screen stays shown and the activity stays open.
        assertEquals(View.VISIBLE, endScreen.getVisibility());
        assertFalse(video.isFinishing());
    }

    @Test
    public void cbTypeChoosesReportAndAppCallback() throws Exception {
        // Each cb_type gets its own unit, so settings and listeners of one round cannot answer for
        // another.
        for (int cb = 1; cb <= 3; cb++) {
            String unit = "cb-unit-" + cb;
            SettingManager.setUnitSetting(SdkController.getInstance().getAppId(), unit, new UnitSettingProvider(new JSONObject().put("cb_type", cb)));
            // Listeners sit in a static map keyed by unit id, which is how the activity finds the
            // app callback.
            OfferWallController.rewardListeners.put(unit, (name, amount) -> rewards.add(unit + ":" + name));
            play(unit, false);
            // 10500 ms covers the 100 ms preparation plus the whole 10 s video.
            idleFor(10500);
            assertNotNull(server.take("/addReward?user_id=" + EncodeUtil.encode("user-7") + "&cb_type=" + cb));
        }
        // A report reaches the server for every cb_type, but the app callback fires only for 2 and
        // 3; "gems" is the reward name of the second campaign.
        assertEquals(Arrays.asList("cb-unit-2:gems", "cb-unit-3:gems"), rewards);
    }

    @Test
    public void exitPromptOnlyBeforeRewardPoint() throws Exception {
        MTGOfferWallRewardVideoActivity video = play("exit-unit", true).get();
        // 2 s is well before the reward point, so closing must prompt instead of finishing.
        idleFor(2000);
        view(video, "mintegral_offerwall_rl_close").performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("No reward yet",
                ((TextView) prompt.findViewById(com.exampledev.score.R.id.mintegral_offerwall_tv_desc)).getText().toString());
        // Resume closes the prompt and leaves the activity running.
        prompt.findViewById(com.exampledev.score.R.id.mintegral_offerwall_reward_dialog_resume_text).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(video.isFinishing());

        // The clock is now at 9.4 s, past the reward point, so closing finishes at once with no
        // prompt.
        idleFor(7400);
        view(video, "mintegral_offerwall_rl_close").performClick();
        assertFalse(prompt.isShowing());
        assertTrue(video.isFinishing());
    }

    @Test
    public void rotationKeepsThePosition() throws Exception {
        // The controller is kept so recreate() can rebuild the same activity; get() then returns
        // the new instance.
        ActivityController<MTGOfferWallRewardVideoActivity> controller = play("turn-unit", false);
        idleFor(3000);
        int before = ((PlayerView) view(controller.get(), "mintegral_offerwall_vfpv")).getCurPosition();
        // Over 2 s confirms the video was really playing before the rotation.
        assertTrue(before > 2000);
        // recreate() saves instance state, destroys the activity and builds a new one from that
        // state.
        controller.recreate();
        idleFor(100);
        int after = ((PlayerView) view(controller.get(), "mintegral_offerwall_vfpv")).getCurPosition();
        // After 100 ms more, the position lies within 500 ms of the saved one, so playback resumed
        // there rather than restarting from 0.
        assertTrue(before + " -> " + after, after >= before && after < before + 500);
    }
}
