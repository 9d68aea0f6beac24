/*
 * Video view that draws into a SurfaceView. The inner SurfaceRenderView is the render host: it
 * reports surface events through a SurfaceHolderCallback, sizes itself with MeasureHelper in
 * original mode only, and fixes its surface buffer to the video size. This class adds no rotation,
 * mirroring or display-mode settings.
 */
package com.pili.pldroid.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.pili.pldroid.player.util.MeasureHelper;

public class PLVideoView extends BaseVideoView {
    private SurfaceRenderView surfaceView;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the inner SurfaceView and changes nothing.
     */
    public SurfaceView clearDisplay() {
        return surfaceView;
    }

    @Override
    protected void init(Context context) {
        // Created before super.init, so from then on createRenderHost returns it rather than null.
        surfaceView = new SurfaceRenderView(context);
        super.init(context);
    }

    @Override
    protected RenderHost createRenderHost() {
        return surfaceView;
    }

    /**
     * A SurfaceView's z-order settings take effect only if set before its window is attached to
     * the window manager, so these calls belong before the view is shown.
     */
    public void setOnTop(boolean onTop) {
        this.surfaceView.setZOrderOnTop(onTop);
    }

    public void setMediaOverlay(boolean mediaOverlay) {
        this.surfaceView.setZOrderMediaOverlay(mediaOverlay);
    }

    class SurfaceRenderView extends SurfaceView implements RenderHost {
        private int videoWidth = 0;
        private int videoHeight = 0;
        private SurfaceHolder.Callback surfaceCallback = new SurfaceHolderCallback(this);
        SurfaceCallback renderCallback;
        final PLVideoView videoView = PLVideoView.this;

        public SurfaceRenderView(Context context) {
            super(context);
            this.getHolder().addCallback(surfaceCallback);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Always measures in original mode with no aspect override, so this view never applies
            // fit or fill scaling.
            MeasureHelper.MeasureResult size = MeasureHelper.measure(
                    getAspectMode(),
                    widthMeasureSpec,
                    heightMeasureSpec,
                    videoWidth,
                    videoHeight,
                    PLVideoTextureView.ASPECT_ORIGINAL,
                    -1,
                    -1);
            setMeasuredDimension(size.measuredWidth, size.measuredHeight);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            // setFixedSize makes the surface buffer match the video, and the system scales that
            // buffer to whatever size onMeasure chooses.
            getHolder().setFixedSize(width, height);
            requestLayout();
        }

        @Override
        public void setRenderCallback(SurfaceCallback callback) {
            this.renderCallback = callback;
        }
    }
}
