/*
 * Captures the current frame of a GLSurfaceView as a Bitmap. Installed as the view's GL wrapper,
 * wrap stores each GL object it receives and returns it unchanged. capture later reads the frame
 * buffer through that stored object with glReadPixels, mirrors the rows, swaps colour channels and
 * builds a new ARGB_8888 bitmap. setEnabled preallocates or releases the pixel array and cached
 * bitmap, and capture reuses the array while the pixel count matches. capture returns null when no
 * GL object has been stored yet or memory runs out.
 */
package com.quatadex.android.screenshot;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;

import com.quatadex.android.Logging.QaLog;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL wrapper that captures screenshots of a GLSurfaceView.
 *
 */
public class GlScreenshotCapture implements GLSurfaceView.GLWrapper {

    private static final String TAG = GlScreenshotCapture.class.getSimpleName();

    private GLSurfaceView surfaceView;

    /**
     * Held atomically so that a GL object set by wrap, which GLSurfaceView calls on its rendering
     * thread, is visible to the thread calling capture.
     */
    private AtomicReference<GL> currentGl = new AtomicReference<GL>();

	// === State ===

    private boolean enabled = false;

    // === Internal cache ===

    private int[] pixels = null;

    private Bitmap cachedBitmap = null;

    public GlScreenshotCapture(GLSurfaceView gsurfaceView) {
        if (gsurfaceView == null) {
            throw new IllegalArgumentException("GLSurfaceView must not be null");
        }
        surfaceView = gsurfaceView;
    }
	
	// === Image Processing ===

    private int[] readPixels(GL10 gl, int width, int height) {
        // The buffer wraps the pixels array, so glReadPixels writes straight into it and the
        // method returns that same array. The caller must first size pixels to width times height.
        IntBuffer buff = IntBuffer.wrap(pixels);
        ((Buffer) buff).position(0);

        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buff);

        return pixels;
    }

    // Flips the rows vertically and swaps the red and blue channels of each pixel
    private int[] flipVertical(int[] pixels, int width, int height) {
        // Pairs row y with its mirror row; for example, height 4 swaps rows 0 and 3, then rows 1
        // and 2.
        for (int y = 0; y < (height + 1) / 2; y++) {
            for (int x = 0; x < width; x++) {
                int topPixel = pixels[y * width + x];
		        int bottomPixel = pixels[(height - 1 - y) * width + x];

                // Keeps alpha and green and swaps the low and high bytes, so 0xAABBCCDD becomes
                // 0xAADDCCBB.
                topPixel = (topPixel & 0xff00ff00) | ((topPixel << 16) & 0x00ff0000)
			            | ((topPixel >> 16) & 0x000000ff);
                bottomPixel = (bottomPixel & 0xff00ff00) | ((bottomPixel << 16) & 0x00ff0000)
			            | ((bottomPixel >> 16) & 0x000000ff);

                pixels[(height - 1 - y) * width + x] = topPixel;
		        pixels[y * width + x] = bottomPixel;
            }
        }

        return pixels;
    }
	
	// === State ===

    private boolean allocateCache() {

        boolean allocated = false;

        if (surfaceView == null) {
            throw new IllegalStateException("GLSurfaceView must be initialized");
        }

        try {
            int width = surfaceView.getWidth();
            int height = surfaceView.getHeight();

            // Attempt to read the size of the surface frame
            if (width <= 0 || height <= 0) {

                // Falls back to the holder's surface frame when the view does not report a size
                // yet.
                Rect frame = surfaceView.getHolder().getSurfaceFrame();
                if (frame != null) {
                    width = frame.width();
                    height = frame.height();
                }
            }

            // Fallback to measure method
            if (width <= 0 || height <= 0) {

                // The last fallback measures with UNSPECIFIED specs and uses the measured size.
                surfaceView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                width = surfaceView.getMeasuredWidth();
                height = surfaceView.getMeasuredHeight();
            }

            if (width > 0 && height > 0) {
                QaLog.debug(TAG, "Allocating cache for OpenGL screenshots; width=" + width
                        + " height=" + height);

                // For example, a 480 by 800 view needs 384000 ints and a bitmap of the same size.
                pixels = new int[width * height];
                cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                allocated = true;
            }
        } catch (OutOfMemoryError ex) {
            // An allocation failure leaves allocated false, so setEnabled releases the cache
            // instead.
            QaLog.warn(TAG, "Could not allocate memory for screenshot cache");
        }

        return allocated;
    }

    public GL getGl() {
        return currentGl.get();
    }

    public GLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setEnabled(boolean status) {

        if (status != enabled) {

            // Enabling fails if allocation fails. Disabling, or a failed enable, frees both the
            // pixel array and the cached bitmap.
            if (status && allocateCache()) {
                enabled = true;
            } else {
                // Recycle resources
                pixels = null;
                if (cachedBitmap != null) {
                    cachedBitmap.recycle();
                }
                cachedBitmap = null;

                enabled = false;
            }
        }

    }
	
	// === Wrapper ===

    @Override
    public GL wrap(GL gl) {
        currentGl.set(gl);
        return gl;
    }
	
	// === Capture ===

    public Bitmap capture() {
        GL10 gl = (GL10) getGl();

        if (gl == null) {
            // No GL
            return null;
        } else {
            Bitmap bitmap;

            try {
                int width = surfaceView.getWidth();
                int height = surfaceView.getHeight();

                // Readjust size of internal reading
                if (pixels == null || width * height != pixels.length) {
                    // Reallocates only when the pixel count changes. After a rotation from 480x800
                    // to 800x480 the count is equal, so the array is kept.
                    pixels = new int[width * height];
                }

                // Read pixels into internal array
                pixels = readPixels(gl, width, height);
                pixels = flipVertical(pixels, width, height);

                // Recycle old cached bitmap
                if (cachedBitmap != null) {
                    QaLog.verbose(TAG, "Recycling old OpenGL screneshot cache bitmap");

                    // This recycles the previous bitmap, so a bitmap returned by an earlier
                    // capture becomes unusable after the next call.
                    cachedBitmap.recycle();
                }

                // Create a new cached bitmap
                cachedBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

                bitmap = cachedBitmap;

            } catch (OutOfMemoryError e) {
                Log.w("QuataDex", "Unable to capture OpenGL screenshot due to lack of memory");
                bitmap = null;
            }

            return bitmap;
        }
    }

}
