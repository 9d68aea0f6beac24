/*
 * Keeps the last accepted email and password in private shared preferences through one lazily
 * built instance, and copies the email into AccountSettings when the store is created and on each
 * save.
 */
package com.quatadex.android.credentials;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatadex.android.dialog.AccountSettings;

/**
 * The tester's email and password of the last sign-in the QA server accepted.
 */
public class CredentialStore {

    private static final String PREFS = "QuataDexCredentials";
    private static final String EMAIL = "email";
    private static final String PASSWORD = "password";

    private static CredentialStore instance;

    private final SharedPreferences prefs;

    private CredentialStore(Context context) {
        // The application context is used, so the static instance holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AccountSettings.getInstance().email = getEmail();
    }

    /**
     * Synchronized so that two first callers build only one store; the context passed on later
     * calls is ignored.
     */
    public static synchronized CredentialStore getInstance(Context context) {
        if (instance == null) {
            instance = new CredentialStore(context);
        }
        return instance;
    }

    public String getEmail() {
        return prefs.getString(EMAIL, null);
    }

    public String getPassword() {
        return prefs.getString(PASSWORD, null);
    }

    public void save(String email, String password) {
        // apply writes to disk in the background, but the getters see the new values at once.
        prefs.edit().putString(EMAIL, email).putString(PASSWORD, password).apply();
        AccountSettings.getInstance().email = email;
    }
}
