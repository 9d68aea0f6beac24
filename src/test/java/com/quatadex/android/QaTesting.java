package com.quatadex.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quatadex.android.AppConfig.Config;
import com.quatadex.android.AppConfig.validator.KeyValidator;
import com.quatadex.android.credentials.CredentialStore;
import com.quatadex.android.dialog.DialogManager;
import com.quatadex.android.manager.ManagerHolder;
import com.quatadex.android.notification.NotificationCenter;
import com.quatadex.android.support.ShakeDetector;
import com.quatadex.android.support.popup.PopupController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import qaserver.QaServer;

/**
 * Shared by the SDK's tests: fresh SDK state, keys, and (for the tests that extend it) the QA
 * server stand-in on a free port of 127.0.0.1 with its shipped data, stubs/java/qaserver/data.json.
 */
public class QaTesting {

    protected final Context context = RuntimeEnvironment.getApplication();
    /** What the server serves; a test may change it. */
    protected JSONObject data;
    protected QaServer server;

    @Before
    public void startServer() throws Exception {
        reset();
        data = new JSONObject(new String(Files.readAllBytes(new File("stubs/java/qaserver/data.json").toPath()), "UTF-8"));
        server = new QaServer(0, data, Files.createTempDirectory("qaserver").toFile());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Five fields with the Adler-32 checksum: version 1, project 7, the key type and variant.
     */
    public static String key(int type, int variant) {
        String body = "1g7g" + type + "g" + variant + "g";
        return body + KeyValidator.adler32Hex(body);
    }

    /** Clears the singletons and overlay lists a start fills, so each test starts the SDK anew. */
    public static void reset() throws Exception {
        set(QuataDex.class, "initialized", false);
        for (Class<?> type : new Class<?>[] {ManagerHolder.class, ShakeDetector.class, NotificationCenter.class,
                DialogManager.class, CredentialStore.class}) {
            set(type, "instance", null);
        }
        ((List<?>) get(PopupController.class, "dialogs")).clear();
        ((List<?>) get(PopupController.class, "listeners")).clear();
        SdkComponents.config = null;
        SdkComponents.manager = null;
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

    /** Starts the SDK with the server's known key (SAAS, default variant) against the server. */
    public static boolean start(Context context, QaServer server) {
        Config config = new Config.Builder(context).setApiKey(key(0, 0))
                .setServerUrl("http://127.0.0.1:" + server.getPort()).build();
        config.fileServerUrl = config.serverUrl;
        return QuataDex.initialize(context, config);
    }

    /**
     * Waits up to five seconds for the condition, which background sending makes true, running the
     * main looper meanwhile (server replies are handed on there).
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !idleThen(condition); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    private static boolean idleThen(Callable<Boolean> condition) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }
}
