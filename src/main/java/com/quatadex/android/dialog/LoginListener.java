package com.quatadex.android.dialog;

/**
 * Receives the sign-in the tester asked for in the login form (a null password for anonymous).
 */
public interface LoginListener {
    void onLoginRequested(CharSequence email, CharSequence password);
}
