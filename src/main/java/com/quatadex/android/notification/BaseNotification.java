/*
 * Base for the notification classes: a broadcast receiver that also gets overlay show and hide
 * events, and ignores broadcasts unless a subclass overrides onReceive.
 */
package com.quatadex.android.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quatadex.android.support.popup.Overlay;

public abstract class BaseNotification extends BroadcastReceiver implements Overlay.OverlayListener {
    @Override
    public void onReceive(Context context, Intent intent) {
		/*
		 * listener for incoming intents
		 */
    }

}
