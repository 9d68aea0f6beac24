/*
 * A tap on a row of the cycles list chooses that cycle by the same path as Confirm: it is saved in
 * the session and the dialog closes.
 */
package com.quatadex.android.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.quatadex.android.testcycle.TestCycle;

/**
 * A tap on a listed test cycle chooses it.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final CyclesDialog owner;

    ItemClickListener(CyclesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConfirmClickListener.choose(owner, (TestCycle) parent.getItemAtPosition(position));
    }
}
