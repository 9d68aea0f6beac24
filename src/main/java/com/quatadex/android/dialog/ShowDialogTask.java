/*
 * Rebuilds the owner in place: it saves state while the old views exist, dismisses, re-inits
 * views, displays, then restores from that saved bundle.
 */
package com.quatadex.android.dialog;

class ShowDialogTask implements Runnable {
    final OverlayDialog owner;

    ShowDialogTask(OverlayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.state = owner.saveState();
        owner.dismiss();
        owner.initViews();
        owner.display();
        owner.onRestoreState(owner.state);
    }
}
