/*
 * Recomputes whether the login button is enabled from both form fields after each edit, whichever
 * field changed.
 */
package com.quatadex.android.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Enables the login button while both the email and the password field hold text.
 */
class FormTextWatcher implements TextWatcher {

    private final EditText emailField;
    private final EditText passwordField;
    private final Button loginButton;

    FormTextWatcher(EditText emailField, EditText passwordField, Button loginButton) {
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.loginButton = loginButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads both fields directly instead of the edited text s, so one watcher can serve both;
        // whitespace-only text counts as present.
        loginButton.setEnabled(!TextUtils.isEmpty(emailField.getText()) && !TextUtils.isEmpty(passwordField.getText()));
    }
}
