/*
 * Holds the SDK's runtime settings and gathers a capped, timestamped event log plus key/value
 * metadata for later hand-off. Each constructor and Builder.build attaches a KeyValidator chosen
 * from the current apiKey and serverUrl. Only the seven-argument constructor and build then apply
 * beta overrides. logClick and logActivityState feed appendLog, and drainLogs and drainMetadata
 * return the collected data and reset it. appendLog, addMetadata and both drain methods
 * synchronize on the Config instance.
 */
package com.quatadex.android.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.quatadex.android.QuataDex;
import com.quatadex.android.AppConfig.validator.KeyValidator;
import com.quatadex.android.Logging.QaLog;
import com.quatadex.android.ui.touch.TouchFinder;
import com.quatadex.android.util.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {

    private static final String TAG = Config.class.getSimpleName();

    public boolean enabled = true;

    /**
     * The default is non-empty and contains no "g" separator, so the delimited check fails and
     * forConfig falls back to NonEmptyKeyValidator, which accepts it.
     */
    public String apiKey = "BAD_API_KEY";

    public String appToken = "";

    public QuataDex.Channel environment = QuataDex.Channel.QA;

    public boolean reportEnabled = true;

    public String appVersion = null;

    /**
     * Same text as Constants.DEFAULT_SERVER_URL, so an ON_PREMISE key is rejected until this is
     * changed.
     */
    public String serverUrl = "http://default.server.example";

    /**
     * Set to true only by DelimitedKeyValidator.applyBetaSettings for BETA-variant keys.
     */
    public boolean betaMode = false;

    public JSONObject metadata = null;
    /**
     * Null until the first appendLog; appendLog keeps it at 100 entries or fewer.
     */
    public JSONArray logs = null;
    public boolean offline = false;

    /**
     * Shake detection may be turned on (QuataDex.setEnabled) only while this is true.
     */
    public boolean shakeEnabled = true;

    /**
     * Pre-filled in the login form when set.
     */
    public String defaultEmail = null;

    public boolean anonymousLoginDisabled = false;

    /**
     * Base URL of the file server that takes screenshot uploads (Constants.FS_ACTION_PATH).
     */
    public String fileServerUrl = Constants.FS_SERVER_URL;

    public KeyValidator validator;

    // Initializers

    public Config() {
        // The validator is picked for the default key, and beta overrides are not applied on this
        // path.
        this.validator = KeyValidator.forConfig(this);
    }

    public Config(String apiKey) {
        this.apiKey = apiKey;
        this.validator = KeyValidator.forConfig(this);
    }

    public Config(boolean requiredEnable,
                  String apiKey,
                  QuataDex.Channel environment,
                  boolean reportEnable,
                  String appVersion,
                  String serverUrl,
                  String appToken) {
        this.enabled = requiredEnable;
        this.apiKey = apiKey;
        this.appToken = appToken;
        this.environment = environment;
        this.reportEnabled = reportEnable;
        this.appVersion = appVersion;
        this.serverUrl = serverUrl;

        // This runs after every field is assigned because the validator reads apiKey and
        // serverUrl. applyBetaSettings relies on the isValid call inside forConfig, which has
        // already parsed the variant and key type.
        this.validator = KeyValidator.forConfig(this);
        this.validator.applyBetaSettings();
    }

    /**
     * Ignores null or empty text. Otherwise it adds a local-time timestamp and a tab, and when 100
     * entries are held it first drops the oldest, so a full log stays at 100.
     */
    private synchronized void appendLog(final String log) {
        if (!TextUtils.isEmpty(log)) {
            if (logs == null)
                logs = new JSONArray();

            // Up to 100 logs
            if (logs.length() >= 100) {
                // JSONArray.remove exists only from API 19, so older versions use
                // JsonHelper.removeAt, whose returned array replaces logs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    logs.remove(0);
                } else {
                    logs = JsonHelper.removeAt(logs, 0);
                }

            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss.SSS",
                    Locale.getDefault());
            String dateTime = sdf.format(new Date());

            JsonHelper.add(logs, dateTime + "\t" + log);
        }
    }

    public boolean isValid() {
        return validator.isValid();
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Logs the view under the touch by its resource entry name, or as "resourceID=<id>" when the
     * id is not positive or has no entry. For example, a view with View.NO_ID logs
     * "resourceID=-1". Nothing is logged when the activity or the found view is null.
     */
    public void logClick(Activity activity, MotionEvent event) {
        if (activity != null) {
            View view = TouchFinder.getInstance().findViewAt(activity, event);
            if (view != null) {
                String resourceName = "";
                try {
                    if (view.getId() > 0) {
                        resourceName = activity.getResources().getResourceEntryName(view.getId());
                    } else {
                        resourceName = String.format("resourceID=%d", view.getId());
                    }
                } catch (Exception e1) {
                    try {
                        resourceName = String.format("resourceID=%d", view.getId());
                    } catch (Exception e) {
                        QaLog.debug(TAG, "get view resource failed: " + e1.toString());
                    }
                }

                appendLog("In activity " + activity.getClass().getName()
                        + " View(" + resourceName + ") of type "
                        + view.getClass().getName() + " received a click event");

            }
        }
    }

    public void logActivityState(Activity activity, boolean resume) {
        if (activity != null) {
            String logSuffix = " was ";
            logSuffix += (resume) ? "started" : "finished";
            appendLog(activity.getClass().getName() + logSuffix);
        }
    }

    public synchronized void addMetadata(final String key, final String value) {
        if (metadata == null)
            metadata = new JSONObject();

        JsonHelper.put(metadata, key, value);
    }

    /**
     * Hands the current array to the caller and installs an empty one, so each entry is returned
     * once. It returns null only if neither appendLog nor an earlier drain has run.
     */
    public synchronized JSONArray drainLogs() {
        JSONArray copies = logs;
        logs = new JSONArray();

        return copies;
    }

    /**
     * Returns "" if metadata was never added. Otherwise it returns the JSON text and resets the
     * object, so the next drain without new pairs yields "{}".
     */
    public synchronized String drainMetadata() {
        String copies = "";
        if (metadata != null) {
            copies = metadata.toString();
            metadata = new JSONObject();
        }

        return copies;
    }

    /**
     * Mutates one default Config through chained setters. build re-selects the validator from the
     * final values and applies beta overrides, so for an ON_PREMISE key setServerUrl must come
     * before build. build returns the same instance the setters modify.
     */
    public static class Builder implements ConfigBuilder {
        Config config;
        Context context;

        public Builder(Context context) {
            this.context = context;
            this.config = new Config();
        }

        @Override
        public ConfigBuilder setApiKey(String apiKey) {
            this.config.apiKey = apiKey;
            return this;
        }

        @Override
        public ConfigBuilder setApiKey(int resId) {
            this.config.apiKey = context.getString(resId);
            return this;
        }

        @Override
        public ConfigBuilder setAppToken(String appToken) {
            this.config.appToken = appToken;
            return this;
        }

        @Override
        public ConfigBuilder setEnvironment(QuataDex.Channel environment) {
            this.config.environment = environment;
            return this;
        }

        @Override
        public ConfigBuilder setReportEnabled(boolean enabled) {
            this.config.reportEnabled = enabled;
            return this;
        }

        @Override
        public ConfigBuilder setServerUrl(String serverUrl) {
            this.config.serverUrl = serverUrl;
            return this;
        }

        @Override
        public ConfigBuilder setAppVersion(String appVersion) {
            this.config.appVersion = appVersion;
            return this;
        }

        @Override
        public ConfigBuilder setEnabled(boolean enabled) {
            this.config.enabled = enabled;
            return this;
        }

        @Override
        public ConfigBuilder setOffline(boolean offline) {
            this.config.offline = offline;
            return this;
        }

        @Override
        public Config build() {
            // Replaces the validator the Config constructor chose for the default key.
            config.validator = KeyValidator.forConfig(config);
            config.validator.applyBetaSettings();
            return this.config;
        }
    }
}
