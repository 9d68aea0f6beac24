package com.quatadex.android.support;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.SdkComponents;
import com.quatadex.android.screenshot.GlScreenshotCapture;
import com.quatadex.android.ui.overlay.OverlayPanel;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

/**
 * ShakeDetector's first listener. A shake on an app screen takes a screenshot of it (read from GL
 * through GlScreenshotCapture when the screen is a GL view) and opens the overlay panel over it:
 * the tester draws on it and sends it (upload and issue report), or cancels.
 */
public class Popup implements ShakeDetector.ShakeListener, View.OnClickListener {

    final Context context;
    Dialog dialog;
    OverlayPanel panel;
    /**
     * The app screen in front, the one a shake reports on; null while none is.
     */
    Activity activity;

    public Popup(Context context) {
        this.context = context;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /**
     * Ignored while no app screen is in front or the panel already shows.
     */
    @Override
    public boolean onShake() {
        final Activity activity = this.activity;
        if (activity == null || (dialog != null && dialog.isShowing())) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        List views = AppUtils.findViewsByClass(root, GLSurfaceView.class);
        if (views.isEmpty()) {
            Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screenshot));
            show(activity, screenshot);
        } else {
            final GLSurfaceView view = (GLSurfaceView) views.get(0);
            // Queued events run on the GL thread with the view's GL context current.
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    GlScreenshotCapture capture = new GlScreenshotCapture(view);
                    capture.wrap(((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL());
                    Bitmap captured = capture.capture();
                    final Bitmap screenshot = captured == null ? null : captured.copy(Bitmap.Config.ARGB_8888, false);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            show(activity, screenshot);
                        }
                    });
                }
            });
        }
        return true;
    }

    void show(Activity activity, Bitmap screenshot) {
        if (screenshot == null) {
            return;
        }
        panel = new OverlayPanel(activity);
        panel.setScreenshot(screenshot);
        View root = panel.getRootView();
        root.findViewById(ResourceIds.Id.cancel_button).setOnClickListener(new CancelClickListener(this));
        root.findViewById(ResourceIds.Id.send_button).setOnClickListener(this);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Send: uploads the screenshot and drawing for the app's project.
     */
    @Override
    public void onClick(View view) {
        panel.uploadAsync(SdkComponents.config.appToken, SdkComponents.config.apiKey);
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity resumed) {
            activity = resumed;
        }

        @Override
        public void onActivityPaused(Activity paused) {
            if (activity == paused) {
                activity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity created, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity started) {
        }

        @Override
        public void onActivityStopped(Activity stopped) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity saved, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
        }
    }
}
