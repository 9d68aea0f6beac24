package com.quatadex.android.dialog;

/**
 * The signed-in tester's account; CredentialStore keeps its email.
 */
public class AccountSettings {

    private static final AccountSettings instance = new AccountSettings();

    public String email;

    public static AccountSettings getInstance() {
        return instance;
    }
}
