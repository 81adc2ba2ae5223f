/*
 * Draws a drawable through a matrix built from two parts: baseMatrix, rebuilt by fitImage whenever
 * the drawable or the view size changes, fits the whole image centred in the view, and zoomMatrix
 * collects the user's pinch, pan and double-tap changes on top of it. Touch events go to a
 * ScaleGestureDetector and a GestureDetector; their callbacks change zoomMatrix through zoomBy,
 * resetZoom or a translate. Each change ends in applyMatrix, which combines both matrices, shifts
 * the result back into the view and sets it as the image matrix. The zoom field tracks the total
 * scale relative to the fitted size.
 */
package com.zenlezo.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for viewing a picture full screen: the image starts fitted to the view, two fingers
 * zoom it up to four times, one finger pans the zoomed image, and a double tap toggles between
 * fitted and twice the size.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's changes on top of the fit; applyMatrix also writes its edge correction into it,
     * so the next pan starts from the corrected place.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Scratch result of base followed by zoom, refilled on each applyMatrix and passed to
     * setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scale relative to the fitted size, between 1 and 4; 1 means unzoomed, and the pan and
     * double-tap handlers compare it with MIN_ZOOM.
     */
    private float zoom = MIN_ZOOM;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With MATRIX the view draws through setImageMatrix instead of its own scaling; any other
        // scale type would ignore the matrices built here.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous event, so steps multiply: 1.1
                // then 1.1 gives about 1.21.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only when zoomed; the distances are measured from the newer point
                // back to the older one, hence the negation to move the image with the finger.
                if (zoom > MIN_ZOOM) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fit returns to the fit; only at the fit does a double tap
                // double the size around the tapped point.
                if (zoom > MIN_ZOOM) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable gets a fresh fit and loses any zoom.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent (a pager or scroll view, say) is asked not to take the gesture,
        // so one-finger moves pan the image instead of scrolling the parent.
        if (zoom > MIN_ZOOM && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps the rest of the gesture coming to this view once a drawable is set.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The clamp works on the resulting zoom and then recomputes the factor: at zoom 3 a factor
        // 2 would give 6, capped at 4, so the factor applied becomes 4 / 3.
        float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
        factor = newZoom / zoom;
        zoom = newZoom;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void resetZoom() {
        zoom = MIN_ZOOM;
        zoomMatrix.reset();
        applyMatrix();
    }

    /**
     * Base matrix that centres the whole image inside the view. The super constructor may set an
     * image before this class's fields exist, hence the null check.
     */
    private void fitImage() {
        if (baseMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // With no drawable, a drawable without intrinsic size, or a view not yet laid out, the
        // base stays the identity until a later call.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        // Any zoom is dropped, since it was built on the old fit.
        resetZoom();
    }

    /**
     * Keeps the zoomed image covering the view where it is larger than the view, and centred where
     * it is smaller, then draws it.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = correction(rect.left, rect.right, viewWidth);
            float dy = correction(rect.top, rect.bottom, viewHeight);
            // The correction goes into zoomMatrix as well as drawMatrix, so later gestures build
            // on the corrected position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
            setImageMatrix(drawMatrix);
        } else {
            setImageMatrix(baseMatrix);
        }
    }

    /**
     * Shift that brings one axis of the mapped image into place. With viewSize 1000: an image from
     * 100 to 700 gets 200 - 100 = 100 and sits centred at 200..800; one from 50 to 1250 gets -50,
     * closing the gap at the start; one from -400 to 800 gets 200, so its end meets the view's
     * end.
     */
    private static float correction(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
