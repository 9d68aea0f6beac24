package com.quatadex.android.support.popup;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * How far the app may draw over other windows: 0 not at all, 1 overlay windows allowed.
 */
public class PopupStatus {

    private final Context context;

    public PopupStatus(Context context) {
        this.context = context;
    }

    public int getLevel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return 1;
        }
        return 0;
    }
}
