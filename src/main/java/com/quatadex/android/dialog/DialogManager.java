/*
 * Holds a shared instance and routes activation: with config.enabled set, setActive starts or
 * stops a SplashPresenter, and without it every call, true or false, shows a new SplashDialog
 * instead.
 */
package com.quatadex.android.dialog;

import android.content.Context;

import com.quatadex.android.SdkComponents;
import com.quatadex.android.splash.SplashPresenter;

public class DialogManager {

    private static DialogManager instance;

    private Context context;
    private SplashPresenter notifier;

    public DialogManager(Context context) {
        this.context = context;
        notifier = new SplashPresenter(context);
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static DialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new DialogManager(context);
        }
        return instance;
    }

    public void setActive(boolean active) {
        if (SdkComponents.config.enabled) {
            if (active) {
                notifier.start();
            } else {
                notifier.stop();
            }
        } else {
            new SplashDialog(context).display();
        }
    }
}
