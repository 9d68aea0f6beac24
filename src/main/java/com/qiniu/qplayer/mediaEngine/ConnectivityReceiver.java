/*
 * Listens for connectivity broadcasts and reports network info again only when the local address
 * has changed.
 */
package com.qiniu.qplayer.mediaEngine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports the network to the engine again when the device's address changes.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    private final MediaPlayer player;

    ConnectivityReceiver(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String address = player.getNetworkAddress();
        // Comparison treats null as a value: null to null is no change, and a change to or from
        // null counts.
        if (address == null ? player.networkAddress != null : !address.equals(player.networkAddress)) {
            // Stored first, so repeated broadcasts with the same address report nothing.
            player.networkAddress = address;
            player.reportNetworkInfo();
        }
    }
}
