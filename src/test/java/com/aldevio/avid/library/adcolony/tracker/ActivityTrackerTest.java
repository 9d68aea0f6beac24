/*
 * Checks that the singleton ActivityTracker holds each activity once, reports the decor view of
 * just one tracked activity as its root, and drops an activity once it is destroyed.
 */
package com.aldevio.avid.library.adcolony.tracker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void rootViewIsThatOfTheLastLiveTrackedActivity() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true);
        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.trackActivity(first.get());
        tracker.trackActivity(second.get());
        // Tracking first again adds no entry and does not make it the reported one: the root stays
        // second's.
        tracker.trackActivity(first.get());
        assertEquals(2, tracker.getTrackedActivities().size());
        assertEquals(Collections.singletonList(second.get().getWindow().getDecorView()), tracker.getRootViews());

        // Destroying second removes it, so first's decor view becomes the root.
        second.pause().stop().destroy();
        assertEquals(Collections.singletonList(first.get().getWindow().getDecorView()), tracker.getRootViews());
        assertEquals(1, tracker.getTrackedActivities().size());
        // Clears the shared singleton so later tests start with nothing tracked.
        tracker.clear();
    }
}
