/*
 * Tests the overlay panel that is drawn over a screenshot. Pen and spray strokes change its bitmap
 * and clearing restores it. uploadAsync either sends the screenshot and the drawing as an issue
 * report or shows a failure message. setUp builds a real activity, starts the SDK with it and
 * shows the panel's root view over a solid blue 100x100 screenshot. It then idles the main looper,
 * so pending layout and posted work have run before the touch events arrive.
 */
package com.quatadex.android.ui.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quatadex.android.QaTesting;
import com.quatadex.android.R;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayPanelTest extends QaTesting {

    private OverlayPanel panel;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QaTesting.start(activity, server);
        panel = new OverlayPanel(activity);
        activity.setContentView(panel.getRootView());
        Bitmap screenshot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        screenshot.eraseColor(Color.BLUE);
        panel.setScreenshot(screenshot);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void penAndSprayDrawAndClearErases() {
        // A copy of the undrawn bitmap is kept as the baseline that strokes and clearing are
        // compared against.
        Bitmap blank = panel.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        drag(10, 40);
        assertFalse(panel.getBitmap().sameAs(blank));
        panel.clearDrawing();
        assertTrue(panel.getBitmap().sameAs(blank));

        // Choosing spray deselects pen, so only one tool is selected at a time.
        panel.sprayButton.performClick();
        assertTrue(panel.sprayButton.isSelected());
        assertFalse(panel.penButton.isSelected());
        drag(10, 40);
        assertFalse(panel.getBitmap().sameAs(blank));
        // The clear button has the same effect as clearDrawing.
        panel.getRootView().findViewById(R.id.clear_button).performClick();
        assertTrue(panel.getBitmap().sameAs(blank));
    }

    /**
     * Sends a down at from, moves every 10 px up to and including to, and an up at to, all with
     * one timestamp; drag(10, 40) moves through 10, 20, 30 and 40.
     */
    private void drag(int from, int to) {
        long now = SystemClock.uptimeMillis();
        touch(now, MotionEvent.ACTION_DOWN, from);
        for (int x = from; x <= to; x += 10) {
            touch(now, MotionEvent.ACTION_MOVE, x);
        }
        touch(now, MotionEvent.ACTION_UP, to);
    }

    private void touch(long time, int action, int x) {
        // x is used for both coordinates, so strokes run diagonally; metaState is 0.
        panel.overlayView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, x, 0));
    }

    @Test
    public void uploadStoresBothImagesAndSendsTheIssueReport() throws Exception {
        drag(10, 40);
        // Unlike failedUploadSaysSo's "unknown-key", this key is accepted, so a report reaches the
        // server.
        panel.uploadAsync("token", QaTesting.key(0, 0));
        QaTesting.await(() -> server.reports.size() == 1);
        JSONObject report = server.reports.get(0);
        assertEquals("PROBLEM", report.getString("type"));
        assertEquals(1, report.getInt("num_attachments"));
        String url = report.getJSONArray("overlay_urls").getString(0);
        // The last path segment of the overlay URL is the file name under the store's files
        // directory, and it starts with the report's issueid.
        File overlay = new File(server.getStore(), "files/" + url.substring(url.lastIndexOf('/') + 1));
        assertTrue(overlay.getName().startsWith(report.getString("issueid")));
        assertTrue(overlay.length() > 0);
        assertTrue(report.getJSONArray("upload_urls").getString(0).endsWith("-screenshot.png"));
        QaTesting.await(() -> panel.messageView.getVisibility() == View.VISIBLE);
        assertEquals("Report sent", ((TextView) panel.messageView).getText().toString());
    }

    @Test
    public void failedUploadSaysSo() throws Exception {
        // An unknown key makes the upload fail: the failure text is shown, the progress view is
        // hidden and no report reaches the server.
        panel.uploadAsync("token", "unknown-key");
        QaTesting.await(() -> panel.messageView.getVisibility() == View.VISIBLE);
        assertEquals("The report could not be sent", ((TextView) panel.messageView).getText().toString());
        assertEquals(View.GONE, panel.progressView.getVisibility());
        assertTrue(server.reports.isEmpty());
    }
}
