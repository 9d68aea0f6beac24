/*
 * Video view that draws into a TextureView and can rotate, mirror and scale the picture. The outer
 * view lays out its first child with width and height swapped for 90 and 270 degrees, then rotates
 * that child back about its top-left corner. The inner TextureRenderView sizes itself through
 * MeasureHelper and applies a centred scale matrix for the fit or fill mode. Rotation and display
 * mode live in fields and take effect at the next measure pass, which setVideoRotation requests
 * itself but setDisplayMode does not.
 */
package com.pili.pldroid.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.pili.pldroid.player.util.MeasureHelper;

@TargetApi(16)
public class PLVideoTextureView extends BaseVideoView {
    /**
     * These ids are stored in scaleMode and passed to MeasureHelper, and
     * TextureRenderView.onMeasure picks its scaling from them.
     */
    public static final int ASPECT_FIT = 4567;// 正常比例模式，等比缩放视频在屏幕内填充
    public static final int ASPECT_FILL = 5678;// 填充模式，等比缩放视频填充屏幕，完整铺满
    public static final int ASPECT_ORIGINAL = 6789;// 原始模式，不对画面做额外缩放

    /**
     * Degrees, kept to 0, 90, 180 or 270 by setVideoRotation; read by onMeasure, onLayout and
     * isInPlaybackState.
     */
    private int videoRotation = 0;

    private TextureRenderView textureView;
    SurfaceTexture surfaceTexture;

    /**
     * Read by TextureRenderView.onMeasure; ASPECT_ORIGINAL with -1 sizes is what resetDisplayMode
     * restores.
     */
    private int scaleMode = ASPECT_ORIGINAL;
    private int aspectWidth = -1;
    private int aspectHeight = -1;

    /**
     * Written by TextureRenderView.onMeasure and turned into transformMatrix; -1 for both factors
     * means the identity matrix is used.
     */
    private Matrix transformMatrix = new Matrix();
    private float scaleX = -1;
    private float scaleY = -1;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the inner TextureView and changes nothing.
     */
    public TextureView clearDisplay() {
        return textureView;
    }

    /**
     * Flips the whole view horizontally through View.setScaleX; the local scaleX shadows the
     * field, so the texture's scale factors are not touched.
     */
    public void setMirrored(boolean isMirror) {
        float scaleX = isMirror ? -1f : 1f;
        this.setScaleX(scaleX);
    }

    /**
     * Only right angles are accepted; any other value returns false and keeps the old rotation. An
     * accepted value returns true even when unchanged, and only a real change triggers invalidate
     * and requestLayout so onMeasure and onLayout can swap sizes.
     */
    public boolean setVideoRotation(int degree) {
        boolean ret = false;
        if (degree == 0 || degree == 90 || degree == 180 || degree == 270) {
            ret = true;
            int videoRotation = degree % 360;
            if (this.videoRotation != videoRotation) {
                this.videoRotation = videoRotation;
                this.invalidate();
                this.requestLayout();
            }
        }

        return ret;
    }

    /**
     * Returns the stored rotation in degrees.
     */
    public int isInPlaybackState() {
        return videoRotation;
    }

    /**
     * Set the display options
     *
     * @param displayAspectRatio The aspect ratio of display: {@link #ASPECT_FIT}
     *                           <p>
     *                           Either of the following scaling modes can be used:
     *                           {@link #ASPECT_ORIGINAL}
     *                           {@link #ASPECT_FILL}
     */
    public void setDisplayMode(int displayAspectRatio, int width, int height) {
        // Only stores the values; no layout is requested, so the new mode applies at the
        // TextureRenderView's next measure.
        this.scaleMode = displayAspectRatio;
        this.aspectWidth = width;
        this.aspectHeight = height;
    }

    /**
     * Reset the display options
     */
    public void resetDisplayMode() {
        // After this, onMeasure sets an identity transform.
        this.scaleMode = ASPECT_ORIGINAL;
        this.aspectWidth = -1;
        this.aspectHeight = -1;
    }

    @Override
    protected void onAttachedToWindow() {
        // The first child is the one that gets rotated; its pivot sits at its top-left corner so
        // that onMeasure's translations can move the rotated content back into this view's bounds.
        contentView = this.getChildAt(0);
        contentView.setPivotX(0);
        contentView.setPivotY(0);

        super.onAttachedToWindow();
    }

