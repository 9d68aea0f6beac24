package com.quatadex.android;

import android.content.Context;

import com.quatadex.android.AppConfig.Config;
import com.quatadex.android.AppConfig.validator.KeyValidator;
import com.quatadex.android.manager.ManagerHolder;
import com.quatadex.android.notification.NotificationCenter;
import com.quatadex.android.support.ShakeDetector;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import qaserver.QaServer;

/**
 * Shared by the SDK's tests: fresh SDK state, keys, the QA server stand-in with its shipped data.
 */
public final class QaTesting {

    /**
     * Five fields with the Adler-32 checksum: version 1, project 7, the key type and variant.
     */
    public static String key(int type, int variant) {
        String body = "1g7g" + type + "g" + variant + "g";
        return body + KeyValidator.adler32Hex(body);
    }

    /** Clears the singletons a start fills, so each test starts the SDK anew. */
    public static void reset() throws Exception {
        set(QuataDex.class, "initialized", false);
        set(ManagerHolder.class, "instance", null);
        set(ShakeDetector.class, "instance", null);
        set(NotificationCenter.class, "instance", null);
        SdkComponents.config = null;
        SdkComponents.manager = null;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The stand-in on a free port of 127.0.0.1, serving stubs/java/qaserver/data.json. */
    public static QaServer server() throws Exception {
        String data = new String(Files.readAllBytes(new File("stubs/java/qaserver/data.json").toPath()), "UTF-8");
        return new QaServer(0, new JSONObject(data), Files.createTempDirectory("qaserver").toFile());
    }

    /** Starts the SDK with the server's known key (SAAS, default variant) against the server. */
    public static boolean start(Context context, QaServer server) {
        Config config = new Config.Builder(context).setApiKey(key(0, 0))
                .setServerUrl("http://127.0.0.1:" + server.getPort()).build();
        config.fileServerUrl = config.serverUrl;
        return QuataDex.initialize(context, config);
    }

    /** Waits up to five seconds for the condition, which background sending makes true. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }
}
