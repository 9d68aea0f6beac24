package com.quatadex.android.manager;

import android.content.Context;

import com.quatadex.android.AppConfig.Config;
import com.quatadex.android.AppConfig.Constants;
import com.quatadex.android.Logging.QaLog;
import com.quatadex.android.QuataDex;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.auth.Version.VersionInfo;
import com.quatadex.android.auth.bootstrap.Bootstrap;
import com.quatadex.android.common.SessionInfo;
import com.quatadex.android.common.StackInfo;
import com.quatadex.android.conditions.power.PowerConditionWatcher;
import com.quatadex.android.conditions.screen.DisplayInfoCollector;
import com.quatadex.android.cycles.CycleStore;
import com.quatadex.android.notification.NotificationCenter;
import com.quatadex.android.report.CrashReport;
import com.quatadex.android.support.ApiConstants.AuthKeys;
import com.quatadex.android.support.ApiConstants.Params;
import com.quatadex.android.support.ApiConstants.ReportKeys;
import com.quatadex.android.support.ApiConstants.Response.Status;
import com.quatadex.android.support.ApiConstants.ServerKeys;
import com.quatadex.android.support.ShakeDetector;
import com.quatadex.android.util.JsonHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's engine and its one client for the QA server. It identifies the app, keeps the session
 * (CycleStore), sends crash reports with the buffered log lines and user data, and power events.
 *
 * Server calls: call(path, params) POSTs params as a JSON object to Config.serverUrl + path, adding
 * "application_key" (Config.apiKey), "token" (Config.appToken), "session_key" (once the server gave
 * one) and "timestamp" (seconds). The reply is a JSON object whose "status" is an
 * ApiConstants.Response.Status name (OK, BAD_APPLICATION, BAD_CREDENTIALS, BAD_REQUEST, BAD_SESSION
 * ...), with a "message" telling why when it is not OK. Paths (Constants) and keys:
 *   IDENTIFY_PATH  application_version (name), current_version (code), library_version, mode,
 *                  app_platform_id, initial_condition
 *                  → session_key, bootstrap {..}, update {current_version (code),
 *                    application_version (name), link, changelog} when a newer release exists
 *   LOGIN_PATH     email, password (none for an anonymous tester) → user {email, name, avatar}
 *   RESET_PATH     email → status only (BAD_CREDENTIALS with a message for an unknown email)
 *   MESSAGES_PATH  → message, hash (both "" when there is none)
 *   CYCLES_PATH    → ut_test_cycles [{id, name}] (testcycle.TestCycle.fromJson reads one)
 *   REPORT_PATH    group (ISSUE/CONDITION), type, message, data, messages, stack, debug_info,
 *                  ut_test_cycle_id, and for issues issueid, keys, num_attachments, upload_urls
 * upload(name, projectId, token, bytes) POSTs a file to Config.fileServerUrl + FS_ACTION_PATH with
 *                  name, application_key (the project) and token in the query → url (where it is kept)
 * Calls block: callers run them off the main thread.
 */
public class Manager {

    private static final String TAG = "QuataDex";
    private static final String SESSION_FILE = "quatadex_session.json";

