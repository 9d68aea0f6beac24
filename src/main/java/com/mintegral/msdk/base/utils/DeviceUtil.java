package com.mintegral.msdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

/**
 * Device facts for the page's device JSON. A value the system does not give is "".
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** Device model. */
    public static String getModel() {
        return Build.MODEL;
    }

    /** OS version. */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** IMEI; needs READ_PHONE_STATE, which the app does not ask for. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** Android id. */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Advertising id; it comes from Google Play services, which the app does not include. */
    public static String getGoogleAdId() {
        return "";
    }

    /** The active network's ConnectivityManager type, or -1 with no network. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** A name for a network type from {@link #getNetworkType(Context)}. */
    public static String getNetworkTypeName(Context context, int type) {
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case -1:
                return "none";
            default:
                return "other";
        }
    }

    /** The web view's user agent. */
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return "";
        }
    }
}
