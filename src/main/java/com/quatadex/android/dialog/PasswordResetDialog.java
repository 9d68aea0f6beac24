/*
 * Extends the login dialog with a password reset flow held in a ViewAnimator. display looks up the
 * views, sets the username hint, hides the hint view, routes next, submit and back to onClick, and
 * shows next only when AccountSettings holds an email. Submit passes the reset input and the
 * stored email to ResetPresenter, whose result comes back through onSubmitResult; on failure the
 * animator steps back one child. saveState and onRestoreState carry the displayed child under
 * "app" and the input text under "forgot" across a rebuild.
 */
package com.quatadex.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.auth.presenter.ResetPresenter;
import com.quatadex.android.auth.presenter.ResetResult;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PasswordResetDialog extends LoginDialog implements View.OnClickListener, ResetPresenter.View {

    ViewAnimator flipper;
    View hintView;
    TextView nextButton;
    View submitButton;
    View backButton;
    EditText forgotInput;
    ResetPresenter presenter;

    public PasswordResetDialog(Context context) {
        super(context, ResourceIds.Layout.password_reset_dialog);
        presenter = new ResetPresenter(context);
    }

    @Override
    public void display() {
        super.display();
        hintView = findViewById(ResourceIds.Id.reset_hint);
        nextButton = findViewById(ResourceIds.Id.reset_next);
        flipper = findViewById(ResourceIds.Id.reset_flipper);
        submitButton = findViewById(ResourceIds.Id.reset_submit);
        backButton = findViewById(ResourceIds.Id.reset_back);
        forgotInput = findViewById(ResourceIds.Id.forgot_input);
        EditText usernameField = findViewById(ResourceIds.Id.username_input);

        usernameField.setHint(ResourceIds.StringIds.username_hint);
        hintView.setVisibility(View.GONE);

        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // TextUtils.isEmpty treats null and "" alike, so next is hidden whenever no email is
        // stored.
        if (TextUtils.isEmpty(AccountSettings.getInstance().email)) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestoreState(Bundle savedState) {
        // Reads the index from the state field rather than the parameter; ShowDialogTask passes
        // that same field as savedState, so both hold what saveState put under "app", and a
        // missing key gives 0.
        int state = this.state.getInt("app");
        try {
            // Switch the animator to the saved child without playing the animation
            Method showOnly = ViewAnimator.class.getDeclaredMethod("showOnly", Integer.TYPE, Boolean.TYPE);

            showOnly.setAccessible(true);
            showOnly.invoke(flipper, state, false);

            Field mWhichChild = ViewAnimator.class.getDeclaredField("mWhichChild");
            mWhichChild.setAccessible(true);
            // Setting mWhichChild keeps getDisplayedChild, which saveState and onBack read, equal
            // to the child showOnly made visible.
            mWhichChild.setInt(flipper, state);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        forgotInput.setText(savedState.getString("forgot"));
        // The parent's restore runs last, after this class's views have their values.
        super.onRestoreState(savedState);
    }

    @Override
    public void onSubmitResult(ResetResult result) {
        // On success only a toast is shown and the current child stays.
        if (result.success) {
            Toast.makeText(getContext(), ResourceIds.StringIds.reset_success, Toast.LENGTH_SHORT).show();
        } else {
            flipper.showPrevious();
            Toast.makeText(getContext(), ResourceIds.StringIds.reset_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            flipper.showNext();
        } else if (v == submitButton) {
            // The view is set before every submit, so the result is reported to this dialog
            // instance.
            presenter.setView(this);
            // Argument order is the reset input text first, then the stored email.
            presenter.submit(forgotInput.getText().toString(), AccountSettings.getInstance().email);
        } else if (v == backButton) {
            flipper.showPrevious();
        }
    }

    @Override
    protected Bundle saveState() {
        Bundle bundle = super.saveState();
        bundle.putInt("app", flipper.getDisplayedChild());
        bundle.putString("forgot", forgotInput.getText().toString());
        return bundle;
    }

    @Override
    public void onBack() {
        // A back press on child 1 steps back one child; on any other child, including 0,
        // LoginDialog's back handling runs.
        if (flipper.getDisplayedChild() == 1) {
            flipper.showPrevious();
        } else {
            super.onBack();
        }
    }
}
