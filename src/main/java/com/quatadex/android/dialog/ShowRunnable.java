/*
 * Brings back a hidden OverlayDialog: it is re-added to the window only when the popup status
 * level is at least 1, but its saved state is always restored.
 */
package com.quatadex.android.dialog;

import com.quatadex.android.support.popup.PopupStatus;

/**
 * Puts a hidden dialog back: the inverse of RestoreStateTask.
 */
class ShowRunnable implements Runnable {

    final OverlayDialog owner;

    ShowRunnable(OverlayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (new PopupStatus(owner.getContext()).getLevel() >= 1) {
            owner.addToWindow();
        }
        owner.onRestoreState(owner.state);
    }
}
