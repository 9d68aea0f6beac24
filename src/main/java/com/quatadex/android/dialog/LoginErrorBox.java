/*
 * Dismissible error banner. showMessage sets the text and makes the box visible, and showError
 * does the same and also plays the show animation. The close button, bound in onFinishInflate,
 * plays the hide animation with this box as its listener, and the box becomes GONE when that
 * animation ends.
 */
package com.quatadex.android.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatadex.android.ResourceIds;

public class LoginErrorBox extends LinearLayout implements View.OnClickListener, Animation.AnimationListener {
    TextView messageView;
    View closeButton;

    public LoginErrorBox(Context context) {
        super(context);
    }

    public LoginErrorBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the box at once with no animation; the login view's restoreState uses this to bring
     * back a saved error.
     */
    public void showMessage(int stringId) {
        messageView.setText(stringId);
        setVisibility(View.VISIBLE);
    }

    public void showError(int stringId) {
        showMessage(stringId);
        startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.Anim.errorBoxShow));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceIds.Anim.errorBoxHide);
        // Only the hide animation gets this listener, so onAnimationEnd hides the box just as the
        // close animation finishes.
        animation.setAnimationListener(this);
        startAnimation(animation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageView = findViewById(ResourceIds.Id.errorMessage);
        closeButton = findViewById(ResourceIds.Id.errorCloseButton);
        closeButton.setOnClickListener(this);
    }
}
