/*
 * Wraps the server's identify reply and turns its "users" array into the flow's pages, one JSON
 * object per listed tester; toJson gives the reply back as text.
 */
package com.quatadex.android.auth.Identify;

import com.quatadex.android.auth.model.Flow;
import com.quatadex.android.support.ApiConstants.ServerKeys;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The QA server's answer to identify; its pages are the testers it lists under "users".
 */
public class Identity implements Flow {

    private final JSONObject json;

    public Identity(JSONObject json) {
        // A null reply becomes an empty object, so getPages then returns an empty list.
        this.json = json == null ? new JSONObject() : json;
    }

    @Override
    public List<JSONObject> getPages() {
        List<JSONObject> pages = new ArrayList<JSONObject>();
        JSONArray users = json.optJSONArray(ServerKeys.USERS);
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            // Array entries that are not JSON objects are skipped, so there can be fewer pages
            // than users.
            if (user != null) {
                pages.add(user);
            }
        }
        return pages;
    }

    public String toJson() {
        return json.toString();
    }
}
