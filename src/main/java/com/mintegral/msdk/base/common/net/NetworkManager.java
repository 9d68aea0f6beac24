/*
 * Wraps the application context and reports a connected network when DeviceUtil finds an active,
 * connected one.
 */
package com.mintegral.msdk.base.common.net;

import android.content.Context;

import com.mintegral.msdk.base.utils.DeviceUtil;

/**
 * Tells whether the device has a connected network.
 */
public final class NetworkManager {
    private final Context context;

    private NetworkManager(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held.
        this.context = context.getApplicationContext();
    }

    public static NetworkManager getInstance(Context context) {
        // Builds a new instance on every call, so there is no shared state between callers.
        return new NetworkManager(context);
    }

    public boolean isNetworkAvailable() {
        return DeviceUtil.getNetworkType(context) != -1;
    }
}
