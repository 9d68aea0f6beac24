package com.quatadex.android.support;

import android.app.Dialog;
import android.content.Context;

/**
 * ShakeDetector's first listener: reacts to a shake.
 */
public class Popup implements ShakeDetector.ShakeListener {

    final Context context;
    Dialog dialog;

    public Popup(Context context) {
        this.context = context;
    }

    @Override
    public boolean onShake() {
        return true;
    }
}
