/*
 * Runnable that stores the owner's saveState bundle in its state field and then removes the owner
 * from the window.
 */
package com.quatadex.android.dialog;

class RestoreStateTask implements Runnable {

    final OverlayDialog owner;

    RestoreStateTask(OverlayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.state = owner.saveState();
        owner.removeFromWindow();
    }
}
