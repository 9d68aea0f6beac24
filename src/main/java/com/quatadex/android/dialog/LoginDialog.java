/*
 * Wraps the password authentication view in a dialog. display() finds that view after the base
 * dialog has been shown and registers this dialog as its login listener. setup() and state saving
 * and restoring all pass through to the view.
 */
package com.quatadex.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.server.login.callback.AuthListener;

@SuppressLint("ViewConstructor")
public class LoginDialog extends BaseDialog {

	private LoginDialogPasswordAuthView authView;
	
	public LoginDialog(Context context) {
		this(context, ResourceIds.Layout.loginDialog);
	}

	protected LoginDialog(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void display() {
		super.display();
		// The view is looked up only after super.display(), so setup, onRestoreState and saveState
		// need display to have run first, or authView is still null.
		authView = findViewById(ResourceIds.Id.loginAuthView);
		authView.setLoginListener(this);
	}

	@Override
	public void setup(Context context, AuthListener listener) {
		super.setup(context, listener);
		authView.showError(listener);
	}

	@Override
	protected void onRestoreState(Bundle state) {
		authView.restoreState(state);
	}
	
	@Override
	protected Bundle saveState() {
		return authView.saveState();
	}

}
