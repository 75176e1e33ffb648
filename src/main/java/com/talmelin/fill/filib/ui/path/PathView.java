/*
 * Custom view that paints an ImgEntity through JsonSVG under one Matrix: a scale that fits the
 * picture to the view and centres it, then the user's zoom and offset. A single tap runs through
 * the inverse of that same matrix to get picture coordinates for the PathViewClickListener, so
 * drawing and hit points agree. Drags shift the offset and a double tap resets to the fitted view.
 * runSearchScroll animates zoom and offset onto the first open region of the selected colour.
 */
package com.talmelin.fill.filib.ui.path;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talmelin.fill.filib.lib.JsonSVG;
import com.talmelin.fill.filib.lib.img.ImgColor;
import com.talmelin.fill.filib.lib.img.ImgEntity;
import com.talmelin.fill.filib.lib.img.ImgPathWrapper;

/**
 * Draws the picture scaled to fit, then zoomed and moved by the hint search or a drag; a double tap
 * fits it again. Taps are reported in picture coordinates
 */
public class PathView extends View {

    /**
     * Upper limit for the search zoom only; dragging never changes zoom.
     */
    private static final float MAX_ZOOM = 4f;

    private JsonSVG jsonSVG = new JsonSVG();
    private ImgEntity imgEntity;
    private ImgColor selectColor;
    private PathViewClickListener clickListener;
    private GestureDetector gestureDetector;
    private ValueAnimator searchAnimator;
    private Matrix matrix = new Matrix();
    // The user's view on the fitted picture: view point = fitted point * zoom + (tx, ty)
    private float zoom = 1, tx, ty;

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture so the detector receives the following events;
                // without it no tap or scroll would be seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float[] point = {e.getX(), e.getY()};
                Matrix inverse = new Matrix();
                // Inverting the draw matrix maps the tap back: with scale 2, offset 10 and zoom 1,
                // a tap at view x 30 becomes picture x (30 - 10) / 2 = 10.
                updateMatrix().invert(inverse);
                inverse.mapPoints(point);
                if (clickListener != null)
                    clickListener.clickPoint((int) point[0], (int) point[1]);
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The detector gives distance as previous minus current position, so subtracting
                // it moves the picture along with the finger.
                setView(zoom, tx - dx, ty - dy);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setView(1, 0, 0);
                return true;
            }
        });
    }

    public void setImgEntity(ImgEntity imgEntity) {
        this.imgEntity = imgEntity;
        invalidate();
    }

    public void setPathViewClickListener(PathViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectColor(ImgColor selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    /**
     * Moves and zooms onto the first open region of the selected colour
     */
    public void runSearchScroll() {
        if (imgEntity == null || selectColor == null)
            return;
        for (ImgPathWrapper block : imgEntity.getBlocks()) {
            if (block.isColored() || block.getColorId() != selectColor.getColorId())
                continue;
            // Resets to the fitted view first, so the rect is measured without the old zoom; the
            // animation also starts from there.
            setView(1, 0, 0);
            RectF rect = new RectF();
            updateMatrix().mapRect(rect, block.getTouchRect());
            // Zoom so the region's larger side spans half the view width, kept between 1 and
            // MAX_ZOOM. A 100 px region in a 1000 px view gives 5, capped to 4; a 600 px one gives
            // 0.83, raised to 1.
            final float z = Math.max(1, Math.min(MAX_ZOOM, getWidth() / 2f / Math.max(rect.width(), rect.height())));
            // Offset that puts the region's centre at the view centre after zooming: centre x 300,
            // zoom 2 and width 1000 give 500 - 600 = -100.
            final float x = getWidth() / 2f - rect.centerX() * z, y = getHeight() / 2f - rect.centerY() * z;
            searchAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
            searchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (float) animation.getAnimatedValue();
                    // Moves from the fitted view (zoom 1, offset 0) to the target as f goes from 0
                    // to 1.
                    setView(1 + (z - 1) * f, x * f, y * f);
                }
            });
            searchAnimator.start();
            return;
        }
    }

    /**
     * Ends a running search motion at its target
     */
    public void onPause() {
        if (searchAnimator != null)
            searchAnimator.end();
    }

    public void onResume() {
        invalidate();
    }

    private void setView(float zoom, float tx, float ty) {
        this.zoom = zoom;
        this.tx = tx;
        this.ty = ty;
        invalidate();
    }

    private Matrix updateMatrix() {
        matrix.reset();
        if (imgEntity != null) {
            float scale = Math.min((float) getWidth() / imgEntity.getWidth(), (float) getHeight() / imgEntity.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - imgEntity.getWidth() * scale) / 2, (getHeight() - imgEntity.getHeight() * scale) / 2);
        }
        // Zoom and offset act after fitting, in view pixels, matching the rule on the zoom field.
        matrix.postScale(zoom, zoom);
        matrix.postTranslate(tx, ty);
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imgEntity == null)
            return;
        canvas.save();
        canvas.concat(updateMatrix());
        jsonSVG.draw(canvas, imgEntity, false, selectColor);
        canvas.restore();
    }
}
