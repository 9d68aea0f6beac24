/*
 * Checks sign-in: the login notification, enabling the LoginDialog form, sign-ins the server
 * accepts or refuses, anonymous sign-in, filling the form from stored credentials or a default
 * email, and offering the testers the server lists. Notifications are looked up by id through the
 * shadow NotificationManager. Server replies arrive asynchronously, so tests wait on a condition
 * with await before asserting. UiTesting's setup has already started the SDK, so the login
 * notification exists when each test begins.
 */
package com.quatadex.android.dialog;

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
import android.app.PendingIntent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.credentials.CredentialStore;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends UiTesting {

    /**
     * The id under which tests look up the login notification. It must match the id the SDK posts
     * with, or ticker returns null.
     */
    static final int LOGIN_ID = 352538;

    /**
     * Returns null when no notification has that id, so tests can assert that it has been removed.
     */
    static String ticker(int id) {
        Notification notification = shadowOf(notifications()).getNotification(id);
        return notification == null ? null : notification.tickerText.toString();
    }

    /**
     * Sets both fields. The login button's enabled state follows their contents.
     */
    static void fill(View dialog, String email, String password) {
        ((EditText) dialog.findViewById(ResourceIds.Id.emailField)).setText(email);
        ((EditText) dialog.findViewById(ResourceIds.Id.passwordField)).setText(password);
    }

    @Test
    public void signInFromTheLoginNotification() throws Exception {
        // Before anyone signs in, the ticker names the anonymous account.
        assertEquals("Testing as anonymous@mail.example: tap to sign in", ticker(LOGIN_ID));

        // Fires the notification's intent. idle then runs the queued main-looper work that shows
        // the dialog.
        shadowOf(notifications()).getNotification(LOGIN_ID).contentIntent.send();
        idle();
        LoginDialog dialog = shown(LoginDialog.class);
        // While the dialog is open, the login notification is removed.
        assertNull(ticker(LOGIN_ID));
        Button login = dialog.findViewById(ResourceIds.Id.loginButton);
        // The button stays disabled until both email and password are non-empty.
        assertFalse(login.isEnabled());
        fill(dialog, "tester@mail.example", "");
        assertFalse(login.isEnabled());
        fill(dialog, "tester@mail.example", "secret");
        assertTrue(login.isEnabled());
        login.performClick();

        // Success is known only when CyclesDialog appears after the asynchronous reply, so the
        // test waits for it.
        await(() -> shown(CyclesDialog.class) != null);
        assertNull(shown(LoginDialog.class));
        // The email is stored both in CredentialStore and in AccountSettings.
        assertEquals("tester@mail.example", CredentialStore.getInstance(context()).getEmail());
        assertEquals("tester@mail.example", AccountSettings.getInstance().email);
        UiTesting.pressBack(shown(CyclesDialog.class));
        // After backing out of cycle selection, the notification returns and the ticker now names
        // "Tester" instead of the anonymous address.
        assertEquals("Testing as Tester: tap to sign in", ticker(LOGIN_ID));
        PendingIntent welcome = shadowOf(notifications()).getNotification(LOGIN_ID).contentIntent;
        // The notification's intent targets the app's own package.
        assertEquals(context().getPackageName(), shadowOf(welcome).getSavedIntent().getPackage());
        welcome.send();
        idle();
        assertNotNull(shown(LoginDialog.class));
    }

    @Test
    public void refusedSignInShowsTheServersAnswer() throws Exception {
        LoginDialog dialog = new LoginDialog(context());
        dialog.display();
        fill(dialog, "tester@mail.example", "wrong");
        dialog.findViewById(ResourceIds.Id.loginButton).performClick();
        // The loading view shows as soon as the button is clicked, before any reply arrives.
        assertEquals(View.VISIBLE, dialog.findViewById(ResourceIds.Id.loadingView).getVisibility());

        View errorBox = dialog.findViewById(ResourceIds.Id.errorBox);
        await(() -> errorBox.getVisibility() == View.VISIBLE);
        // The server's error text is shown, the spinner is hidden, and the dialog stays open.
        assertEquals("Wrong email or password", ((TextView) dialog.findViewById(ResourceIds.Id.errorMessage)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(ResourceIds.Id.loadingView).getVisibility());
        assertNotNull(shown(LoginDialog.class));
        // A refused sign-in stores no credentials.
        assertNull(CredentialStore.getInstance(context()).getEmail());
    }

    @Test
    public void anonymousSignInIsAccepted() throws Exception {
        LoginDialog dialog = new LoginDialog(context());
        dialog.display();
        dialog.findViewById(ResourceIds.Id.anonymousButton).performClick();
        await(() -> shown(CyclesDialog.class) != null);
        // Anonymous sign-in stores the anonymous address and moves on to cycle selection.
        assertEquals("anonymous@mail.example", CredentialStore.getInstance(context()).getEmail());
    }

    @Test
    public void formTakesStoredCredentialsOverTheDefaultEmail() {
        // With no stored credentials, the form fills its email from config.defaultEmail. The
        // password stays empty, so login is disabled.
        SdkComponents.config.defaultEmail = "qa@mail.example";
        LoginDialog dialog = new LoginDialog(context());
        dialog.display();
        assertEquals("qa@mail.example", ((EditText) dialog.findViewById(ResourceIds.Id.emailField)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(ResourceIds.Id.anonymousButton).getVisibility());
        assertFalse(dialog.findViewById(ResourceIds.Id.loginButton).isEnabled());
        dialog.dismiss();

        // Stored credentials take precedence over the default email. Setting
        // anonymousLoginDisabled hides the anonymous button.
        CredentialStore.getInstance(context()).save("tester@mail.example", "secret");
        SdkComponents.config.anonymousLoginDisabled = true;
        dialog = new LoginDialog(context());
        dialog.display();
        assertEquals("tester@mail.example", ((EditText) dialog.findViewById(ResourceIds.Id.emailField)).getText().toString());
        assertEquals("secret", ((EditText) dialog.findViewById(ResourceIds.Id.passwordField)).getText().toString());
        assertTrue(dialog.findViewById(ResourceIds.Id.loginButton).isEnabled());
        assertEquals(View.GONE, dialog.findViewById(ResourceIds.Id.anonymousButton).getVisibility());
    }

    @Test
    public void testersTheServerListsAreOfferedFromTheLoginNotification() throws Exception {
        data.put("users", new JSONArray("[{\"email\": \"a@mail.example\"}, {\"email\": \"tester@mail.example\"}]"));
        // Cancels the existing notifications and starts the SDK again, so the login notification
        // is posted afresh with the users list added to the server data.
        notifications().cancelAll();
        reset();
        start(context(), server);
        await(() -> ticker(LOGIN_ID) != null);
        // With users listed, tapping the notification opens ListDialog instead of LoginDialog.
        shadowOf(notifications()).getNotification(LOGIN_ID).contentIntent.send();
        idle();
        ListDialog list = shown(ListDialog.class);
        assertNull(shown(LoginDialog.class));
        android.widget.ListView items = list.findViewById(ResourceIds.Id.list_items);
        // Picking position 1 closes the list and opens LoginDialog with that user's email filled
        // in.
        items.performItemClick(null, 1, 1);
        assertNull(shown(ListDialog.class));
        LoginDialog login = shown(LoginDialog.class);
        assertEquals("tester@mail.example", ((EditText) login.findViewById(ResourceIds.Id.emailField)).getText().toString());
    }
}
