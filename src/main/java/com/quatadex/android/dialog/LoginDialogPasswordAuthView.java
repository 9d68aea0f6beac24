/*
 * Login form view holding email and password fields, a login button, an anonymous-login button, a
 * loading indicator and an error box. onFinishInflate binds the child views and, outside the
 * layout editor, runs setUp. setUp attaches one FormTextWatcher to both fields and the button,
 * loads animations and prefills the fields from config and the credential store. Clicks go to the
 * registered LoginListener and reveal the loading view, while showError hides it and shows the
 * error box. saveState and restoreState carry field contents, focus, error code and error box
 * visibility through a Bundle.
 */
package com.quatadex.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.quatadex.android.AppConfig.Constants;
import com.quatadex.android.ResourceIds;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.credentials.CredentialStore;
import com.quatadex.android.server.login.callback.AuthListener;

public class LoginDialogPasswordAuthView extends FrameLayout implements View.OnClickListener {

	private static final String PASSWORD_KEY = "password";

	private static final String ERROR_BOX_KEY = "error_box";

	private static final String EMAIL_FOCUS_KEY = "email_focus";

	private static final String ERROR_KEY = "error";

	private static final String PASSWORD_FOCUS_KEY = "password_focus";

	private static final String EMAIL_KEY = "email";

	private EditText emailField;

	private EditText passwordField;

	private Button loginButton;

	private Animation showAnimation;

	private Animation hideAnimation;

	private View anonymousButton;

	private View loadingView;

	private LoginErrorBox errorBox;

	private LoginListener listener = null;

	/**
	 * Resource id of the error message being shown, or -1 when there is none; it is saved and
	 * restored so the error box can be shown again.
	 */
	int errorCode = -1;

	public LoginDialogPasswordAuthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginDialogPasswordAuthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Bundle saveState() {
		Bundle bundle = new Bundle();

		bundle.putParcelable(EMAIL_KEY, emailField.onSaveInstanceState());
		bundle.putParcelable(PASSWORD_KEY, passwordField.onSaveInstanceState());
		bundle.putBoolean(EMAIL_FOCUS_KEY, emailField.hasFocus());
		bundle.putBoolean(PASSWORD_FOCUS_KEY, passwordField.hasFocus());
		bundle.putInt(ERROR_KEY, errorCode);
		bundle.putInt(ERROR_BOX_KEY, errorBox.getVisibility());

		return bundle;
	}

	/**
	 * Needs the child views bound by onFinishInflate. The login button starts disabled, and a
	 * single watcher instance observes both fields and is given the button.
	 */
	void setUp() {
		loginButton.setEnabled(false);
		FormTextWatcher watcher = new FormTextWatcher(emailField, passwordField, loginButton);
		emailField.addTextChangedListener(watcher);
		passwordField.addTextChangedListener(watcher);

		showAnimation = AnimationUtils.loadAnimation(getContext(), ResourceIds.Anim.authShow);
		hideAnimation = AnimationUtils.loadAnimation(getContext(), ResourceIds.Anim.authHide);

		if (!TextUtils.isEmpty(SdkComponents.config.defaultEmail)) {
			emailField.setText(SdkComponents.config.defaultEmail);
		}

		loginButton.setOnClickListener(this);
		anonymousButton.setOnClickListener(this);

		if (SdkComponents.config.anonymousLoginDisabled) {
			anonymousButton.setVisibility(View.GONE);
		}

		// Stored credentials are applied after the configured default email, so a non-empty stored
		// email replaces it; a default of "one" and a stored value of "two" leave "two".
		if (!TextUtils.isEmpty(CredentialStore.getInstance(getContext()).getEmail())) {
			emailField.setText(CredentialStore.getInstance(getContext()).getEmail());
		}

		if (!TextUtils.isEmpty(CredentialStore.getInstance(getContext()).getPassword())) {
			passwordField.setText(CredentialStore.getInstance(getContext()).getPassword());
		}

	}

	public void restoreState(Bundle bundle) {
		emailField.onRestoreInstanceState(bundle.getParcelable(EMAIL_KEY));
		passwordField.onRestoreInstanceState(bundle.getParcelable(PASSWORD_KEY));

		if (bundle.getBoolean(EMAIL_FOCUS_KEY)) {
			emailField.requestFocus();
		}

		if (bundle.getBoolean(PASSWORD_FOCUS_KEY)) {
			passwordField.requestFocus();
		}

		// Falls back to -1 when the key is missing. The box is shown again only if it was VISIBLE
		// when saved and a code was recorded; showMessage skips the entrance animation.
		errorCode = bundle.getInt(ERROR_KEY, -1);

		int visibility = bundle.getInt(ERROR_BOX_KEY);
		if (visibility == View.VISIBLE && errorCode != -1) {
			errorBox.showMessage(errorCode);
		}
	}

	public void showError(AuthListener authListener) {
		errorCode = ResourceIds.StringIds.loginError;
		errorBox.showError(errorCode);
		loadingView.setVisibility(View.GONE);
		loadingView.startAnimation(showAnimation);
	}

	public void setLoginListener(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			// Passes the raw Editable contents of both fields; after either branch the loading
			// view is made visible.
			listener.onLoginRequested(emailField.getText(), passwordField.getText());
		}
		if (v == anonymousButton) {
			// Anonymous login sends the anonymous address and a null password.
			listener.onLoginRequested(Constants.ANONYMOUS_EMAIL, null);
		}
		loadingView.setVisibility(View.VISIBLE);
		loadingView.startAnimation(hideAnimation);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		emailField = findViewById(ResourceIds.Id.emailField);
		passwordField = findViewById(ResourceIds.Id.passwordField);
		loginButton = findViewById(ResourceIds.Id.loginButton);
		anonymousButton = findViewById(ResourceIds.Id.anonymousButton);
		loadingView = findViewById(ResourceIds.Id.loadingView);
		errorBox = findViewById(ResourceIds.Id.errorBox);
		// isInEditMode is true in the layout editor, where setUp and its config and credential
		// store lookups are skipped.
		if (!isInEditMode()) {
			setUp();
		}
	}

}
