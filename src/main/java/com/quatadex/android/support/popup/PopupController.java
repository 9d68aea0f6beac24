package com.quatadex.android.support.popup;

import android.content.Context;

import com.quatadex.android.support.popup.listener.OverlayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlay dialogs as a stack and the notifications that give way to them. Every dialog
 * and notification makes its own controller, so the lists are shared. A new dialog hides the one
 * below it; when it goes, the one below shows again. While any dialog is registered the
 * notifications are hidden; after the last one goes they show again.
 */
public class PopupController {

    private static final List<OverlayListener> dialogs = new ArrayList<OverlayListener>();
    private static final List<Overlay.OverlayListener> listeners = new ArrayList<Overlay.OverlayListener>();

    public PopupController(Context context, PopupStatus status) {
    }

    public void register(OverlayListener dialog) {
        if (dialogs.contains(dialog)) {
            return;
        }
        if (dialogs.isEmpty()) {
            for (Overlay.OverlayListener listener : new ArrayList<Overlay.OverlayListener>(listeners)) {
                listener.onHide();
            }
        } else {
            dialogs.get(dialogs.size() - 1).hide();
        }
        dialogs.add(dialog);
    }

    public void unregister(OverlayListener dialog) {
        int index = dialogs.indexOf(dialog);
        if (index < 0) {
            return;
        }
        dialogs.remove(index);
        if (dialogs.isEmpty()) {
            for (Overlay.OverlayListener listener : new ArrayList<Overlay.OverlayListener>(listeners)) {
                listener.onShow();
            }
        } else if (index == dialogs.size()) {
            dialogs.get(index - 1).show();
        }
    }

    /**
     * A listener added while a dialog is on screen is hidden at once, and shown with the others.
     */
    public void addListener(Overlay.OverlayListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!dialogs.isEmpty()) {
            listener.onHide();
        }
    }

    public void removeListener(Overlay.OverlayListener listener) {
        listeners.remove(listener);
    }
}
