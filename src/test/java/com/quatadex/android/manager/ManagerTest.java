/*
 * Robolectric tests of the SDK's Manager against the test server that QaTesting provides. They
 * cover identification and the session file it leaves behind, crash and error reports with their
 * user data and log lines, battery broadcasts turned into power reports, and how calls fail on
 * refusal, on a stopped server and in offline mode. Each test starts from setUp. Reports are read
 * back from server.reports in arrival order. The tests wait on them with QaTesting.await instead
 * of relying on timing, because identification and sending happen off the test's own thread.
 */
package com.quatadex.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.quatadex.android.AppConfig.Constants;
import com.quatadex.android.NativeErrorReporter;
import com.quatadex.android.QaTesting;
import com.quatadex.android.QuataDex;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.common.SessionInfo;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest extends QaTesting {

    @Before
    public void setUp() {
        // Runs before every test, so each test sees a started SDK bound to this test's server; the
        // tests then reach the same Manager through SdkComponents.manager.
        QaTesting.start(context, server);
    }

    @Test
    public void startIdentifiesTheAppAndKeepsTheSession() throws Exception {
        final Manager manager = SdkComponents.manager;
        // Identification finishes asynchronously after start, so the identity is awaited before
        // the session file is read; reading earlier could find no file or an older key.
        QaTesting.await(() -> manager.getIdentity() != null);
        // The persisted session is read back from the app's files directory to check that it
        // matches what the server answered.
        SessionInfo saved = SessionInfo.loadFromFile(new File(context.getFilesDir(), "quatadex_session.json"));
        assertFalse(saved.isLocal());
        assertEquals(manager.getIdentity().getString("session_key"), saved.getSessionKey());
        assertEquals("QA_MODE", saved.getBootstrap().toJson().getString("mode"));
        JSONObject display = new JSONObject(saved.getInitialCondition()).getJSONObject("display");
        // The initial condition is stored as JSON text, and this checks that a value outside the
        // int range survives the round trip: 1L << 32 is 4294967296.
        assertEquals(1L << 32, display.getLong("colors"));
        // the app is at version code 2, the server has 3
        assertEquals("http://127.0.0.1/app.apk", manager.getIdentity().getJSONObject("update").getString("link"));
    }

    @Test
    public void crashReportsCarryStackUserDataAndLogLines() throws Exception {
        QuataDex.addUserData("user", "me");
        QuataDex.startTracking(new android.app.Activity());
        // A native crash and then a native error give two reports, expected at indexes 0 and 1 of
        // server.reports in that order.
        NativeErrorReporter.reportNativeCrash("native", "game.cpp", 42, "update", "GLThread", "main", "null sprite");
        NativeErrorReporter.reportNativeError("GLThread", "main", "texture missing");
        QaTesting.await(() -> server.reports.size() == 2);

        JSONObject crash = server.reports.get(0);
        assertEquals("ISSUE", crash.getString("group"));
        assertEquals("CRASH", crash.getString("type"));
        // The message joins a Throwable class name with the native message, even for a report
        // whose source is native.
        assertEquals("java.lang.Throwable -> null sprite", crash.getString("message"));
        // The function name comes from the reported "update" behind a fixed prefix, and the line
        // is the reported 42.
        assertEquals("Native Trace Element.update", crash.getJSONObject("stack").getString("function"));
        assertEquals(42, crash.getJSONObject("stack").getInt("line"));
        assertEquals("native", crash.getJSONObject("debug_info").getString("source"));
        assertEquals("me", crash.getJSONObject("data").getString("user"));
        assertEquals(1, crash.getJSONArray("messages").length());
        // The log line written by startTracking is attached to the crash, while the later error at
        // index 1 carries no lines.
        assertTrue(crash.getJSONArray("messages").getString(0).endsWith("android.app.Activity was started"));
        assertEquals(-1, crash.getInt("ut_test_cycle_id"));
        assertTrue(crash.has("session_key"));

        JSONObject error = server.reports.get(1);
        assertEquals("java.lang.Throwable -> texture missing", error.getString("message"));
        assertEquals(0, error.getJSONArray("messages").length());
        // Besides reaching the server, the reports are appended to reports.jsonl in the server's
        // store, so the file is non-empty.
        assertTrue(new File(server.getStore(), "reports.jsonl").length() > 0);
    }

    @Test
    public void batteryChangesReachTheServerAsPowerEvents() throws Exception {
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 50);
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 50);
        // Three broadcasts give only two reports: the second charging-at-50 broadcast repeats the
        // first and produces no report of its own.
        battery(BatteryManager.BATTERY_STATUS_FULL, 100);
        QaTesting.await(() -> server.reports.size() == 2);
        JSONObject first = server.reports.get(0);
        assertEquals("CONDITION", first.getString("group"));
        assertEquals("POWER", first.getString("type"));
        JSONObject power = first.getJSONObject("data").getJSONObject("power");
        assertEquals("charging", power.getString("state"));
        assertEquals("usb", power.getString("plug"));
        assertEquals(50, power.getJSONObject("battery").getInt("level"));
        JSONObject second = server.reports.get(1).getJSONObject("data").getJSONObject("power");
        assertEquals("charged", second.getString("state"));
        // Every broadcast says USB, yet the charged report drops "plug", and its battery object
        // holds only the level.
        assertFalse(second.has("plug"));
        assertEquals("{\"level\":100}", second.getJSONObject("battery").toString());
    }

    /**
     * Sends a battery-changed broadcast that always says USB with a scale of 100, so the level
     * reads as a percentage; idling the main looper delivers it before the method returns.
     */
    private void battery(int status, int level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverAnswersRefusalsAndBadCredentials() throws Exception {
        // Bad credentials: LoginDialogTest.refusedSignInShowsTheServersAnswer.
        Manager manager = SdkComponents.manager;
        // With another key, identify comes back as a JSON answer whose status is BAD_APPLICATION
        // rather than as an exception.
        SdkComponents.config.apiKey = QaTesting.key(0, 1);
        assertEquals("BAD_APPLICATION", manager.call(Constants.IDENTIFY_PATH, new JSONObject()).getString("status"));

        // Once the server is stopped, call must throw IOException; fail() makes reaching the next
        // line an error.
        server.stop();
        try {
            manager.call(Constants.MESSAGES_PATH, new JSONObject());
            fail();
        } catch (IOException expected) {
            // server down
        }
        // Offline mode makes upload throw IOException as well, so callers see the same exception
        // type as for a stopped server.
        SdkComponents.config.offline = true;
        try {
            manager.upload("shot.png", QaTesting.key(0, 0), "", new byte[] {1});
            fail();
        } catch (IOException expected) {
            // offline: no call made
        }
    }
}
