package com.mintegral.msdk.base.utils;

import android.content.Context;

/**
 * Same lookup as {@link ResourceUtil}.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getResId(Context context, String name, String type) {
        return ResourceUtil.getResId(context, name, type);
    }
}
