package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Player options by key, read by the engine MediaPlayer when it is created.
 */
public class AVOptions {
    private final Map<String, Object> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    public boolean f52kFM(String key) {
        return options.containsKey(key);
    }

    public int d1_vF(String key) {
        return (Integer) options.get(key);
    }

    public int f52kFM(String key, int defaultValue) {
        return options.containsKey(key) ? (Integer) options.get(key) : defaultValue;
    }

    public String mU21Vgv2ZO62BSQ(String key) {
        return (String) options.get(key);
    }

    public String[] uuUM1n5RK(String key) {
        return (String[]) options.get(key);
    }

    public byte[] oIqvghxEkBV7CyRIG(String key) {
        return (byte[]) options.get(key);
    }
}
