/*
 * Renders a background bitmap with a drawable layer on top and turns touches into red pen strokes
 * or grey spray marks on that layer. Touch points are mapped from view to bitmap coordinates by
 * the inverse of the scaling and centring that draw applies, so marks land under the finger. A pen
 * stroke grows in path while the finger moves, is shown live by draw and is committed to
 * paintBitmap through drawCanvas on release.
 */
package com.quatadex.android.ui.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * View for drawing an overlay over a background bitmap.
 *
 */
public class OverlayView extends View {

    /**
     * Minimum move, in bitmap pixels, before a pen point is accepted; also the tap threshold in
     * endStroke.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * The drawing layer; drawCanvas draws into it, and both are replaced together in setBitmap.
     */
    Bitmap paintBitmap;
    /**
     * Bounds of all touches since the last reset, in view coordinates before they are mapped to
     * the bitmap.
     */
    Rect dirtyRect;
    private float touchX;
    private float touchY;
    private Bitmap brushBitmap;
    private Bitmap backgroundBitmap;
    private Path path;
    private Paint strokePaint;
    private Canvas drawCanvas;
    private Paint sprayPaint = new Paint();
    private OverlayPanel panel;

    public OverlayView(Context context) {
        super(context);
        init(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void continueStroke(float x, float y) {
        // Moves under the tolerance on both axes are dropped. Otherwise the previous point becomes
        // the curve's control point and the midpoint becomes its end, which smooths the line:
        // going from (0,0) to (10,0) adds a curve ending at (5,0).
        float dx = Math.abs(x - touchX);
        float dy = Math.abs(y - touchY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(touchX, touchY, (x + touchX) / 2, (y + touchY) / 2);
            touchX = x;
            touchY = y;
        }
    }

    private void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        touchX = x;
        touchY = y;
    }

    private void init(Context context) {
        // 5x5 pixel brush whose pixels are re-randomised for each spray dab.
        brushBitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);

        path = new Path();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(5);

        dirtyRect = new Rect();
        resetDirtyRect();

        setDrawingCacheEnabled(false);
    }

    private void endStroke(float x, float y) {
        // A release within the tolerance while the path holds only its moveTo, which Path counts
        // as empty, draws nothing, so a plain tap leaves no mark.
        if (Math.hypot(touchX - x, touchY - y) < TOUCH_TOLERANCE) {
            if (path.isEmpty()) return;
        }

        // Ends at the last accepted point, not at the release point.
        path.lineTo(touchX, touchY);

        // Commits the stroke to the drawing layer; until now draw only showed it as the live path.
        drawCanvas.drawPath(path, strokePaint);

        path.reset();
    }

    public void resetDirtyRect() {
        // Inverted extremes let the first touch's min and max replace them directly.
        dirtyRect.left = Integer.MAX_VALUE;
        dirtyRect.top = Integer.MAX_VALUE;
        dirtyRect.right = Integer.MIN_VALUE;
        dirtyRect.bottom = Integer.MIN_VALUE;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.save();

        if (isInEditMode() || paintBitmap == null) {
            return;
        }

        // A bitmap wider than the view is scaled to the view width and centred vertically, a
        // taller one is scaled to the height and centred horizontally, and any other is drawn at
        // 1:1 from the top left. For a 1440x2000 bitmap in a 1080x1920 view the scale is 0.75, the
        // scaled height is 1500, and the offset is (1920 - 1500) / 2 = 210.
        if (paintBitmap.getWidth() > getWidth()) {
            canvas.translate(0, (getHeight() - (float) getWidth() / paintBitmap.getWidth() * paintBitmap.getHeight()) / 2);
            canvas.scale((float) getWidth() / paintBitmap.getWidth(), (float) getWidth() / paintBitmap.getWidth());
        } else if (paintBitmap.getHeight() > getHeight()) {
            canvas.translate((getWidth() - (float) getHeight() / paintBitmap.getHeight() * paintBitmap.getWidth()) / 2, 0);
            canvas.scale((float) getHeight() / paintBitmap.getHeight(), (float) getHeight() / paintBitmap.getHeight());
        }

        // The clip is in bitmap coordinates, so nothing is drawn outside the scaled image.
        canvas.clipRect(new Rect(0, 0, paintBitmap.getWidth(), paintBitmap.getHeight()), Region.Op.INTERSECT);

        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(paintBitmap, 0, 0, null);
        canvas.drawPath(path, strokePaint);

        canvas.restore();
    }

