/*
 * Robolectric tests for PLVideoView, PLVideoTextureView and MeasureHelper, using generated
 * YUV4MPEG2 clips at 10 fps. videoView() wires listeners that log to events, then supplies a
 * surface by calling every callback on the fake holder of the view returned by clearDisplay(). It
 * passes a proxy holder that returns a real Surface, so playback can run with no window. The
 * texture view test hands in a 40x30 surface, then measures and lays out at that size to read the
 * transform's scale factors. The measure tests check the sizes MeasureHelper gives inside a
 * 400x300 space for each aspect mode.
 */
package com.pili.pldroid.player.widget;

import static com.pili.pldroid.player.PlayerMedia.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View.MeasureSpec;

import com.pili.pldroid.player.PlayerMedia;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.util.MeasureHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PLVideoViewTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and event list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** Creates the surface as the system would, through the SurfaceView's holder callbacks. */
    private PLVideoView videoView(String path) {
        PLVideoView view = new PLVideoView(activity);
        activity.setContentView(view);
        view.setInfoListener(() -> events.add("completed"));
        view.setCompletionListener(() -> events.add("seeked"));
        view.setErrorCallback(code -> events.add("error " + code));
        view.setVideoPath(path);
        Surface surface = new Surface(new SurfaceTexture(0));
        // Only getSurface answers; every other holder method returns null, so this holder suits
        // callbacks that just fetch the surface.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> method.getName().equals("getSurface") ? surface : null);
        for (SurfaceHolder.Callback callback : shadowOf(view.clearDisplay()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return view;
    }

    @Test
    public void playsAFileToCompletion() throws Exception {
        // 30 frames at 10 fps give the 3000 ms duration asserted below.
        String path = PlayerMedia.y4m(dir.getRoot(), 32, 16, 30).getPath();
        PLVideoView view = videoView(path);
        view.start();
        waitFor(view::isPlaying);
        assertEquals(3000, view.getDuration());
        waitFor(() -> view.getCurrentPosition() > 50);
        view.seekTo(2000);
        waitFor(() -> events.contains("seeked"));
        view.pause();
        assertFalse(view.isPlaying());
        // After 30 ms of real time the position must not move, which shows pause really holds the
        // clock.
        long paused = view.getCurrentPosition();
        Thread.sleep(30);
        assertEquals(paused, view.getCurrentPosition());
        assertTrue(paused >= 2000);
        view.start();
        waitFor(() -> events.contains("completed"));
        assertEquals(PlayerState.COMPLETED, view.currentState);
        assertEquals(32, view.videoWidth);
        assertEquals(16, view.videoHeight);
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));
        view.release();

        // Setting a path again after release builds a new player, and release drops it back to
        // null.
        view.setVideoPath(path);
        assertNotNull(view.mediaPlayer);
        view.release();
        assertNull(view.mediaPlayer);
    }

    @Test
    public void reportsAMissingFile() throws Exception {
        // A missing path is reported as error -2, the same code PLMediaPlayer gives for a failed
        // open.
        videoView(new File(dir.getRoot(), "none.y4m").getPath());
        waitFor(() -> events.contains("error -2"));
    }

    @Test
    public void textureViewTransformsForRotationMirrorAndDisplayMode() throws Exception {
        PLVideoTextureView view = new PLVideoTextureView(activity);
        activity.setContentView(view);
        // The clip is 64x32, a 2:1 aspect, shown on a 40x30 (4:3) surface.
        view.setVideoPath(PlayerMedia.y4m(dir.getRoot(), 64, 32, 6).getPath());
        TextureView texture = view.clearDisplay();
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 40, 30);
        // Waits until the video size is known, since the display modes below scale by it.
        waitFor(() -> view.videoWidth == 64);

        view.setDisplayMode(PLVideoTextureView.ASPECT_FIT, -1, -1);
        // Fit: width 40 gives a height of 20, which is 20/30 of the view, so the y scale is
        // 0.5*40/30, about 0.667.
        assertScale(view, 1f, 0.5f * 40 / 30);
        view.setDisplayMode(PLVideoTextureView.ASPECT_FILL, -1, -1);
        // Fill: height 30 gives a width of 60, which is 60/40 = 1.5 on x.
        assertScale(view, 1.5f, 1f);
        view.setDisplayMode(PLVideoTextureView.ASPECT_ORIGINAL, -1, -1);
        assertScale(view, 1f, 1f);

        // At 90 degrees the texture is measured 30x40, rotated by -90 and moved down 30 so it
        // stays inside the 40x30 view.
        view.setVideoRotation(90);
        assertScale(view, 1f, 1f);
        assertEquals(30, texture.getMeasuredWidth());
        assertEquals(40, texture.getMeasuredHeight());
        assertEquals(-90f, texture.getRotation(), 0f);
        assertEquals(30f, texture.getTranslationY(), 0f);
        // Mirroring flips the whole view through scaleX rather than through the texture matrix.
        view.setMirrored(true);
        assertEquals(-1f, view.getScaleX(), 0f);
        view.release();
    }

    private static void assertScale(PLVideoTextureView view, float x, float y) {
        // requestLayout forces a fresh measure at exactly 40x30 so the transform reflects the mode
        // just set.
        view.clearDisplay().requestLayout();
        view.measure(MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(30, MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 30);
        float[] values = new float[9];
        view.clearDisplay().getTransform(new Matrix()).getValues(values);
        assertEquals(x, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(y, values[Matrix.MSCALE_Y], 0.001f);
    }

    @Test
    public void measureHelperShapesTheViewPerAspectMode() {
        // Fill-parent takes the whole 400x300 whatever the video size.
        assertMeasure(400, 300, BaseVideoView.ASPECT_FILL_PARENT, 100, 100, PLVideoTextureView.ASPECT_ORIGINAL);
        // A square video fitted into 400x300 is limited by the height, giving 300x300.
        assertMeasure(300, 300, BaseVideoView.ASPECT_FIT_PARENT, 100, 100, PLVideoTextureView.ASPECT_ORIGINAL);
        // The width stays 400 and the height is 400*9/16 = 225.
        assertMeasure(400, 225, BaseVideoView.ASPECT_16_9, 100, 100, PLVideoTextureView.ASPECT_ORIGINAL);
        assertMeasure(400, 300, BaseVideoView.ASPECT_4_3, 100, 100, PLVideoTextureView.ASPECT_ORIGINAL);
        // With the origin mode, a video that fits keeps its own 100x50, while 800x400 is shrunk to
        // 400x200, keeping 2:1.
        assertMeasure(100, 50, BaseVideoView.ASPECT_ORIGIN, 100, 50, PLVideoTextureView.ASPECT_ORIGINAL);
        assertMeasure(400, 200, BaseVideoView.ASPECT_ORIGIN, 800, 400, PLVideoTextureView.ASPECT_ORIGINAL);
        // With the texture view's ASPECT_FIT scale mode, the same fit request takes the whole
        // 400x300.
        assertMeasure(400, 300, BaseVideoView.ASPECT_FIT_PARENT, 100, 100, PLVideoTextureView.ASPECT_FIT);
        // Passing the pair 2,1 with a height of at most 300 turns a 100x100 video into 400x200,
        // and the result carries that pair back as 2x1.
        MeasureHelper.MeasureResult aspect = MeasureHelper.measure(BaseVideoView.ASPECT_FIT_PARENT,
                MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST),
                100, 100, PLVideoTextureView.ASPECT_ORIGINAL, 2, 1);
        assertEquals("400x200 2x1", aspect.measuredWidth + "x" + aspect.measuredHeight + " " + aspect.videoWidth + "x" + aspect.videoHeight);
    }

    /**
     * Always measures in an exact 400x300 space and passes -1,-1 for the last pair.
     */
    private static void assertMeasure(int width, int height, int aspectMode, int videoWidth, int videoHeight, int scaleMode) {
        MeasureHelper.MeasureResult size = MeasureHelper.measure(aspectMode, MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), videoWidth, videoHeight, scaleMode, -1, -1);
        assertEquals(width + "x" + height, size.measuredWidth + "x" + size.measuredHeight);
    }
}
