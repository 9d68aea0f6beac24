/*
 * Opens MTGOfferWallActivity from the intent OfferWallController.show fires and checks what the
 * wall reports to OfferWallInnerListener: loaded, click and close in order, a missing unit id, a
 * page error, a load timeout and a close before loading. A TestServer runs per test to record
 * click requests, and the main looper's clock is advanced to reach the timeout.
 */
package com.mintegral.msdk.offerwall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mintegral.msdk.TestServer;
import com.mintegral.msdk.base.utils.ResourceUtil;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.offerwall.controller.OfferWallController;
import com.mintegral.msdk.offerwall.listener.OfferWallListeners;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MTGOfferWallActivityTest {
    /**
     * The bundled page that every opened wall loads.
     */
    static final String PAGE = "file:///android_res/raw/mintegral_offerwall_page.html";
    /**
     * Listener events in arrival order, such as loaded, click, close.
     */
    final List<String> events = new ArrayList<>();
    TestServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    OfferWallListeners.OfferWallInnerListener listener() {
        return new OfferWallListeners.OfferWallInnerListener() {
            public void onFailed(String msg) {
                events.add("failed:" + msg);
            }

            public void onLoaded() {
                events.add("loaded");
            }

            public void onClose() {
                events.add("close");
            }

            public void onClick() {
                events.add("click");
            }
        };
    }

    /** The app opens the wall for a unit. */
    ActivityController<MTGOfferWallActivity> open(String unitId, OfferWallController.RewardListener reward) {
        Application app = RuntimeEnvironment.getApplication();
        OfferWallController.show(app, unitId, "user-7", listener(), reward);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<MTGOfferWallActivity> wall = Robolectric.buildActivity(MTGOfferWallActivity.class, intent).setup();
        idle();
        return wall;
    }

    /**
     * Ids are looked up by resource name, so views are found through their name strings.
     */
    static View view(Activity activity, String name) {
        return activity.findViewById(ResourceUtil.getResId(activity, name, "id"));
    }

    /**
     * Robolectric's WebView loads nothing, so page callbacks are invoked by hand through the
     * client the activity set.
     */
    static WebViewClient client(WebView web) {
        return shadowOf(web).getWebViewClient();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void opensWithUnitReportsLoadedTracksClickAndCloses() throws Exception {
        ActivityController<MTGOfferWallActivity> controller = open("wall-open", null);
        MTGOfferWallActivity wall = controller.get();
        WindVaneWebView web = (WindVaneWebView) view(wall, "mintegral_offerwall_wv");
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The web view stays hidden until the page asks for its info.
        assertEquals(View.GONE, web.getVisibility());

        // Finishing the page reports loaded and nothing else.
        client(web).onPageFinished(web, PAGE);
        assertEquals(Arrays.asList("loaded"), events);
        // getinfo shows the page and hides the progress bar; its answer carries the unit id and
        // the campaigns.
        web.call("OfferWall", "getinfo", "cb0", "{}");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, view(wall, "mintegral_offerwall_pb").getVisibility());
        JSONObject info = new JSONObject(TestServer.lastAnswer(shadowOf(web).getLastEvaluatedJavascript(), "cb0"));
        assertEquals("wall-open", info.getString("unit_id"));
        assertEquals("mtg-c1", info.getJSONArray("campaignList").getJSONObject(0).getString("id"));

        web.call("OfferWall", "click", "cb1", "{\"id\":\"mtg-c2\"}");
        assertNotNull(server.take("/click?id=mtg-c2"));

        // The back button finishes the wall, and close is reported by the time the activity is
        // destroyed.
        view(wall, "mintegral_offerwall_iv_back").performClick();
        assertTrue(wall.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("loaded", "click", "close"), events);
    }

    @Test
    public void noUnitIdShowsNoOffer() {
        // With no unitId extra, the wall shows the no offer text and loads no page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTGOfferWallActivity.class);
        MTGOfferWallActivity wall = Robolectric.buildActivity(MTGOfferWallActivity.class, intent).setup().get();
        idle();
        TextView noOffer = (TextView) view(wall, "mintegral_offerwall_tv_no_offer");
        assertEquals(View.VISIBLE, noOffer.getVisibility());
        assertTrue(noOffer.getText().toString().startsWith("Sorry, there is no available offer"));
        assertNull(shadowOf((WebView) view(wall, "mintegral_offerwall_wv")).getLastLoadedUrl());
    }

    @Test
    public void pageErrorTimeoutAndEarlyClose() {
        MTGOfferWallActivity wall = open("wall-error", null).get();
        WebView web = (WebView) view(wall, "mintegral_offerwall_wv");
        // A page error reports its description, and waiting 16 s, past the 15 s timeout, adds no
        // second failure.
        client(web).onReceivedError(web, -2, "net::ERR_FAILED", PAGE);
        idleFor(16000);
        assertEquals(Arrays.asList("failed:net::ERR_FAILED"), events);
        assertEquals(View.VISIBLE, view(wall, "mintegral_offerwall_tv_no_offer").getVisibility());

        events.clear();
        wall = open("wall-timeout", null).get();
        // With no page callback at all, the wall fails with load page timeout 15 s after opening.
        idleFor(15000);
        assertEquals(Arrays.asList("failed:load page timeout"), events);
        assertEquals(View.VISIBLE, view(wall, "mintegral_offerwall_tv_no_offer").getVisibility());

        events.clear();
        ActivityController<MTGOfferWallActivity> controller = open("wall-close", null);
        // Closing before the page loads reports close, and no timeout failure follows it.
        view(controller.get(), "mintegral_offerwall_iv_back").performClick();
        controller.pause().stop().destroy();
        idleFor(16000);
        assertEquals(Arrays.asList("close"), events);
    }
}
