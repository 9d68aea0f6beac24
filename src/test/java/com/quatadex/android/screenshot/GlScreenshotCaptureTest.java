/*
 * Tests that GlScreenshotCapture reads GL pixels into an upright Android bitmap. Before a GL is
 * wrapped, capture gives null. A dynamic proxy then stands in for GL10 and fills the buffer passed
 * to glReadPixels with one pixel per row of a 1x2 view.
 */
package com.quatadex.android.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlScreenshotCaptureTest {

    @Test
    public void captureTurnsGlRowsIntoAnUprightBitmap() {
        GLSurfaceView view = new GLSurfaceView(RuntimeEnvironment.getApplication());
        // One pixel wide and two tall, so a read returns exactly two pixels, one per row.
        view.layout(0, 0, 1, 2);
        GlScreenshotCapture capture = new GlScreenshotCapture(view);
        assertNull(capture.capture());
        // GL gives the bottom row first, each pixel as R, G, B, A bytes (read as little-endian ints)
        capture.wrap((GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GL10.class, GL.class},
                (proxy, method, args) -> {
                    // args[6] is glReadPixels' seventh parameter, the pixel buffer; every other GL
                    // call on the proxy does nothing and returns null.
                    if (method.getName().equals("glReadPixels")) {
                        ((IntBuffer) args[6]).put(new int[] {0xFF0000FF, 0xFF00FF00});
                    }
                    return null;
                }));
        Bitmap bitmap = capture.capture();
        // Worked through: 0xFF0000FF read as little-endian bytes is FF,00,00,FF, opaque red; it is
        // the bottom row, so it lands at y=1 as 0xFFFF0000, and bytes 00,FF,00,FF make green at
        // y=0.
        assertEquals(0xFF00FF00, bitmap.getPixel(0, 0));
        assertEquals(0xFFFF0000, bitmap.getPixel(0, 1));
    }
}
