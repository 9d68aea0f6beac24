package com.mintegral.msdk.base.utils;

import android.content.Context;

/**
 * Screen size and scale.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** Width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Density scale. */
    public static float getScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
