/*
 * Listens for battery and power-connection broadcasts and forwards changed battery state as a
 * "power" event. register() subscribes this receiver, onReceive hands battery-changed intents to
 * one BatteryStateCollector and reports a non-empty result through SdkComponents.manager, and
 * unregister() removes the receiver. The collector lives across broadcasts, so each report carries
 * only what changed since the last one.
 */
package com.quatadex.android.conditions.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quatadex.android.util.JsonHelper;
import com.quatadex.android.auth.events.EventTypes;
import com.quatadex.android.support.AppUtils;
import com.quatadex.android.SdkComponents;

import org.json.JSONObject;

public class PowerConditionWatcher extends BroadcastReceiver {

    private Context context;
    private BatteryStateCollector batteryCollector;

    public PowerConditionWatcher(Context context) {
        this.context = context;
        batteryCollector = new BatteryStateCollector(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Connected and disconnected broadcasts also arrive here but are ignored; only
        // battery-changed intents are processed.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            JSONObject json = new JSONObject();
            batteryCollector.setIntent(intent);
            batteryCollector.refresh(context);
            JSONObject batteryJson = batteryCollector.getJson();
            // Nothing is reported when the collector found no change.
            if (batteryJson.length() > 0) {
                JsonHelper.put(json, "power", batteryJson);
                SdkComponents.manager.report(json, EventTypes.PowerEvents.POWER);
            }
        }
    }

    public void unregister() {
        AppUtils.unregisterReceiverSafely(context, this);
    }

    public void register() {
        // Battery-changed is a sticky broadcast, so registering delivers the current battery
        // intent straight away and the first onReceive reports the full state.
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
    }
}
