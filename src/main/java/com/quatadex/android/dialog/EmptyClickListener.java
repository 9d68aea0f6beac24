/*
 * Click handler whose onClick does nothing with the click or with its owner dialog.
 */
package com.quatadex.android.dialog;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final OverlayDialog owner;

    EmptyClickListener(OverlayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Intentionally left empty
    }
}
