package com.quatadex.android.ui.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A panel that takes gestures on its views; the gestures a panel doesn't use do nothing.
 */
public abstract class BasePanel implements GestureDetector.OnGestureListener {

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
}
