/*
 * Keeps option values in one map keyed by name, and each getter casts the stored object to the
 * type it returns.
 */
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

    public boolean containsKey(String key) {
        return options.containsKey(key);
    }

    public int getInteger(String key) {
        // A missing key unboxes null and throws NullPointerException; a value of another type
        // throws ClassCastException.
        return (Integer) options.get(key);
    }

    public int getInteger(String key, int defaultValue) {
        // The default is used only when the key is absent.
        return options.containsKey(key) ? (Integer) options.get(key) : defaultValue;
    }

    public String getString(String key) {
        return (String) options.get(key);
    }

    public String[] getStringArray(String key) {
        return (String[]) options.get(key);
    }

    public byte[] getByteArray(String key) {
        return (byte[]) options.get(key);
    }
}
