/*
 * Progress dialog tied to an owning CyclesDialog; its empty onBackPressed stops the back key from
 * dismissing it.
 */
package com.quatadex.android.dialog;

import android.app.ProgressDialog;
import android.content.Context;

class OwnedProgressDialog extends ProgressDialog {

	final CyclesDialog owner;

	OwnedProgressDialog(CyclesDialog owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onBackPressed() {
	}

}
