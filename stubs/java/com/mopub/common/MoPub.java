// Stand-in for the MoPub SDK's entry point: its start, its consent manager and the activity ads show in.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    private static PersonalInfoManager sPersonalInfoManager;
    private static Activity sResumedActivity;

    /** Finishes later on the main thread; the consent manager exists from then on. */
    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sPersonalInfoManager == null) {
                    sPersonalInfoManager = new PersonalInfoManager();
                }
                listener.onInitializationFinished();
            }
        });
    }

    /** Null until the SDK has finished its start. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return sPersonalInfoManager;
    }

    /** The resumed activity an ad can be shown in, or null. */
    public static Activity getResumedActivity() {
        return sResumedActivity;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
        sResumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        sResumedActivity = null;
    }

    public static void onStop(Activity activity) {
    }
}
