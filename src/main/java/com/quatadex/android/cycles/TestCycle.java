package com.quatadex.android.cycles;

/**
 * The dialogs' name for testcycle.TestCycle: the same type.
 */
public class TestCycle extends com.quatadex.android.testcycle.TestCycle {

    public TestCycle(int id, String name) {
        super(id, name);
    }
}
