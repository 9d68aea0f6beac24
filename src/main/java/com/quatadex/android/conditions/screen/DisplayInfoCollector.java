/*
 * Reads the default display's size, density, colour depth, orientation and rotation into one JSON
 * object. The constructor caches the Display, its DisplayMetrics and its PixelFormat through
 * init(); refresh() then calls collect(), which writes metrics and orientation into the same json
 * instance, overwriting its keys each time. The static helpers turn platform constants into names
 * or degrees.
 */
package com.quatadex.android.conditions.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.quatadex.android.util.JsonHelper;
import com.quatadex.android.conditions.InfoCollector;

import org.json.JSONObject;

public class DisplayInfoCollector implements InfoCollector {

    /**
     * Filled once by init, so width, height, density and colors reflect the display at
     * construction, while orientation and rotation query the display on every refresh.
     */
    DisplayMetrics metrics = new DisplayMetrics();
    JSONObject json = new JSONObject();
    Display display;
    PixelFormat pixelFormat;

    /**
     * Maps Surface rotation constants to degrees; ROTATION_0 and any unrecognised value give 0.
     */
    static int rotationDegrees(int rotation) {
        int result = 0;
        switch (rotation) {
            case (Surface.ROTATION_90):
                result = 90;
                break;
            case (Surface.ROTATION_180):
                result = 180;
                break;
            case (Surface.ROTATION_270):
                result = 270;
        }
        return result;
    }

    private void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        pixelFormat = new PixelFormat();
        // Fills bitsPerPixel, which addMetrics uses to compute the colour count.
        PixelFormat.getPixelFormatInfo(display.getPixelFormat(), pixelFormat);
    }

    /**
     * Values other than landscape, portrait and square give "undefined".
     */
    static String orientationName(int orientation) {
        String result = "undefined";

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                result = "landscape";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                result = "portrait";
                break;
            case Configuration.ORIENTATION_SQUARE:
                result =  "square";
                break;

        }

        return result;
    }

    /**
     * Derives orientation from the dimensions rather than the configuration: 1080 wide by 1920
     * high gives "portrait", equal sides give "square".
     */
    static String orientationOf(int width, int height) {
        int orientationValue = Configuration.ORIENTATION_SQUARE;
        if (width > height) orientationValue = Configuration.ORIENTATION_LANDSCAPE;
        if (height > width) orientationValue = Configuration.ORIENTATION_PORTRAIT;
        return orientationName(orientationValue);
    }

    /**
     * Standard densities get their bucket names; any other value is formatted as the number plus
     * "dpi", so 420 gives "420dpi".
     */
    static String densityName(DisplayMetrics metrics) {
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_TV:
                return "tvdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";
            default: {
                return metrics.densityDpi + "dpi";
            }
        }
    }

    public DisplayInfoCollector(Context context) {
        init(context);
    }


    void collect() {
        addMetrics();
        addOrientation();
    }

    @Override
    public JSONObject getJson() {
        return json;
    }

    @Override
    public void refresh(Context context) {
        collect();
    }

    void addOrientation() {
        // Width and height are read from the display at each call, unlike the cached metrics used
        // by addMetrics.
        JsonHelper.put(json, "orientation", orientationOf(display.getWidth(), display.getHeight()));
        JsonHelper.put(json, "rotation", rotationDegrees(display.getRotation()));
    }

    void addMetrics() {
        // These values come from the metrics captured in init, not from a fresh query.
        JsonHelper.put(json, "width", metrics.widthPixels);
        JsonHelper.put(json, "height", metrics.heightPixels);
        JsonHelper.put(json, "density", densityName(metrics));
        // 2^bpp, as a long so 32 bits per pixel does not overflow. For example, 16 bits per pixel
        // gives 65536 colours.
        JsonHelper.put(json, "colors", 1L << pixelFormat.bitsPerPixel);

    }
}