    /**
     * @return bitmap of whole screen. May be used as default drawing bitmap.
     */
    public Bitmap createScreenBitmap() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
    }

    /**
     * Set bitmap that should be used as drawing bitmap.
     *
     * @param bitmap - new bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        // Nothing happens while there is no background. A null bitmap gives a blank screen-sized
        // layer; otherwise the drawing goes onto a mutable copy, so the caller's bitmap is not
        // changed.
        if (backgroundBitmap != null) {
            if (bitmap == null) {
                paintBitmap = createScreenBitmap();
            } else {
                paintBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            drawCanvas = new Canvas(paintBitmap);
        }
    }

    public void setPanel(OverlayPanel panel) {
        this.panel = panel;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the panel's gesture detector first, so the toolbar hides and shows
        // alongside drawing.
        panel.gestureDetector.onTouchEvent(event);

        final float x = event.getX();
        final float y = event.getY();

        // Tracked before the bitmap check, so touches are recorded even when there is no drawing
        // layer.
        dirtyRect.left = Math.min(dirtyRect.left, (int)x);
        dirtyRect.top = Math.min(dirtyRect.top, (int)y);
        dirtyRect.right = Math.max(dirtyRect.right, (int)x);
        dirtyRect.bottom = Math.max(dirtyRect.bottom, (int)y);

        if (paintBitmap == null) {
            // Without a drawing layer the touch is not consumed.
            return false;
        }

        final Matrix touchMatrix = new Matrix();
        // Inverse of the transform in draw: scale up, then undo the centring offset. With the
        // example from draw, a touch at (540, 960) becomes (540 x 4/3, (960 - 210) x 4/3) = (720,
        // 1000), the bitmap centre.
        if (paintBitmap.getWidth() > getWidth()) {
            touchMatrix.preScale((float) paintBitmap.getWidth() / getWidth(), (float) paintBitmap.getWidth() / getWidth());
            touchMatrix.preTranslate(0, -(getHeight() - (float) getWidth() / paintBitmap.getWidth() * paintBitmap.getHeight()) / 2);
        } else if (paintBitmap.getHeight() > getHeight()) {
            touchMatrix.preScale((float) paintBitmap.getHeight() / getHeight(), (float) paintBitmap.getHeight() / getHeight());
            touchMatrix.preTranslate(-(getWidth() - (float) getHeight() / paintBitmap.getHeight() * paintBitmap.getWidth()) / 2, 0);
        }

        float[] points = new float[]{x, y};
        touchMatrix.mapPoints(points);

        if (panel.tool == OverlayPanel.DrawTool.PEN) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(points[0], points[1]);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    continueStroke(points[0], points[1]);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endStroke(points[0], points[1]);
                    invalidate();
                    break;
            }
        } else { // spray
            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                final Random random = new Random(System.currentTimeMillis());
                sprayPaint.setAntiAlias(false);

                float dist = (float) Math.hypot(touchX - points[0], touchY - points[1]);
                float step = 30;

                // One dab for each 30 pixels of travel, with at least one: a 75-pixel move gives
                // ceil(2.5) = 3 dabs, at fractions 0, 1/3 and 2/3 of the way from the new point
                // back toward the previous one.
                float steps = Math.max(1f, dist / step);
                steps = (float) Math.ceil(steps);

                for (int i = 0; i < steps; ++i) {
                    for (int brushX = 0; brushX < 5; ++brushX) {
                        for (int brushY = 0; brushY < 5; ++brushY) {
                            final int c = 100 + random.nextInt(150);
                            brushBitmap.setPixel(brushX, brushY, Color.rgb(c, c, c));
                        }
                    }
                    final int stepX = (int) (points[0] + i / steps * (touchX - points[0]));
                    final int stepY = (int) (points[1] + i / steps * (touchY - points[1]));
                    // The 5x5 brush, in greys from 100 to 249, is stretched over a 60x60 square
                    // centred on the dab point.
                    drawCanvas.drawBitmap(brushBitmap, new Rect(0, 0, brushBitmap.getWidth(), brushBitmap.getHeight()), new RectF(stepX - step, stepY - step, stepX + step, stepY + step), sprayPaint);
                }

                invalidate();
            }

            // Updated on every spray event, including down, so the first move measures from where
            // the finger landed.
            touchX = points[0];
            touchY = points[1];
        }

        return true;
    }

    /**
     * Clean up editing canvas and path.
     */
    public void clear() {
        resetDirtyRect();
        // CLEAR mode ignores the colour and makes every pixel of the drawing layer transparent;
        // the background bitmap is untouched.
        if (drawCanvas != null)
            drawCanvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
        path.reset();
        // postInvalidate lets clear be called from any thread.
        postInvalidate();
    }
}
