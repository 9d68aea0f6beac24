package com.quatadex.android.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.quatadex.android.QaTesting;
import com.quatadex.android.ResourceIds;

import org.json.JSONException;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Base of the dialog and notification tests: overlays allowed, and the SDK started as the app
 * starts it against the QA server stand-in: identify, then (NotificationCenter.onIdentified) the
 * login and update notifications and the server's new message, which each test finds closed.
 */
public class UiTesting extends QaTesting {

    @Before
    public void startSdk() throws Exception {
        AccountSettings.getInstance().email = null;
        ShadowSettings.setCanDrawOverlays(true);
        QaTesting.start(context(), server);
        await(() -> shown(WelcomeDialog.class) != null);
        shown(WelcomeDialog.class).findViewById(ResourceIds.Id.welcome_button).performClick();
    }

    /** The server's message gets a new hash: the next fetch shows it again. */
    protected void newMessage() throws JSONException {
        data.getJSONObject("message").put("hash", "m2");
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The overlay of this type on screen, or null. */
    public static <T extends View> T shown(Class<T> type) {
        WindowManager windowManager = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.getClass() == type) {
                return type.cast(view);
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pressBack(View dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public static NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
