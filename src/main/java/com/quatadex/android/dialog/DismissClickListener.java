/*
 * Click handler that acts only when the owner is cancelable, first calling its dismissListener if
 * one is set, then dismissing the owner.
 */
package com.quatadex.android.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final OverlayDialog owner;

    DismissClickListener(OverlayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.cancelable) {
            if (owner.dismissListener != null) {
                owner.dismissListener.onDismiss();
            }
            owner.dismiss();
        }
    }
}
