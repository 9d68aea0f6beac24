/*
 * Full-screen overlay view added straight to the WindowManager as an overlay window, holding a
 * shaded background and an inflated content layout set in by dimension-based margins. display()
 * adds it to the window when the PopupStatus level is at least 1 and always registers it with the
 * PopupController; dismiss() removes it and unregisters it. show() and hide() post tasks to a
 * Handler on the constructing thread's looper. Back key releases lead to dismiss while
 * backKeyEnabled is set, and shade clicks go to a DismissClickListener.
 */
package com.quatadex.android.dialog;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.support.popup.PopupController;
import com.quatadex.android.support.popup.PopupStatus;
import com.quatadex.android.support.popup.listener.OverlayListener;

@SuppressLint("ViewConstructor")
public class OverlayDialog extends FrameLayout implements OverlayListener {

	public final Application application;
	protected WindowManager windowManager;
	public int layoutId;
	Handler handler;
	com.quatadex.android.support.popup.PopupController controller;
	public boolean cancelable = true;
	public boolean backKeyEnabled = true;
	public PopupWindow.OnDismissListener dismissListener;
	Bundle state = new Bundle();
	
	public OverlayDialog(Context context, int layout) {
		super(context);
		layoutId = layout;
		handler = new Handler();
		// The views and window manager are built from the application context, not from the
		// context passed in.
		application = (Application) context.getApplicationContext();
		windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
		initViews();
		controller = new PopupController(context, new PopupStatus(context));
	}

	@Override
	public void show() {
		handler.post(new ShowRunnable(this));
	}

	void removeFromWindow() {
		try {
			// removeViewImmediate throws IllegalArgumentException when the view is not attached,
			// for example when display() skipped addToWindow. The exception is swallowed so
			// dismiss still unregisters.
			windowManager.removeViewImmediate(OverlayDialog.this);
		} catch (IllegalArgumentException ignored) {
		}
	}

	void addToWindow() {

		// TYPE_PHONE is deprecated from API 26, where overlay windows must use
		// TYPE_APPLICATION_OVERLAY.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);

		params.height = LayoutParams.MATCH_PARENT;
		params.width = LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		params.format = PixelFormat.TRANSPARENT;

		try {
			// addView throws IllegalStateException when this view is already added, for example
			// when display() runs twice; the repeated add is ignored.
			windowManager.addView(this, params);
		} catch (IllegalStateException ignore) {
		}
	}

	void initViews() {
		// Clears earlier children so the view holds just the shade and the content.
		removeAllViews();
		FrameLayout shade = new FrameLayout(application);

		shade.setBackgroundResource(ResourceIds.Drawable.overlayBackground);
		View contentLayout = LayoutInflater.from(application).inflate(layoutId, null);

		addView(shade);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		
		int margin = (int) application.getResources().getDimension(ResourceIds.Dimens.dialogHorizontalMargin);
		int verticalMargin = (int) application.getResources().getDimension(ResourceIds.Dimens.dialogVerticalMargin);
		
		params.setMargins(margin, verticalMargin, margin, verticalMargin);
		
		// Content sits above the shade, inset on each side; horizontal margins of 24px and
		// vertical margins of 48px in a 1080x1920 window leave a 1032x1824 content area.
		addView(contentLayout, params);
		
		shade.setOnClickListener(new DismissClickListener(this));
		
		// Giving the content a click listener makes it consume its own touches, so they do not
		// fall through to the shade and dismiss the dialog.
		contentLayout.setOnClickListener(new EmptyClickListener(this));
	}

	public void setBackKeyEnabled(boolean backKeyEnabled) {
		this.backKeyEnabled = backKeyEnabled;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret;
		// Only the ACTION_UP of the back key calls handleBackPress; the matching ACTION_DOWN still
		// goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			handleBackPress();
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	public void display() {
		PopupStatus status = new PopupStatus(getContext());
		// The window is added only at level 1 or higher, but the dialog is registered with the
		// controller either way.
		if (status.getLevel() >= 1) {
			addToWindow();
		}
		controller.register(OverlayDialog.this);
	}

	protected void onRestoreState(Bundle state) {
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	@Override
	public void hide() {
		handler.post(new RestoreStateTask(this));
	}

	public void dismiss() {
		removeFromWindow();
		controller.unregister(OverlayDialog.this);
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void handleBackPress() {
		if (backKeyEnabled) {
			dismiss();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only react when both dimensions actually changed from a previous size.
		if (oldh != 0 && oldw != 0) {
			// For example, 1080x1920 to 1920x1080 schedules the task, but 1080x1920 to 1080x1200
			// does not, because the width is unchanged.
			if (w != oldw && h != oldh) {
				scheduleLayoutFix();
			}
		}
	}

	/**
	 * Subclasses override this together with onRestoreState to carry their own state; the base
	 * class keeps nothing.
	 */
	protected Bundle saveState() {
		return new Bundle();
	}

	void scheduleLayoutFix() {
		// Runs a ShowDialogTask on the dialog's handler after a 10 ms delay.
		handler.postDelayed(new ShowDialogTask(this), 10);
	}
}