    private final Context context;
    private final CycleStore cycleStore;
    private final PowerConditionWatcher powerWatcher;
    /**
     * Identify and report sending run here, one at a time and in order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private VersionInfo version;
    private JSONObject identity;

    Manager(Context context) {
        this.context = context;
        this.cycleStore = new CycleStore(new File(context.getFilesDir(), SESSION_FILE));
        this.powerWatcher = new PowerConditionWatcher(context);
    }

    /**
     * Starts watching power conditions, puts up the report notification with shake detection if
     * that was left on (the saved QuataDex.setEnabled), and identifies the app to the server in
     * the background, handing the reply to NotificationCenter.onIdentified. Runs on the main
     * thread, like QuataDex.initialize.
     */
    public void initialize(String apiKey, VersionInfo version) {
        this.version = version;
        powerWatcher.register();
        if (ShakeDetector.getInstance(context).isEnabled(context)) {
            NotificationCenter.getInstance(context).showReportNotification();
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                identify();
            }
        });
    }

    private void identify() {
        JSONObject params = new JSONObject();
        JsonHelper.put(params, AuthKeys.APPLICATION_VERSION, version.getLabel());
        JsonHelper.put(params, AuthKeys.CURRENT_VERSION, version.getCount());
        JsonHelper.put(params, AuthKeys.LIBRARY_VERSION, Constants.SDK_VERSION);
        JsonHelper.put(params, AuthKeys.MODE, SdkComponents.config.environment == QuataDex.Channel.QA
                ? AuthKeys.QA_MODE : AuthKeys.MARKET_MODE);
        JsonHelper.put(params, AuthKeys.APP_PLATFORM_ID, Constants.PLATFORM_NAME);
        DisplayInfoCollector display = new DisplayInfoCollector(context);
        display.refresh(context);
        JSONObject condition = new JSONObject();
        JsonHelper.put(condition, "display", display.getJson());
        JsonHelper.put(params, AuthKeys.INITIAL_CONDITION, condition);
        try {
            JSONObject reply = call(Constants.IDENTIFY_PATH, params);
            if (isOk(reply)) {
                SessionInfo old = cycleStore.getSession();
                SessionInfo session = new SessionInfo(condition.toString(), old.getSessionKey(),
                        Bootstrap.fromJson(reply.optJSONObject(ServerKeys.BOOTSTRAP)),
                        old.getTestCycle(), old.getUser());
                session.setSessionKey(reply.optString(Params.SESSION_KEY));
                cycleStore.save(session);
                identity = reply;
                NotificationCenter.onIdentified(context, reply);
            } else {
                QaLog.error(TAG, "The QA server refused the app: " + reply.optString(Params.STATUS)
                        + " " + reply.optString(ServerKeys.MESSAGE));
            }
        } catch (IOException e) {
            QaLog.error(TAG, "Could not reach the QA server: " + e);
        }
    }

    /**
     * The reply to identify, or null until the server has accepted the app.
     */
    public JSONObject getIdentity() {
        return identity;
    }

    public CycleStore getCycleStore() {
        return cycleStore;
    }

    /** True for a reply whose status is OK; false for others and for no reply (null). */
    public static boolean isOk(JSONObject reply) {
        return reply != null && Status.parse(reply.optString(Params.STATUS)) == Status.OK;
    }

    public void reportThrowable(Throwable throwable) {
        reportThrowable(throwable, null);
    }

    /**
     * Sends the throwable as a crash report (message, stack, and where from when debugInfo is
     * given) with the log lines and user data recorded since the last report.
     */
    public void reportThrowable(Throwable throwable, JSONObject debugInfo) {
        CrashReport report = new CrashReport();
        report.recordThrowable(throwable);
        JSONObject params = report.toJson();
        JsonHelper.put(params, "stack", StackInfo.fromThrowable(throwable).toJson());
        if (debugInfo != null) {
            JsonHelper.put(params, ReportKeys.DEBUG_INFO, debugInfo);
        }
        send(params);
    }

    /**
     * Sends a report's JSON with the log lines, user data and test cycle, in the background.
     */
    public void send(JSONObject report) {
        Config config = SdkComponents.config;
        String metadata = config.drainMetadata();
        if (metadata.length() > 0) {
            try {
                JsonHelper.put(report, ReportKeys.DATA, new JSONObject(metadata));
            } catch (JSONException e) {
                // drainMetadata gives JSON text
            }
        }
        JsonHelper.put(report, ReportKeys.MESSAGES, config.drainLogs());
        JsonHelper.put(report, ReportKeys.UT_TEST_CYCLE_ID, cycleStore.getSession().getTestCycle().getId());
        post(report);
    }

    /**
     * Sends a condition event, e.g. {"power": {...}} of type EventTypes.PowerEvents.POWER.
     */
    public void report(JSONObject data, String eventType) {
        JSONObject params = new JSONObject();
        JsonHelper.put(params, ReportKeys.GROUP, ReportKeys.ReportCategory.CONDITION.label);
        JsonHelper.put(params, ReportKeys.TYPE, eventType);
        JsonHelper.put(params, ReportKeys.DATA, data);
        post(params);
    }

    private void post(final JSONObject params) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = call(Constants.REPORT_PATH, params);
                    if (!isOk(reply)) {
                        QaLog.error(TAG, "Report refused: " + reply.optString(ServerKeys.MESSAGE));
                    }
                } catch (IOException e) {
                    QaLog.error(TAG, "Could not send report: " + e);
                }
            }
        });
    }

    /**
     * One call to the QA server (see the list at the top). Offline mode (Config.offline) makes no
     * calls and fails each with an IOException.
     */
    public JSONObject call(String path, JSONObject params) throws IOException {
        Config config = SdkComponents.config;
        JsonHelper.put(params, AuthKeys.APPLICATION_KEY, config.apiKey);
        JsonHelper.put(params, "token", config.appToken);
        SessionInfo session = cycleStore.getSession();
        if (!session.isLocal()) {
            JsonHelper.put(params, Params.SESSION_KEY, session.getSessionKey());
        }
        JsonHelper.put(params, Params.TIMESTAMP, System.currentTimeMillis() / 1000);
        return post(config, config.serverUrl + path, "application/json",
                params.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Uploads a file to the QA file server; the reply's "url" says where it is kept.
     */
    public JSONObject upload(String name, String projectId, String token, byte[] data) throws IOException {
        Config config = SdkComponents.config;
        return post(config, config.fileServerUrl + Constants.FS_ACTION_PATH + "?name=" + name
                + "&" + AuthKeys.APPLICATION_KEY + "=" + projectId + "&token=" + URLEncoder.encode(token, "UTF-8"),
                "application/octet-stream", data);
    }

    private static JSONObject post(Config config, String url, String type, byte[] data) throws IOException {
        if (config.offline) {
            throw new IOException("QuataDex is offline");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(Constants.CONNECT_TIMEOUT_SECONDS * 1000);
            connection.setReadTimeout((int) Constants.TIMEOUT_SECONDS * 1000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            return new JSONObject(reply.toString("UTF-8"));
        } catch (JSONException e) {
            throw new IOException("Bad reply from " + url, e);
        } finally {
            connection.disconnect();
        }
    }
}
