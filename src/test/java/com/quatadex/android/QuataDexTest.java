/*
 * Exercises the SDK's public entry points under Robolectric: starting, checking keys through
 * Config.Builder, turning the SDK on and off, recording user data, clicks and activity changes,
 * capping the log buffer, and QALog levels. Each test uses the context and server inherited from
 * QaTesting. After a successful start, results are read back through the static SdkComponents
 * fields that the start fills in. Both drain methods return their buffer and also clear it, so a
 * second drain comes back empty.
 */
package com.quatadex.android;

import static com.quatadex.android.QaTesting.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;

import com.quatadex.android.AppConfig.Config;
import com.quatadex.android.AppConfig.validator.NonEmptyKeyValidator;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuataDexTest extends QaTesting {

    @Test
    public void initializeAnswersForEachKindOfStart() {
        // An empty key string makes initialize return false.
        assertFalse(QuataDex.initialize(context, ""));
        // A null context fails even though key(0, 0) builds a valid Config, as the next test
        // shows.
        assertFalse(QuataDex.initialize(null, new Config(key(0, 0))));
        // A successful start returns true and fills SdkComponents.manager and appEntry, which the
        // following assertions read.
        assertTrue(QaTesting.start(context, server));
        assertNotNull(SdkComponents.manager);
        assertEquals("v2", SdkComponents.appEntry.getProvider().getLabel());
        assertEquals(context.getPackageName(), SdkComponents.appEntry.getDescription());
        // Once the SDK has started, another initialize returns false, even with a token and the
        // flag set.
        assertFalse(QuataDex.initialize(context, key(0, 0), "token", true));
    }

    @Test
    public void keysAreCheckedFieldByField() {
        // key(0, 0) passes its validator and leaves betaMode off, so it serves as the baseline for
        // the bad keys below.
        assertTrue(built(key(0, 0), null).validator.isValid());
        assertFalse(built(key(0, 0), null).betaMode);
        // a wrong checksum, version, variant or type falls back to the non-empty check
        assertTrue(built("1g7g0g0gabc", null).validator instanceof NonEmptyKeyValidator);
        assertTrue(built("2g7g0g0g" + "a6c0266", null).validator instanceof NonEmptyKeyValidator);
        assertTrue(built(key(0, 5), null).validator instanceof NonEmptyKeyValidator);
        assertTrue(built(key(4, 0), null).validator instanceof NonEmptyKeyValidator);
        // ON_PREMISE needs its own server
        assertTrue(built(key(1, 0), null).validator instanceof NonEmptyKeyValidator);
        // The same key(1, 0) that failed above is accepted once a server URL is supplied.
        assertFalse(built(key(1, 0), "http://127.0.0.1:1").validator instanceof NonEmptyKeyValidator);
        // BETA: QA channel, and SAAS keys go to the beta server
        Config beta = built(key(0, 2), "http://127.0.0.1:1");
        assertTrue(beta.betaMode);
        // The URL passed to the builder is replaced by the beta host for key(0, 2).
        assertEquals("http://beta.server.example", beta.serverUrl);
        // key(1, 2) keeps the supplied URL, so only the key(0, …) case is moved to the beta
        // server.
        assertEquals("http://127.0.0.1:1", built(key(1, 2), "http://127.0.0.1:1").serverUrl);
        // A null key produces a Config whose isValid is false rather than a thrown exception.
        assertFalse(built(null, null).isValid());
    }

    /**
     * Builds a Config on the MARKET channel. setServerUrl is called only for a non-null url, so
     * passing null tests the builder's default server.
     */
    private Config built(String key, String url) {
        Config.Builder builder = new Config.Builder(context);
        builder.setApiKey(key).setEnvironment(QuataDex.Channel.MARKET);
        if (url != null) {
            builder.setServerUrl(url);
        }
        return builder.build();
    }

    @Test
    public void setEnabledTurnsShakeOnAndOffAndKeepsIt() {
        // Before any start, isReady is false.
        assertFalse(QuataDex.isReady(context));
        QaTesting.start(context, server);
        assertTrue(QuataDex.isReady(context));
        QuataDex.setEnabled(context, false);
        assertFalse(QuataDex.isReady(context));
        // The read defaults to true, so a false result proves setEnabled(false) wrote ShakeEnable
        // into the QuataDexFeedback preferences.
        assertFalse(context.getSharedPreferences("QuataDexFeedback", 0).getBoolean("ShakeEnable", true));
        QuataDex.setEnabled(context, true);
        assertTrue(QuataDex.isReady(context));
    }

    @Test
    public void userDataClicksAndActivitiesAreRecorded() throws Exception {
        // The activity is fully set up, and the main looper is idled below, so layout has run
        // before getLocationOnScreen is called.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button button = new Button(activity);
        button.setId(android.R.id.button1);
        root.addView(button, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // Set before the start. The drain at the end holds only "4", the later value for the same
        // key.
        QuataDex.addUserData("level", "3");
        QaTesting.start(context, server);

        QuataDex.addUserData("level", "4");
        QuataDex.startTracking(activity);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // A point 10 px inside the 200 x 100 button is recorded as a click on button1.
        QuataDex.dispatchTouch(activity, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        // Moving 500 px down puts the point below the 100 px tall button, so no click is logged.
        // That is why three log lines are expected, not four.
        QuataDex.dispatchTouch(activity, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 500, 0));
        QuataDex.stopTracking(activity);

        assertEquals("{\"level\":\"4\"}", SdkComponents.config.drainMetadata());
        JSONArray logs = SdkComponents.config.drainLogs();
        assertEquals(3, logs.length());
        assertTrue(logs.getString(0).endsWith("\tandroid.app.Activity was started"));
        assertTrue(logs.getString(1).endsWith("\tIn activity android.app.Activity View(button1) of type android.widget.Button received a click event"));
        assertTrue(logs.getString(2).endsWith("android.app.Activity was finished"));
        // Both buffers were emptied by the first drains: no log lines and an empty JSON object.
        assertEquals(0, SdkComponents.config.drainLogs().length());
        assertEquals("{}", SdkComponents.config.drainMetadata());
    }

    @Test
    public void logBufferKeepsTheLast100Lines() throws Exception {
        // This Config is built directly from a key without starting the SDK. Before anything is
        // logged, drainLogs returns null, not an empty array.
        Config config = new Config(key(0, 0));
        assertNull(config.drainLogs());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The loop writes 105 lines that alternate between true for even i and false for odd i.
        // The cap of 100 drops i = 0 to 4, so the oldest kept line is i = 5. Its flag is false,
        // which gives "finished".
        for (int i = 0; i < 105; i++) {
            config.logActivityState(activity, i % 2 == 0);
        }
        JSONArray logs = config.drainLogs();
        assertEquals(100, logs.length());
        assertTrue(logs.getString(0).endsWith("finished"));
    }

    @Test
    public void qaLogWritesAtTheRightLevel() {
        // Clearing the shadow log makes the indices checked below start at this test's own writes.
        ShadowLog.clear();
        QALog.warning("T", "w");
        QALog.debug("T", "d");
        QALog.fatal("T", "f");
        assertEquals(5, QALog.printLog(Log.INFO, "Tag", "ab"));
        QALog.errorThrowable("T", new IllegalStateException("boom"));
        // The expected order is warning, debug, fatal logged at ERROR, printLog at INFO, and
        // errorThrowable at ERROR.
        int[] levels = {Log.WARN, Log.DEBUG, Log.ERROR, Log.INFO, Log.ERROR};
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], ShadowLog.getLogs().get(i).type);
        }
        // stackTraceOf includes the exception class and its message.
        assertTrue(QALog.stackTraceOf(new IllegalStateException("boom")).contains("IllegalStateException: boom"));
    }
}
