package com.quatadex.android.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json calls without the checked JSONException: a value JSON can't hold is left out.
 */
public class JsonHelper {

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // not a JSON value (e.g. NaN): left out
        }
    }

    public static void add(JSONArray array, String value) {
        array.put(value);
    }

    /**
     * A copy of the array without the element at index, for platforms without JSONArray.remove.
     */
    public static JSONArray removeAt(JSONArray array, int index) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (i != index) {
                result.put(array.opt(i));
            }
        }
        return result;
    }
}
