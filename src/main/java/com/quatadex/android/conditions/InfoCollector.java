package com.quatadex.android.conditions;

import android.content.Context;

import org.json.JSONObject;

/**
 * A source of device condition values: refresh reads them, getJson gives the last reading.
 */
public interface InfoCollector {

    JSONObject getJson();

    void refresh(Context context);
}
