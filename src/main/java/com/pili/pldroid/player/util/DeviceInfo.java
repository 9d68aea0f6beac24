/*
 * Reads the active network, Wi-Fi and mobile signal, the local IPv4 address, and build facts
 * through Android system services, all as strings. getWifiInfo and getMobileInfo both pair the
 * local IPv4 address with a signal value, and give an empty string when the signal is not
 * available. localAddress is shared by both and may return null.
 */
package com.pili.pldroid.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network and device facts the player reports to the engine.
 */
public class DeviceInfo {

    /** The active network: "WIFI", the mobile subtype (e.g. "LTE"), "None" or "Unknown". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network and a network that is not connected
        // all give "None".
        if (info == null || !info.isConnected()) {
            return "None";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // A mobile network with no subtype name gives an empty string, not null.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? nullToEmpty(info.getSubtypeName()) : "Unknown";
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /** Wi-Fi {address, signal in dBm}. */
    public static String[] getWifiInfo(Context context) {
        // Uses the application context to get the Wi-Fi service; a null service leaves the signal
        // empty.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String signal = wm == null ? "" : String.valueOf(wm.getConnectionInfo().getRssi());
        return new String[]{localAddress(), signal};
    }

    /** Mobile {address, signal level 0-4}. */
    public static String[] getMobileInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSignalStrength exists only from API 28, so older devices get an empty signal level.
        SignalStrength strength = tm != null && Build.VERSION.SDK_INT >= 28 ? tm.getSignalStrength() : null;
        return new String[]{localAddress(), strength == null ? "" : String.valueOf(strength.getLevel())};
    }

    public static boolean isInteger(String value) {
        try {
            // A null value also throws NumberFormatException, so it gives false.
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The app's package name. */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The device model. */
    public static String getDeviceModel(Context context) {
        // Manufacturer and model are joined with one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The Android version. */
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    private static String localAddress() {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first
            // non-loopback IPv4 address.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged and gives the same null as finding no
            // address.
            Logger.e("QPlayer", "no local address: " + e);
        }
        return null;
    }
}
