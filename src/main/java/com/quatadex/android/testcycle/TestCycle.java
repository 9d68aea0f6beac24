/*
 * Holds a test cycle's id and name and converts it to and from JSON under the keys "id" and
 * "name". Two cycles are the same only when both fields match.
 */
package com.quatadex.android.testcycle;

import org.json.JSONObject;

import com.quatadex.android.util.JsonHelper;

/**
 * A test cycle the tester reports in (AuthKeys.UT_TEST_CYCLES). The default, id -1 with an empty
 * name, means none is chosen.
 */
public class TestCycle {

    private static final String ID = "id";
    private static final String NAME = "name";

    private final int id;
    private final String name;

    public TestCycle(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static TestCycle createDefault() {
        return new TestCycle(-1, "");
    }

    public static TestCycle fromJson(JSONObject json) {
        // A null object gives the default. A missing id becomes -1 and a missing name becomes "".
        return json == null ? createDefault() : new TestCycle(json.optInt(ID, -1), json.optString(NAME));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonHelper.put(json, ID, id);
        JsonHelper.put(json, NAME, name);
        return json;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Equality needs both the id and the name to match. hashCode mixes the same two fields, so
        // equal cycles hash alike.
        return o instanceof TestCycle && id == ((TestCycle) o).id && name.equals(((TestCycle) o).name);
    }

    @Override
    public int hashCode() {
        return 31 * id + name.hashCode();
    }
}
