package com.quatadex.android.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.quatadex.android.QaTesting;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.credentials.CredentialStore;
import com.quatadex.android.notification.NotificationCenter;
import com.quatadex.android.support.popup.PopupController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import qaserver.QaServer;

/**
 * Base of the dialog and notification tests: the SDK started against the QA server stand-in and
 * identified, overlays allowed, and the screens' singletons cleared.
 */
public class UiTesting {

    protected QaServer server;

    @Before
    public void startSdk() throws Exception {
        server = start();
        await(() -> SdkComponents.manager.getIdentity() != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static QaServer start() throws Exception {
        QaTesting.reset();
        for (Class<?> type : new Class<?>[] {NotificationCenter.class, DialogManager.class, CredentialStore.class}) {
            set(type, "instance", null);
        }
        ((List<?>) get(PopupController.class, "dialogs")).clear();
        ((List<?>) get(PopupController.class, "listeners")).clear();
        AccountSettings.getInstance().email = null;
        ShadowSettings.setCanDrawOverlays(true);
        QaServer server = QaTesting.server();
        QaTesting.start(context(), server);
        return server;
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

    /** Runs the main looper until the condition holds (server replies come from other threads). */
    public static void await(final Callable<Boolean> condition) throws Exception {
        QaTesting.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idle();
                return condition.call();
            }
        });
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

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
