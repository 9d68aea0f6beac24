/*
 * Keeps one shared list of activities, each wrapped in an ActivityHolder, and picks from it the
 * single root view now on screen. trackActivity adds an activity only once, using findHolder to
 * skip duplicates. getRootViews walks the list in insertion order. It drops holders whose activity
 * is absent, destroyed or finishing, and keeps the decor view of the last remaining activity that
 * has window focus and is shown. setInstance can replace the shared instance for tests.
 */
package com.aldevio.avid.library.adcolony.tracker;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.view.Window;

import com.aldevio.avid.library.adcolony.holder.ActivityHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class responsible for tracking activities
 */
public class ActivityTracker {

    private static ActivityTracker instance = new ActivityTracker();

    private final ArrayList<ActivityHolder> trackedActivities = new ArrayList<>();

    /**
     * Returns instance of the tracker
     *
     * @return instance
     */
    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Tracks activity by its {@link android.app.Activity} instance
     *
     * @param activity instance
     */
    public void trackActivity(Activity activity) {
        // Skips activities already held, so tracking the same instance twice leaves a single
        // entry; the match goes through ActivityHolder.contains.
        if (findHolder(activity) == null) {
            trackedActivities.add(new ActivityHolder(activity));
        }
    }

    /**
     * Returns the currently displayed root view: the shown decor view of the last tracked activity
     * whose {@link android.view.Window} has focus. Activities that are gone stop being tracked.
     *
     * @return list with the root view, or an empty list
     */
    public List<View> getRootViews() {
        ArrayList<View> rootViews = new ArrayList<>();
        View topLevelView = null;

        // An explicit iterator lets stale holders be removed during the walk; removing through the
        // list itself would throw ConcurrentModificationException.
        for (Iterator<ActivityHolder> iterator = trackedActivities.iterator(); iterator.hasNext(); ) {
            ActivityHolder activityHolder = iterator.next();

            if (isActivityGone(activityHolder)) {
                iterator.remove();
                continue;
            }

            View rootView = getRootView(activityHolder);
            if (rootView != null) {
                // Later entries overwrite earlier ones, so with focused, shown activities A then
                // B, B's decor view is returned.
                topLevelView = rootView;
            }
        }

        // The result holds at most one view; with no focused, shown window it is an empty list,
        // never null.
        if (topLevelView != null) {
            rootViews.add(topLevelView);
        }

        return rootViews;
    }

    /**
     * Clear list of tracked activities
     */
    public void clear() {
        trackedActivities.clear();
    }

    @VisibleForTesting
    ActivityHolder findHolder(Activity activity) {
        ActivityHolder result = null;

        for (ActivityHolder activityHolder : trackedActivities) {
            if (activityHolder.contains(activity)) {
                result = activityHolder;
                break;
            }
        }

        return result;
    }

    @VisibleForTesting
    List<ActivityHolder> getTrackedActivities() {
        return trackedActivities;
    }

    @VisibleForTesting
    boolean isActivityGone(ActivityHolder activityHolder) {
        Activity activity = activityHolder.getActivity();
        if (activity == null) {
            return true;
        }

        // Activity.isDestroyed exists only from API 17; older versions fall back to isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        else {
            return activity.isFinishing();
        }
    }

    @VisibleForTesting
    private View getRootView(ActivityHolder trackedActivity) {
        Activity activity = trackedActivity.getActivity();

        if (activity != null) {
            Window window = activity.getWindow();
            // Activities that are alive but lack window focus yield no root view.
            if (window != null && activity.hasWindowFocus()) {
                View decorView = window.getDecorView();
                return decorView != null && decorView.isShown() ? decorView : null;
            }
        }

        return null;
    }

    @VisibleForTesting
    static void setInstance(ActivityTracker activityTracker) {
        // Every later getInstance call returns the given tracker.
        instance = activityTracker;
    }
}
