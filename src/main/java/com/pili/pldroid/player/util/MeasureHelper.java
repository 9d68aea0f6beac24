package com.pili.pldroid.player.util;

import android.view.View;

/**
 * Sizes a video's render view. With scale mode ASPECT_ORIGINAL the view takes the video's shape
 * per aspect mode (BaseVideoView's ASPECT_ constants); with ASPECT_FIT or ASPECT_FILL it takes the
 * whole space and the render view scales the picture itself. An aspect width and height above 0
 * stand for the video's own.
 */
public class MeasureHelper {
    private static final int ASPECT_FILL_PARENT = 1;
    private static final int ASPECT_16_9 = 2;
    private static final int ASPECT_ORIGIN = 3;
    private static final int ASPECT_4_3 = 4;
    private static final int SCALE_ORIGINAL = 6789;

    public static class MeasureResult {
        public int measuredWidth;
        public int measuredHeight;
        public int videoWidth;
        public int videoHeight;
    }

    public static MeasureResult measure(int aspectMode, int widthSpec, int heightSpec, int videoWidth,
            int videoHeight, int scaleMode, int aspectWidth, int aspectHeight) {
        MeasureResult result = new MeasureResult();
        if (aspectWidth > 0 && aspectHeight > 0) {
            videoWidth = aspectWidth;
            videoHeight = aspectHeight;
        }
        result.videoWidth = videoWidth;
        result.videoHeight = videoHeight;
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);
        result.measuredWidth = width;
        result.measuredHeight = height;
        if (videoWidth <= 0 || videoHeight <= 0 || scaleMode != SCALE_ORIGINAL || aspectMode == ASPECT_FILL_PARENT) {
            return result;
        }
        float ratio = aspectMode == ASPECT_16_9 ? 16f / 9 : aspectMode == ASPECT_4_3 ? 4f / 3 : (float) videoWidth / videoHeight;
        if (aspectMode == ASPECT_ORIGIN && videoWidth <= width && videoHeight <= height) {
            width = videoWidth;
            height = videoHeight;
        } else if (width > height * ratio) {
            width = (int) (height * ratio);
        } else {
            height = (int) (width / ratio);
        }
        result.measuredWidth = width;
        result.measuredHeight = height;
        return result;
    }
}
