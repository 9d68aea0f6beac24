/*
 * Checks Tree, a JSON-backed structure addressed by slash-separated paths: reading and writing
 * nested values, merging versus replacing branches, compact output and a Parcel round trip. It
 * also checks that SessionInfo saves to a file and loads back from it. Each test builds its own
 * Tree or temporary file, so the tests share no state.
 */
package com.quatadex.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.quatadex.android.testcycle.TestCycle;
import com.quatadex.android.auth.bootstrap.Bootstrap;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreeTest {

    @Test
    public void pathsReadAndWriteNestedValues() {
        Tree tree = Tree.fromJsonString("{\"a\":{\"b\":{\"c\":1}},\"list\":[1,2]}");
        // "a/b/c" reaches a leaf and returns its value.
        assertEquals(1, tree.getValue("a/b/c"));
        // "a/b" names a branch, not a value, so getValue returns null.
        assertNull(tree.getValue("a/b"));
        // A missing middle segment returns null rather than throwing.
        assertNull(tree.getValue("a/x/c"));
        // Writing to a new key inside an existing branch adds that key next to c.
        tree.setValue("a/b/d", "x");
        tree.setValue("a/b/c", 2);
        assertEquals(2, tree.getValue("a/b/c"));
        // toMap flattens the tree into full path keys such as "a/b/d".
        assertEquals("x", tree.toMap().get("a/b/d"));
        // The compact form keeps c before the new d and leaves the list unchanged.
        assertEquals("{\"a\":{\"b\":{\"c\":2,\"d\":\"x\"}},\"list\":[1,2]}", tree.toCompactString());
        // Malformed JSON makes fromJsonString return null instead of throwing.
        assertNull(Tree.fromJsonString("{broken"));
    }

    @Test
    public void branchesMergeOrAreReplaced() {
        Tree tree = Tree.fromJsonString("{\"a\":{\"b\":1}}");
        // Merging keeps the existing b and adds c.
        tree.mergeBranch("a", Tree.fromJsonString("{\"c\":2}"));
        assertEquals(1, tree.getValue("a/b"));
        assertEquals(2, tree.getValue("a/c"));
        // setBranch replaces the whole subtree, which is why b disappears.
        tree.setBranch("a", Tree.fromJsonString("{\"d\":3}"));
        assertNull(tree.getValue("a/b"));
        assertEquals(3, tree.getValue("a/d"));
    }

    @Test
    public void primitiveArraysFormatAndKeylessNodesCompare() {
        Tree tree = new Tree();
        // A primitive int array is written as a JSON array.
        tree.setValue("p", new int[] {1, 2});
        assertEquals("{\"p\":[1,2]}", tree.toCompactString());
        // A Branch without a key is not equal to one with a key.
        assertFalse(new Branch().equals(new Branch("a")));
    }

    @Test
    public void treeWithBranchesComesBackFromAParcel() {
        Tree tree = Tree.fromJsonString("{\"a\":{\"b\":{\"c\":\"v\"}},\"n\":5}");
        Parcel parcel = Parcel.obtain();
        tree.writeToParcel(parcel, 0);
        // The parcel is rewound so that reading starts where writing began.
        parcel.setDataPosition(0);
        Tree copy = (Tree) Tree.CREATOR.createFromParcel(parcel);
        assertEquals(tree, copy);
        // Nested paths still resolve on the copy that came back from the parcel.
        assertEquals("v", copy.getValue("a/b/c"));
    }

    @Test
    public void sessionSavesAndLoads() throws Exception {
        // The file sits in a fresh temporary directory and does not exist yet.
        File file = new File(Files.createTempDirectory("session").toFile(), "session.json");
        // Loading a missing file gives a local session.
        SessionInfo fresh = SessionInfo.loadFromFile(file);
        assertTrue(fresh.isLocal());
        // Each load of a missing file makes a new session key, so two loads never match.
        assertFalse(fresh.getSessionKey().equals(SessionInfo.loadFromFile(file).getSessionKey()));

        SessionInfo session = new SessionInfo("{}", "key1",
                Bootstrap.fromJson(new JSONObject("{\"mode\":\"QA_MODE\"}")), new TestCycle(2, "Regression"), "me");
        session.saveToFile(file);
        SessionInfo loaded = SessionInfo.loadFromFile(file);
        assertEquals(session, loaded);
        // A session read from a saved file is not local, and its test cycle survives the round
        // trip.
        assertFalse(loaded.isLocal());
        assertEquals(2, loaded.getTestCycle().getId());
    }
}
