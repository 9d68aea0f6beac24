// Stand-in for the ad SDK's settings store: the unit settings the ad server would send, by app and unit.
package com.mintegral.msdk.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();
    private static final Map<String, UnitSettingProvider> UNIT_SETTINGS = new ConcurrentHashMap<>();

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    /** The stored setting, or null. */
    public static UnitSettingProvider getUnitSetting(String appId, String unitId) {
        return UNIT_SETTINGS.get(appId + "_" + unitId);
    }

    public static void setUnitSetting(String appId, String unitId, UnitSettingProvider setting) {
        UNIT_SETTINGS.put(appId + "_" + unitId, setting);
    }
}
