/*
 * Robolectric tests of the SDK's notifications. They cover the report notification and its link to
 * shake detection, the login and update notifications posted after identification, and how open
 * dialogs hide every notification until the last dialog closes. Posted notifications are read
 * through the notification manager's shadow by posted, which also checks that each one would
 * display on a device. The shake detector's private enabled flag is read by reflection.
 * UiTesting's start has already run when each test begins, and these tests depend on the message,
 * login and update it left behind.
 */
package com.quatadex.android.notification;

import static com.quatadex.android.dialog.UiTesting.await;
import static com.quatadex.android.dialog.UiTesting.context;
import static com.quatadex.android.dialog.UiTesting.idle;
import static com.quatadex.android.dialog.UiTesting.notifications;
import static com.quatadex.android.dialog.UiTesting.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.dialog.PromptDialog;
import com.quatadex.android.dialog.UiTesting;
import com.quatadex.android.dialog.WelcomeDialog;
import com.quatadex.android.support.ShakeDetector;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends UiTesting {

    /**
     * The notification posted under the id, or null. A device shows it only with a valid icon, and on
     * Android 8 and later, one without a channel only from an app that targets an earlier version.
     */
    private static Notification posted(int id) {
        // Returns null when nothing is posted under the id; otherwise it first asserts the icon
        // and channel rules, so every test that looks up a notification also checks that it is
        // displayable.
        Notification notification = shadowOf(notifications()).getNotification(id);
        assertTrue(notification == null || notification.icon != 0);
        assertTrue(notification == null || notification.getChannelId() != null
                || context().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
        return notification;
    }

    private static boolean shaking() throws Exception {
        // The flag is private, so it is read by reflection; renaming the field in ShakeDetector
        // makes getDeclaredField throw NoSuchFieldException and breaks these tests.
        Field enabled = ShakeDetector.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        return enabled.getBoolean(ShakeDetector.getInstance(context()));
    }

    @Test
    public void reportNotificationTurnsShakeOnAndItsTapBringsTheMessage() throws Exception {
        // Showing the report notification also turns shake detection on, which shaking() confirms
        // below.
        NotificationCenter.getInstance(context()).showReportNotification();
        Notification report = posted(ReportNotification.REPORT_NOTIFICATION_ID);
        assertEquals(context().getString(ResourceIds.StringIds.report_text), report.tickerText.toString());
        assertTrue(shaking());

        // A new message gives the tap something to show: the WelcomeDialog opens, the report
        // notification is gone while it is up, and tapping its button posts the notification
        // again.
        newMessage();
        report.contentIntent.send();
        await(() -> shown(WelcomeDialog.class) != null);
        assertNull(posted(ReportNotification.REPORT_NOTIFICATION_ID));
        shown(WelcomeDialog.class).findViewById(ResourceIds.Id.welcome_button).performClick();
        assertNotNull(posted(ReportNotification.REPORT_NOTIFICATION_ID));

        // hideReport both cancels the notification and turns shake detection off.
        NotificationCenter.getInstance(context()).hideReport();
        assertNull(posted(ReportNotification.REPORT_NOTIFICATION_ID));
        assertFalse(shaking());
    }

    @Test
    public void startShowsTheNewMessageThenTheLoginAndUpdateNotifications() throws Exception {
        // UiTesting's start showed the server's message (its hash kept, once) and closed it.
        assertEquals("m1", context().getSharedPreferences("QuataDexSplash", 0).getString("QuataDexSplashHash", null));
        assertEquals("Testing as anonymous@mail.example: tap to sign in", posted(LoginNotification.NOTIFICATION_ID).tickerText.toString());
        // The app is at version code 2, the server has 3: the update opens its link.
        Notification update = posted(UpdateNotification.NOTIFICATION_ID);
        assertEquals(context().getString(ResourceIds.StringIds.update_ticker), update.tickerText.toString());
        // The saved intent of the PendingIntent shows what a tap opens: a VIEW of the update link
        // from the identity.
        Intent open = shadowOf(update.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/app.apk", open.getDataString());

        // Identifying again without "update", after cancelAll has cleared everything, posts only
        // the login notification, so the update notification depends on that field.
        JSONObject identity = SdkComponents.manager.getIdentity();
        identity.remove("update");
        notifications().cancelAll();
        NotificationCenter.onIdentified(context(), identity);
        // Runs queued main-thread work so that onIdentified's posting is finished before the
        // checks.
        idle();
        assertNull(posted(UpdateNotification.NOTIFICATION_ID));
        assertNotNull(posted(LoginNotification.NOTIFICATION_ID));
    }

    @Test
    public void dialogsHideNotificationsAndTheLastOneGoneShowsThem() throws Exception {
        NotificationCenter.getInstance(context()).showReportNotification();
        int[] ids = {LoginNotification.NOTIFICATION_ID, UpdateNotification.NOTIFICATION_ID, ReportNotification.REPORT_NOTIFICATION_ID};

        PromptDialog first = new PromptDialog(context());
        first.display();
        PromptDialog second = new PromptDialog(context());
        // With two dialogs stacked, none of the three notifications remains posted.
        second.display();
        idle();
        for (int id : ids) {
            assertNull(posted(id));
        }
        // Fails with that message if shown returns the first dialog, so shown must report the top
        // dialog, here the second.
        assertNull(shown(PromptDialog.class) == first ? "lower dialog still on screen" : null);
        // Closing only the top dialog leaves the first on screen and the notifications still
        // hidden.
        second.dismiss();
        idle();
        assertEquals(first, shown(PromptDialog.class));
        assertNull(posted(ReportNotification.REPORT_NOTIFICATION_ID));
        // Closing the last dialog restores all three, and they are checked without idling, so they
        // are posted again by the time dismiss returns.
        first.dismiss();
        for (int id : ids) {
            assertNotNull(posted(id));
        }
    }
}
