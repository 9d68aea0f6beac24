/*
 * Drives InteractiveShowActivity with a TestServer running and the SDK initialised, calling the
 * page's Interactive bridge methods through WindVaneWebView.call and checking both the JSON
 * answers and the requests the server records.
 */
package com.mintegral.msdk.interactiveads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mintegral.msdk.TestServer;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InteractiveShowActivityTest {
    /**
     * Runs posted work first so the answer has been evaluated, then decodes the onSuccess data for
     * callbackId; a missing answer makes this throw.
     */
    static JSONObject answer(WindVaneWebView web, String callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(TestServer.lastAnswer(shadowOf(web).getLastEvaluatedJavascript(), callbackId));
    }

    @Test
    public void answersInitAndEndScreenInfoAndDrivesTheActivity() throws Exception {
        // Try-with-resources closes the server and clears its property even if an assertion fails.
        try (TestServer server = new TestServer()) {
            Application app = RuntimeEnvironment.getApplication();
            // The app id and key given here reappear in the device block of the answers.
            SdkController.getInstance().init(app, "app-9", "key-9");
            String page = server.url() + "/playable.html";
            Intent intent = new Intent(app, InteractiveShowActivity.class).putExtra("unitId", "ia-unit")
                    .putExtra("url", page);
            InteractiveShowActivity activity = Robolectric.buildActivity(InteractiveShowActivity.class, intent)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            WindVaneWebView web = activity.webView;
            // The activity loads the url extra unchanged.
            assertEquals(page, shadowOf(web).getLastLoadedUrl());

            // The arguments are bridge object, method, callback id and JSON params; the answer
            // lands in the evaluated JavaScript.
            web.call("Interactive", "init", "i1", "{}");
            JSONObject init = answer(web, "i1");
            assertEquals(2, init.getJSONObject("sdkSetting").getInt("playVideoMute"));
            assertEquals(2, init.getJSONArray("campaignList").length());
            assertEquals("app-9", init.getJSONObject("device").getString("appId"));
            assertEquals("android", init.getJSONObject("device").getString("plantform"));

            web.call("Interactive", "getEndScreenInfo", "i2", "{}");
            JSONObject end = answer(web, "i2");
            assertEquals("ia-unit", end.getString("unit_id"));
            assertEquals("MAL_9.11.01,3.0.1", end.getString("sdk_info"));
            assertEquals("key-9", end.getJSONObject("device").getString("appkey"));
            assertEquals("mtg-c1", end.getJSONArray("campaignList").getJSONObject(0).getString("id"));

            // Asking for page 2 while excluding mtg-c1 leaves only mtg-c2 of the two campaigns.
            web.call("Interactive", "init", "i3", "{\"pageNo\":2,\"exclude_ids\":[\"mtg-c1\"]}");
            JSONArray more = answer(web, "i3").getJSONArray("campaignList");
            assertEquals(1, more.length());
            assertEquals("mtg-c2", more.getJSONObject(0).getString("id"));

            // State 2 hides the close button and marks the ad as not showing.
            web.call("Interactive", "toggleCloseBtn", "i4", "{\"state\":2}");
            assertEquals(View.GONE, activity.closeView.getVisibility());
            assertFalse(activity.isADShowing);
            web.call("Interactive", "sendImpressions", "i5", "[\"mtg-c2\"]");
            assertNotNull(server.take("/impression?id=mtg-c2"));

            final int[] closed = {0};
            // The listener is static, so it counts closes across instances; here exactly one is
            // expected.
            InteractiveShowActivity.interactiveStatusListener = () -> closed[0]++;
            // Close type 2 finishes the activity without completion and reports complete=0 for
            // unit ia-unit and campaign mtg-c2.
            web.call("Interactive", "triggerCloseBtn", "i6", "{\"type\":2}");
            assertEquals(1, closed[0]);
            assertFalse(activity.playingComplete);
            assertTrue(activity.isFinishing());
            assertEquals("/playableClosed?unit_id=ia-unit&id=mtg-c2&complete=0", server.take("/playableClosed"));
        }
    }
}
