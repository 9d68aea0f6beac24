/*
 * Click handler that cancels the owning Popup's dialog, then marks the DialogManager for the
 * popup's context as inactive.
 */
package com.quatadex.android.support;

import android.view.View;

import com.quatadex.android.dialog.DialogManager;

class CancelClickListener implements android.view.View.OnClickListener {

	final Popup owner;

	CancelClickListener(Popup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dialog.cancel();
		DialogManager.getInstance(owner.context).setActive(false); 
	}
}