    private View contentView;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Until attach sets contentView, the normal layout applies.
        if (contentView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // Sideways, the child gets swapped dimensions because it is rotated afterwards; for
        // example, a 1080x1920 parent lays its child out at 1920x1080.
        int myWidth = r - l;
        int myHeight = b - t;
        switch (videoRotation) {
            case 0: // same orientation
            case 180:
                contentView.layout(0, 0, myWidth, myHeight);
                break;
            case 90:
            case 270: // sideways
                contentView.layout(0, 0, myHeight, myWidth);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Sideways, the child is measured with swapped specs and this view takes the child's size
        // swapped back, so the rotated child fills it exactly.
        int width, height;
        switch (videoRotation) {
            case 0: // same orientation
            case 180:
                measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
                width = contentView.getMeasuredWidth();
                height = contentView.getMeasuredHeight();
                break;
            case 90:
            case 270: // sideways
                measureChild(contentView, heightMeasureSpec, widthMeasureSpec);
                width = contentView.getMeasuredHeight();
                height = contentView.getMeasuredWidth();
                break;
            default:
                width = 0;
                height = 0;
                break;
        }
        setMeasuredDimension(width, height);
        // Rotating by -videoRotation about the top-left pivot moves the child out of bounds, and
        // each translation brings it back. Example for 90: a 1920-wide, 1080-high child turned -90
        // spans y from -1920 to 0, so shifting it down by height 1920 places it at 0 to 1920.
        switch (videoRotation) {
            case 0:
                contentView.setTranslationX(0);
                contentView.setTranslationY(0);
                break;
            case 90:
                contentView.setTranslationX(0);
                contentView.setTranslationY(height);
                break;
            case 180:
                contentView.setTranslationX(width);
                contentView.setTranslationY(height);
                break;
            case 270:
                contentView.setTranslationX(width);
                contentView.setTranslationY(0);
                break;
        }
        contentView.setRotation(-videoRotation);
    }


    @Override
    protected void init(Context context) {
        // Created before super.init, so from then on createRenderHost, which returns this field,
        // does not hand back null.
        textureView = new TextureRenderView(context);
        super.init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the held SurfaceTexture is released and the field cleared, so a second
        // detach skips the release.
        releaseSurfaceTexture();
    }

    private void releaseSurfaceTexture() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    protected RenderHost createRenderHost() {
        return textureView;
    }

    /**
     * TextureView the player draws into; its surface events are reported to a
     * TextureSurfaceListener created with this view.
     */
    protected class TextureRenderView extends TextureView implements RenderHost {
        private int videoWidth = 0;
        private int videoHeight = 0;
        private SurfaceTextureListener surfaceListener = new TextureSurfaceListener(this);
        SurfaceCallback renderCallback;
        final PLVideoTextureView owner = PLVideoTextureView.this;

        public TextureRenderView(Context context) {
            super(context);
            this.setSurfaceTextureListener(surfaceListener);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // MeasureHelper turns the specs, the video size and the outer display settings into
            // this view's size and the video size to scale against.
            MeasureHelper.MeasureResult size = MeasureHelper.measure(
                    getAspectMode(),
                    widthMeasureSpec,
                    heightMeasureSpec,
                    videoWidth,
                    videoHeight,
                    scaleMode,
                    aspectWidth,
                    aspectHeight);

            // Any zero size leaves no ratio to keep, so only the size is set and the previous
            // transform stays in place.
            if (size.measuredWidth == 0 || size.measuredHeight == 0 ||
                    size.videoWidth == 0 || size.videoHeight == 0) {
                setMeasuredDimension(size.measuredWidth, size.measuredHeight);
                return;
            }

            // Scale the texture so the video keeps its aspect ratio: inside the view (FIT) or covering it (FILL)
            switch (scaleMode) {
                // FILL first stretches the height; if the result would not exceed the view, it
                // stretches the width instead, so the picture always covers the view. Example: a
                // 1000x1000 view with 1600x900 video gives scaleY = 0.9 * 0.625 = 0.5625 and 562
                // <= 1000, so scaleX becomes about 1.78 and scaleY 1.
                case ASPECT_FILL:
                    scaleX = 1f;
                    scaleY = (((float) size.videoHeight) / size.measuredHeight)
                            * (((float) size.measuredWidth) / size.videoWidth);
                    int fillHeight = (int) (scaleY * size.measuredHeight);
                    if (fillHeight <= size.measuredHeight) {
                        scaleX = (((float) size.videoWidth) / size.measuredWidth) *
                                (((float) size.measuredHeight) / size.videoHeight);
                        scaleY = 1f;
                    }
                    break;
                // FIT first scales the width; if that would overflow the view, it scales the
                // height instead, so the whole picture stays inside. Same 1000x1000 view and
                // 1600x900 video: scaleX of about 1.78 gives 1777 > 1000, so scaleX becomes 1 and
                // scaleY 0.5625, a 1000x562 picture.
                case ASPECT_FIT:
                    scaleX = (((float) size.videoWidth) / size.measuredWidth)
                            * (((float) size.measuredHeight) / size.videoHeight);
                    scaleY = 1f;
                    int fillWidth = (int) (scaleX * size.measuredWidth);
                    if (fillWidth > size.measuredWidth) {
                        scaleX = 1f;
                        scaleY = (((float) size.videoHeight) / size.measuredHeight)
                                * (((float) size.measuredWidth) / size.videoWidth);
                    }
                    break;
                case ASPECT_ORIGINAL:
                    scaleX = -1;
                    scaleY = -1;
                    break;
            }

            // ORIGINAL leaves both factors at -1 and gets an identity matrix; other factors scale
            // about the view centre so the picture stays centred. A scaleMode matching no case
            // keeps the factors from the previous measure.
            if (scaleX == -1 && scaleY == -1) {
                transformMatrix.setScale(1, 1);
            } else {
                transformMatrix.setScale(scaleX, scaleY, size.measuredWidth / 2f,
                        size.measuredHeight / 2f);
            }

            setTransform(transformMatrix);
            setMeasuredDimension(size.measuredWidth, size.measuredHeight);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void setVideoSize(int width, int height) {
            // Stores the decoded size and requests layout so onMeasure recomputes both the size
            // and the transform.
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }

        @Override
        public void setRenderCallback(SurfaceCallback callback) {
            this.renderCallback = callback;
        }
    }
}
