package com.aldevio.avid.library.adcolony.holder;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds a tracked activity weakly, so tracking does not keep it alive.
 */
public class ActivityHolder {

    private final WeakReference<Activity> activity;

    public ActivityHolder(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * @return the activity, or null once it is collected
     */
    public Activity getActivity() {
        return activity.get();
    }

    public boolean contains(Activity activity) {
        return activity != null && activity == getActivity();
    }
}
