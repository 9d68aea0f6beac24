package com.quatadex.android.manager;

import android.content.Context;

public final class ManagerHolder {

    private static Manager instance;

    /**
     * The one Manager, made with the first caller's application context.
     */
    public static synchronized Manager getInstance(Context context) {
        if (instance == null) {
            instance = new Manager(context.getApplicationContext());
        }
        return instance;
    }
}
