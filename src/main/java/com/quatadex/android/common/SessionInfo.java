/*
 * Holds the state of one session (initial condition, test cycle, session key, bootstrap data and
 * user) and moves it to and from JSON and a file. loadFromFile reads the file's text and passes it
 * through fromJson. It falls back to a default session with a key from generateLocalKey when the
 * text is empty or not valid JSON. saveToFile writes toJson's output back and replaces the file's
 * contents. equals and hashCode use the same five fields, so equal sessions hash alike.
 */
package com.quatadex.android.common;

import android.text.TextUtils;

import com.quatadex.android.Logging.QaLog;
import com.quatadex.android.auth.bootstrap.Bootstrap;
import com.quatadex.android.testcycle.TestCycle;
import com.quatadex.android.support.FileUtils;
import com.quatadex.android.support.IdGenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInfo {
    public static final String EMPTY = "";
    private static final String TAG = SessionInfo.class.getSimpleName();
    private static final String SESSION_KEY_NAME = "sessionKey";
    /**
     * Prefix on keys made by generateLocalKey; isLocal only tests for this prefix, so a loaded key
     * that starts with it also counts as local.
     */
    private static final String LOCAL_PREFIX = "$local$";
    private static final String INITIAL_CONDITION_KEY = "initialCondition";
    private static final String TEST_CYCLE_KEY = "testCycle";
    private static final String BOOTSTRAP_KEY = "bootstrap";
    private static final String USER_KEY = "user";

    private String initialCondition = EMPTY;
    private TestCycle testCycle = TestCycle.createDefault();
    /**
     * The only field without a default value; isLocal calls startsWith on it, so it must not be
     * null when that runs.
     */
    private String sessionKey;
    private Bootstrap bootstrap = Bootstrap.empty();
    private String user = EMPTY;

    public SessionInfo(String initialCondition, String sessionKey, Bootstrap bootstrap, TestCycle testCycle, String user) {
        this.initialCondition = initialCondition;
        this.sessionKey = sessionKey;
        this.bootstrap = bootstrap;
        this.testCycle = testCycle;
        this.user = user;
    }

    /**
     * Empty strings, empty bootstrap, default test cycle and a key from generateLocalKey; equals
     * compares keys, so two defaults are equal only if their generated ids match.
     */
    private static SessionInfo createDefault() {
        return new SessionInfo(EMPTY, generateLocalKey(), Bootstrap.empty(), TestCycle.createDefault(), EMPTY);
    }


    public static String generateLocalKey() {
        return LOCAL_PREFIX + IdGenerator.generate();
    }

    public static SessionInfo loadFromFile(File sessionFile) {
        String jsonString = FileUtils.readFile(sessionFile, 0L);

        SessionInfo result;

        // TextUtils.isEmpty is true for null as well as "", so an empty file or a null read result
        // both give a default session.
        if (TextUtils.isEmpty(jsonString)) {
            result = SessionInfo.createDefault();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                result = fromJson(jsonObject);
            } catch (JSONException e) {
                result = SessionInfo.createDefault();
            }
        }

        return result;
    }

    public static SessionInfo fromJson(JSONObject jsonObject) {
        // optString yields "" for absent keys, so a missing sessionKey becomes "" rather than
        // null, and isLocal then returns false for it.
        String initialCondition = jsonObject.optString(INITIAL_CONDITION_KEY);
        String sessionKey = jsonObject.optString(SESSION_KEY_NAME);
        // optJSONObject returns null when the key is absent or not an object, so
        // Bootstrap.fromJson and TestCycle.fromJson may receive null.
        Bootstrap bootstrap = Bootstrap.fromJson(jsonObject.optJSONObject(BOOTSTRAP_KEY));
        TestCycle testCycle = TestCycle.fromJson(jsonObject.optJSONObject(TEST_CYCLE_KEY));
        String user = jsonObject.optString(USER_KEY, EMPTY);

        return new SessionInfo(initialCondition, sessionKey, bootstrap, testCycle, user);
    }

    /**
     * True only when every field matches createDefault's values; the key only has to carry the
     * local prefix, because its generated part differs from session to session.
     */
    private static boolean isDefaultSession(SessionInfo session) {
        return session != null &&
                session.getUser().equals(EMPTY) &&
                session.isLocal() &&
                session.getBootstrap().equals(Bootstrap.empty()) &&
                session.getInitialCondition().equals(EMPTY) &&
                session.getTestCycle().equals(TestCycle.createDefault());
    }

    public String getUser() {
        return user;
    }

    public void saveToFile(File buildSessionKeyFile) {
        try {
            // Passing false truncates the file, so each save replaces the earlier JSON instead of
            // appending to it.
            FileWriter fileWriter = new FileWriter(buildSessionKeyFile, false);
            try {
                fileWriter.write(this.toJson().toString());
            } finally {
                fileWriter.close();
            }
        } catch (IOException e) {
            // Write and close failures end here after logging; the method returns normally either
            // way.
            QaLog.error(TAG, "Could not write session info to file.");
        }
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means no subclass instance equals a
        // plain SessionInfo, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        SessionInfo that = (SessionInfo) o;

        if (bootstrap != null ? !bootstrap.equals(that.bootstrap) : that.bootstrap != null) return false;
        if (initialCondition != null ? !initialCondition.equals(that.initialCondition) : that.initialCondition != null)
            return false;
        if (sessionKey != null ? !sessionKey.equals(that.sessionKey) : that.sessionKey != null) return false;
        if (testCycle != null ? !testCycle.equals(that.testCycle) : that.testCycle != null) return false;
        if (user != null ? !user.equals(that.user) : that.user != null) return false;

        return true;
    }

    public void setTestCycle(TestCycle testCycle) {
        this.testCycle = testCycle;
    }

    public void setSessionKey(String sessionKey) {
        // Null or empty keys are rejected with a log message and the current key is kept, so a key
        // already set is never replaced by an empty one.
        if (TextUtils.isEmpty(sessionKey)) {
            QaLog.error(TAG, "Cannot set session key to empty one");
        } else {
            this.sessionKey = sessionKey;
        }
    }

    public boolean isLocal() {
        // A key from generateLocalKey is the prefix followed by an id, so this returns true for
        // it; a key restored as "" by fromJson returns false.
        return this.sessionKey.startsWith(LOCAL_PREFIX);
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the multiply-by-31 scheme, so equal
        // sessions get equal hash codes.
        int result = initialCondition != null ? initialCondition.hashCode() : 0;
        result = 31 * result + (testCycle != null ? testCycle.hashCode() : 0);
        result = 31 * result + (sessionKey != null ? sessionKey.hashCode() : 0);
        result = 31 * result + (bootstrap != null ? bootstrap.hashCode() : 0);
        result = 31 * result + (user != null ? user.hashCode() : 0);
        return result;
    }

    public Bootstrap getBootstrap() {
        return bootstrap;
    }

    public TestCycle getTestCycle() {
        return testCycle;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public String toString() {
        return "SessionInfo{" +
                "initialCondition='" + initialCondition + '\'' +
                ", testCycle=" + testCycle +
                ", sessionKey='" + sessionKey + '\'' +
                ", bootstrap=" + bootstrap +
                ", user='" + user + '\'' +
                '}';
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        // A JSONException skips the remaining puts, so the result can lack later keys; the keys
        // are the ones fromJson reads, so a saved session loads back through loadFromFile.
        try {
            result.put(INITIAL_CONDITION_KEY, initialCondition);
            result.put(SESSION_KEY_NAME, sessionKey);
            result.put(BOOTSTRAP_KEY, bootstrap.toJson());
            result.put(TEST_CYCLE_KEY, testCycle.toJson());
            result.put(USER_KEY, user);
        } catch (JSONException e) {
            // ok, nevermind
        }

        return result;
    }

    public String getInitialCondition() {
        return initialCondition;
    }
}
