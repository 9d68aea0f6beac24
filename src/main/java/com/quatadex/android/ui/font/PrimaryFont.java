/*
 * Keeps one shared instance of the font loaded from the primary raw font resource, created on the
 * first request.
 */
package com.quatadex.android.ui.font;

import android.content.Context;

import com.quatadex.android.ResourceIds;

public class PrimaryFont extends ResourceFont {

    private static PrimaryFont instance;

    private PrimaryFont(Context context) {
        super(context);
    }

    public static PrimaryFont getInstance(Context context) {
        // Only the first call's context is used; contexts passed later are ignored.
        if (instance == null) {
            instance = new PrimaryFont(context);
        }

        return instance;
    }

    @Override
    int getResourceId() {
        return ResourceIds.Raw.primary_font;
    }
}
