/*
 * Turns the battery-changed broadcast into a JSON snapshot of power and battery state that holds
 * only the fields that changed since the previous refresh. refresh() falls back to the sticky
 * battery broadcast when no intent has been set, starts both JSON objects empty, and lets update()
 * compare each extra with the last value kept in the fields. Changed values go into powerJson
 * (state, plug) or batteryJson (level, health, technology, temperature, voltage). batteryJson is
 * nested under "battery" only when non-empty, and getJson() returns powerJson, so a refresh with
 * no changes yields an empty object. Call setIntent before refresh to process a delivered
 * broadcast.
 */
package com.quatadex.android.conditions.power;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.quatadex.android.util.JsonHelper;
import com.quatadex.android.conditions.InfoCollector;

import org.json.JSONObject;

public class BatteryStateCollector implements InfoCollector {

    /**
     * Intent whose extras update() reads; it stays set after the first refresh, so later refreshes
     * reuse it until setIntent replaces it.
     */
    private Intent lastIntent = null;

    /**
     * Last reported readings, where -1 means not yet read; each update method compares against
     * these to decide whether to write a value.
     */
    int level = -1;
    private int status = -1;
    private int plugged = -1;
    private int health = -1;
    String technology = "";
    private int temperature = -1;
    private int voltage = -1;

    /**
     * Both objects are replaced at every refresh, so they only ever hold the changes found by the
     * latest update.
     */
    JSONObject powerJson;
    JSONObject batteryJson;
    Context context;

    public BatteryStateCollector(Context context) {
        this.context = context;
        powerJson = new JSONObject();
        batteryJson = new JSONObject();
    }

    private void update() {
        // registerReceiver with a null receiver returns null when no sticky battery broadcast
        // exists, and then nothing is written.
        if (lastIntent != null) {
            updateStatus();
            updatePlugged();
            updateLevel();
            updateHealth();
            updateTechnology();
            updateTemperature();
            updateVoltage();
        }
    }

    private void updateVoltage() {
        // A missing extra falls back to the stored voltage, so it counts as no change.
        int newVoltage = lastIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        // Reports only a relative change above 2.3%: 4000 to 4100 is 2.5% and is written, 4000 to
        // 4080 is 2.0% and is not. The stored value then stays 4000, so small drifts add up until
        // one crosses the threshold.
        if (isSignificantChange(newVoltage, voltage, 0.023f)) {
            JsonHelper.put(batteryJson, "voltage", newVoltage);
            voltage = newVoltage;
        }
    }

    private void updateStatus() {
        int newStatus = lastIntent.getIntExtra(BatteryManager.EXTRA_STATUS, status);
        // Status names go into powerJson, so they appear at the top level rather than under
        // "battery".
        if (status != newStatus) {
            String value = "";
            switch (newStatus) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    value = "charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    value = "battery";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    value = "charged";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    value = "not charging";
                    break;
                default:
                    value = "unknown";
                    break;
            }
            JsonHelper.put(powerJson, "state", value);
            status = newStatus;
        }
    }

    // Relative change between the two values, compared against the threshold.
    private boolean isSignificantChange(int newValue, int oldValue, float threshold) {
        // Equal values never count, while -1 on either side or an old value of 0 always counts,
        // which also keeps the division below from dividing by zero.
        if (newValue == oldValue) return false;
        if ((newValue == -1) || (oldValue == -1) || (oldValue == 0)) return true;
        float change = (float) newValue / oldValue;
        // Folds both directions into a distance from 1: a ratio of 1.033 (300 to 310) gives 0.033,
        // a ratio of 0.9 gives 0.1.
        if (change >= 1) {
            change = change - 1;
        } else {
            change = 1 - change;
        }
        return change > threshold;
    }

    private void updateHealth() {
        int newHealth = lastIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, health);
        if (health != newHealth) {
            String value = "";
            switch (newHealth) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    value = "cold";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    value = "dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    value = "good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    value = "overheat";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    value = "over voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    value = "unspecified failure";
                    break;
                default:
                    value = "unknown";
                    break;
            }
            JsonHelper.put(batteryJson, "health", value);
            health = newHealth;
        }
    }

    private void updateTechnology() {
        String newTechnology = lastIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        // A missing or empty technology string leaves both the stored value and the output
        // unchanged.
        if (!TextUtils.isEmpty(newTechnology)) {
            if (!technology.equals(newTechnology)) {
                JsonHelper.put(batteryJson, "technology", newTechnology);
            }
            technology = newTechnology;
        }
    }

    private void updateLevel() {
        // Unlike the other extras this defaults to -1 rather than the stored value, so a missing
        // level is written as -1 when a level was known before.
        int newLevel = lastIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = lastIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Converts the raw level to a percentage only when the scale is positive, truncating:
        // level 45 of scale 50 gives 90. Otherwise the raw value is kept.
        if (scale > 0) {
            newLevel = (int) (((float) newLevel / scale) * 100);
        }
        if (level != newLevel) {
            JsonHelper.put(batteryJson, "level", newLevel);
        }
        level = newLevel;
    }

    private void updateTemperature() {
        int newTemperature = lastIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        // Uses a 5% threshold: 300 to 316 is 5.3% and is written, 300 to 314 is 4.7% and is not.
        if (isSignificantChange(newTemperature, temperature, 0.05f)) {
            JsonHelper.put(batteryJson, "temperature", newTemperature);
            temperature = newTemperature;
        }
    }

    private void updatePlugged() {
        int newPlugged = lastIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        // Plug values outside the three named types write no "plug" key, yet the stored value is
        // still updated.
        if (plugged != newPlugged) {
            String plugString = null;
            switch (newPlugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    plugString = "ac";
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    plugString = "usb";
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    plugString = "wireless";
                    break;
            }
            if (!TextUtils.isEmpty(plugString)) {
                JsonHelper.put(powerJson, "plug", plugString);
            }
            plugged = newPlugged;
        }
    }

    @Override
    public JSONObject getJson() {
        return powerJson;
    }

    @Override
    public void refresh(Context context) {
        // Without a delivered intent, read the sticky battery broadcast.
        if (lastIntent == null) {
            // The passed context is replaced by the one given at construction.
            context = this.context;
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            lastIntent = context.registerReceiver(null, filter);
        }
        powerJson = new JSONObject();
        batteryJson = new JSONObject();
        update();
        // The battery object is added only when something in it changed.
        if (batteryJson.length() > 0) {
            JsonHelper.put(powerJson, "battery", batteryJson);
        }
    }

    public void setIntent(Intent intent) {
        lastIntent = intent;
    }
}
