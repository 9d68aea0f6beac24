package com.qiniu.qplayer.mediaEngine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pili.pldroid.player.f52kFM.f52kFM_2;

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
        String type = f52kFM_2.tZ7ZxRX8eu(context);
        String address = null;
        if (type.equals("WIFI")) {
            address = f52kFM_2.oIqvghxEkBV7CyRIG(context)[0];
        } else if (!type.equals("None") && !type.equals("Unknown") && !type.isEmpty()) {
            address = f52kFM_2.uuUM1n5RK(context)[0];
        }
        if (address == null ? player.networkAddress != null : !address.equals(player.networkAddress)) {
            player.networkAddress = address;
            player.reportNetworkInfo();
        }
    }
}
