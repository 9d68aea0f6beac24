/*
 * Checks the welcome message and the splash dialog, both driven by DialogManager.setActive.
 * setActive(true) fetches the server's message and shows WelcomeDialog only when the message's
 * hash is new. setActive(false) shows SplashDialog, which hides the report notification while it
 * is open. The tests depend on UiTesting's setup having already shown and closed the first
 * message, which also stores that message for the splash's More button.
 */
package com.quatadex.android.dialog;

import static com.quatadex.android.dialog.UiTesting.await;
import static com.quatadex.android.dialog.UiTesting.context;
import static com.quatadex.android.dialog.UiTesting.idle;
import static com.quatadex.android.dialog.UiTesting.notifications;
import static com.quatadex.android.dialog.UiTesting.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.notification.NotificationCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashDialogTest extends UiTesting {

    /**
     * The id under which tests look up the report notification. It must match the id the SDK posts
     * with.
     */
    static final int REPORT_ID = 411567;

    /**
     * True while the report notification is posted.
     */
    private static boolean reportShown() {
        return shadowOf(notifications()).getNotification(REPORT_ID) != null;
    }

    private static String message(View dialog) {
        return ((TextView) dialog.findViewById(ResourceIds.Id.welcome_message)).getText().toString();
    }

    @Test
    public void serverMessageShowsOnceWithBrowserLinks() throws Exception {
        // Changes the hash so that the next fetch counts the message as new.
        newMessage();
        DialogManager.getInstance(context()).setActive(true);
        await(() -> shown(WelcomeDialog.class) != null);
        WelcomeDialog dialog = shown(WelcomeDialog.class);
        assertEquals("Welcome to the test. Notes: http://127.0.0.1/", message(dialog));
        TextView text = dialog.findViewById(ResourceIds.Id.welcome_message);
        // The notes URL is wrapped in exactly one BrowserLinkSpan.
        WelcomeDialog.BrowserLinkSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), WelcomeDialog.BrowserLinkSpan.class);
        assertEquals(1, links.length);
        // Clicking the span starts an ACTION_VIEW intent for the URL, which the shadow application
        // records.
        links[0].onClick(text);
        Intent browser = shadowOf((android.app.Application) context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/", browser.getDataString());
        dialog.findViewById(ResourceIds.Id.welcome_button).performClick();
        assertNull(shown(WelcomeDialog.class));

        // Same hash: not again.
        DialogManager.getInstance(context()).setActive(true);
        // The pause lets the background fetch finish before the main looper runs, so no dialog
        // appearing is a real result, not an early check.
        Thread.sleep(300);
        idle();
        assertNull(shown(WelcomeDialog.class));
    }

    @Test
    public void splashHidesNotificationsAndCloseLeavesThemHidden() {
        // Clearing the stored message makes the splash hide its More button.
        context().getSharedPreferences("QuataDexSplash", 0).edit().clear().commit(); // no stored message
        SdkComponents.config.enabled = false;
        // The report notification is posted directly, so the test can watch the splash hide it.
        NotificationCenter.getInstance(context()).showReportNotification();
        assertTrue(reportShown());
        DialogManager.getInstance(context()).setActive(false);
        SplashDialog splash = shown(SplashDialog.class);
        assertEquals(View.GONE, splash.findViewById(ResourceIds.Id.splashMoreButton).getVisibility());
        // Opening the splash removed the report notification.
        assertTrue(!reportShown());
        splash.findViewById(ResourceIds.Id.splashCloseButton).performClick();
        assertNull(shown(SplashDialog.class));
        // Closing the splash with its close button does not bring the notification back.
        assertTrue(!reportShown());
    }

    @Test
    public void moreShowsTheStoredMessageAndBackRestoresNotifications() throws Exception {
        // the message the start showed is stored
        SdkComponents.config.enabled = false;
        // The message shown during setup is still stored, so More is available.
        DialogManager.getInstance(context()).setActive(false);
        shown(SplashDialog.class).findViewById(ResourceIds.Id.splashMoreButton).performClick();
        idle();
        // More closes the splash and shows the stored message immediately, with no fetch.
        assertNull(shown(SplashDialog.class));
        WelcomeDialog dialog = shown(WelcomeDialog.class);
        assertEquals("Welcome to the test. Notes: http://127.0.0.1/", message(dialog));
        assertTrue(!reportShown());
        dialog.findViewById(ResourceIds.Id.welcome_button).performClick();
        // Closing the welcome dialog brings the report notification back.
        assertTrue(reportShown());

        DialogManager.getInstance(context()).setActive(false);
        // Backing out of the splash also restores the notification.
        UiTesting.pressBack(shown(SplashDialog.class));
        assertNull(shown(SplashDialog.class));
        assertTrue(reportShown());
    }

    @Test
    public void actionProceedsToTheServersMessage() throws Exception {
        // A new hash makes the action button's fetch show the message.
        newMessage();
        SdkComponents.config.enabled = false;
        DialogManager.getInstance(context()).setActive(false);
        // The splash closes at once, but the welcome dialog appears only after the fetch, so the
        // test waits for it.
        shown(SplashDialog.class).findViewById(ResourceIds.Id.splashActionButton).performClick();
        assertNull(shown(SplashDialog.class));
        await(() -> shown(WelcomeDialog.class) != null);
        assertNotNull(shown(WelcomeDialog.class));
    }
}
