/*
 * Hosts the screenshot drawing screen: it inflates the overlay layout, links itself to the
 * OverlayView inside it and holds the current tool, which the view consults on touches. The view
 * forwards every touch event to this panel's gesture detector, so the gesture callbacks here hide
 * the toolbar and footer when a finger goes down and bring them back on a tap or fling.
 * setScreenshot hands a new background to the view on the main thread. getBitmap returns only the
 * drawn layer, without the screenshot.
 */
package com.quatadex.android.ui.overlay;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quatadex.android.ResourceIds;
import com.quatadex.android.ui.util.BasePanel;

public class OverlayPanel extends BasePanel implements View.OnClickListener {

    /**
     * Read by OverlayView.onTouchEvent to choose between smooth strokes and the random grey spray
     * brush.
     */
    enum DrawTool {
        PEN, SPRAY
    }

    public OverlayView overlayView;
    DrawTool tool = DrawTool.PEN;
    /**
     * Fed by OverlayView.onTouchEvent with every touch event; this panel receives the resulting
     * gesture callbacks.
     */
    GestureDetector gestureDetector = new GestureDetector(this);

    public View toolbar;
    public View footer;
    public View rootView;

    public View penButton;
    public View sprayButton;
    public View progressView;
    public View messageView;

    /**
     * Bound to the main looper, so view updates posted from any thread run on the UI thread.
     */
    public Handler handler;

    /**
     * The screen the drawing is made on (setScreenshot).
     */
    Bitmap screenshot;

    public OverlayPanel(Activity activity) {
        initViews(activity);
    }

    public String getName() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getHint() {
        return "";
    }

    public View getRootView() {
        return rootView;
    }

    public void initViews(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(ResourceIds.Layout.overlay_panel, null);


        overlayView = rootView.findViewById(ResourceIds.Id.overlay_view);
        // Gives the view access to the tool and the gesture detector; it must be set before the
        // view receives touch events.
        overlayView.setPanel(this);

        toolbar = rootView.findViewById(ResourceIds.Id.toolbar);
        footer = rootView.findViewById(ResourceIds.Id.footer);

        rootView.findViewById(ResourceIds.Id.clear_button).setOnClickListener(this);

        penButton = rootView.findViewById(ResourceIds.Id.pen_button);
        penButton.setOnClickListener(this);
        // Pen starts selected so the button state matches the default tool.
        penButton.setSelected(true);
        tool = DrawTool.PEN;

        sprayButton = rootView.findViewById(ResourceIds.Id.spray_button);
        sprayButton.setOnClickListener(this);

        progressView = rootView.findViewById(ResourceIds.Id.progress_view);
        messageView = rootView.findViewById(ResourceIds.Id.message_view);

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shows the screenshot with a blank drawing over it.
     */
    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
        // The posted updater sets the background before calling setBitmap, because setBitmap does
        // nothing while there is no background; the null second entry makes the view create a
        // blank, screen-sized drawing layer.
        handler.post(new BitmapUpdater(new Bitmap[] {screenshot, null}));
    }

    public void uploadAsync(final String token, final String projectId) {
        // The UploadTask constructor takes projectId before token, the reverse of this method's
        // parameter order.
        new UploadTask(this, projectId, token).start();
    }

    /**
     * Shows the toolbar and footer with the show animation if they are hidden, otherwise hides
     * them; it ignores the event and always returns false.
     */
    public boolean toggleToolbar(MotionEvent motionEvent) {
        if (toolbar.getVisibility() == View.GONE) {

            final Animation anim = AnimationUtils.loadAnimation(getRootView().getContext(), ResourceIds.Anim.toolbar_show);
            toolbar.startAnimation(anim);
            footer.startAnimation(anim);

            toolbar.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
        } else {
            final Animation anim = AnimationUtils.loadAnimation(getRootView().getContext(), ResourceIds.Anim.toolbar_hide);
            toolbar.startAnimation(anim);
            footer.startAnimation(anim);

            toolbar.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
        }

        return false;
    }

    public Bitmap getBitmap() {
        return overlayView.paintBitmap;
    }

    public void clearDrawing() {
        overlayView.clear();
    }

    @Override
    public void onClick(View view) {
        // A pen or spray click selects that button, deselects the other and sets tool to match;
        // clear leaves the tool as it is.
        int id = view.getId();
        if (id == ResourceIds.Id.clear_button) { // Clear
            clearDrawing();
        } else if (id == ResourceIds.Id.pen_button) { // Pen
            penButton.setSelected(true);
            sprayButton.setSelected(false);
            tool = DrawTool.PEN;
        } else if (id == ResourceIds.Id.spray_button) { // Spray
            penButton.setSelected(false);
            sprayButton.setSelected(true);
            tool = DrawTool.SPRAY;
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Runs on every finger-down, even when the bars are already hidden, replaying the hide
        // animation each time.
        final Animation anim = AnimationUtils.loadAnimation(getRootView().getContext(), ResourceIds.Anim.toolbar_hide);
        toolbar.startAnimation(anim);
        footer.startAnimation(anim);

        toolbar.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);

        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Only reveals the bars; a fling never hides them.
        if (toolbar.getVisibility() == View.GONE) {

            final Animation anim = AnimationUtils.loadAnimation(getRootView().getContext(), ResourceIds.Anim.toolbar_show);
            toolbar.startAnimation(anim);
            footer.startAnimation(anim);

            toolbar.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
        }

        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Together with onDown, a short tap hides the bars and then shows them again.
        if (toolbar.getVisibility() == View.GONE) {

            final Animation anim = AnimationUtils.loadAnimation(getRootView().getContext(), ResourceIds.Anim.toolbar_show);
            toolbar.startAnimation(anim);
            footer.startAnimation(anim);

            toolbar.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
        }

        return false;
    }

    /**
     * Carries {background, drawing} so both are swapped in one posted step before a redraw.
     */
    class BitmapUpdater implements Runnable {
        private Bitmap[] bitmaps;

        public BitmapUpdater(Bitmap[] bitmaps) {
            this.bitmaps = bitmaps;
        }

        @Override
        public void run() {
            overlayView.setBackgroundBitmap(bitmaps[0]);
            overlayView.setBitmap(bitmaps[1]);
            overlayView.invalidate();
        }
    }
}
