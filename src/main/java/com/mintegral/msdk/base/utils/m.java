package com.mintegral.msdk.base.utils;

import android.content.Context;

/**
 * Screen size and scale.
 */
public final class m {
    private m() {
    }

    /** Width in pixels. */
    public static int i(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height in pixels. */
    public static int h(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Density scale. */
    public static float c(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
