package com.quatadex.android.ui.touch;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the view a touch landed on in an activity's window.
 */
public class TouchFinder {

    private static final TouchFinder instance = new TouchFinder();

    public static TouchFinder getInstance() {
        return instance;
    }

    /**
     * The innermost visible view under the event's screen position, the one drawn on top when
     * siblings overlap; null when the touch is outside the window's views.
     */
    public View findViewAt(Activity activity, MotionEvent event) {
        if (event == null || activity.getWindow() == null) {
            return null;
        }
        return findViewAt(activity.getWindow().getDecorView(), (int) event.getRawX(), (int) event.getRawY());
    }

    private View findViewAt(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        if (!bounds.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findViewAt(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view;
    }
}
