/*
 * Keeps one shared instance of the font loaded from the secondary raw font resource, created on
 * the first request.
 */
package com.quatadex.android.ui.font;

import android.content.Context;

import com.quatadex.android.ResourceIds;

public class SecondaryFont extends ResourceFont{

    private static SecondaryFont instance;

    public SecondaryFont(Context context) {
        super(context);
    }

    public static SecondaryFont getInstance(Context context) {
        // Only the first call's context is used; contexts passed later are ignored.
        if (instance == null) {
            instance = new SecondaryFont(context);
        }

        return instance;
    }

    @Override
    int getResourceId() {
        return ResourceIds.Raw.secondary_font;
    }
}
