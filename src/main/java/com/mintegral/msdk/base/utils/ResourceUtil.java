package com.mintegral.msdk.base.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name, so the SDK needs no R class of its own.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    /**
     * @return the resource id, or -1 when there is no resource of that name and type
     */
    public static int getResId(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? -1 : id;
    }
}
