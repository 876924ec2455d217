/*
 * Stand-in for the PhotoView library's com.github.chrisbanes.photoview.PhotoView, written for this
 * project: an ImageView whose picture can be zoomed between 1x and 3x by pinching, toggled between
 * 1x and 2.5x by a double tap, and dragged while zoomed. The view itself always uses a MATRIX scale
 * type; the scale type set by callers (FIT_CENTER unless changed, or CENTER_CROP) picks the base
 * fit, and the user's zoom and pan are applied on top, kept so the picture covers the view where
 * it can. While zoomed the parent may not intercept touches, so a pager does not swipe away.
 * Single taps and long presses reach the click and long-click listeners. A subclass may start it
 * as a plain ImageView and turn zooming on later (setZoomable).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private ScaleType fitType = ScaleType.FIT_CENTER;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private boolean zoomable;

    public PhotoView(Context context) {
        this(context, null, true);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    protected PhotoView(Context context, AttributeSet attrs, boolean zoomable) {
        super(context, attrs);
        init(context);
        if (zoomable) {
            setZoomable(true);
        }
    }

    /** Turns zooming on; the current scale type (from the layout or a caller) becomes the base fit. */
    protected void setZoomable(boolean on) {
        if (zoomable == on) {
            return;
        }
        ScaleType current = super.getScaleType();
        zoomable = on;
        if (on) {
            fitType = current == ScaleType.MATRIX ? ScaleType.FIT_CENTER : current;
            super.setScaleType(ScaleType.MATRIX);
            resetMatrix();
        } else {
            super.setScaleType(fitType);
        }
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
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
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** Remembers the fit for the base matrix; the view keeps drawing through its own matrix. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (!zoomable) {
            super.setScaleType(scaleType);
            return;
        }
        fitType = scaleType;
        resetMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return zoomable ? fitType : super.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        float applied = target / getScale();
        suppMatrix.postScale(applied, applied, focusX, focusY);
        applyMatrix();
    }

    private void resetMatrix() {
        if (!zoomable) {
            return;
        }
        Drawable d = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            float vw = getWidth() - getPaddingLeft() - getPaddingRight();
            float vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            float scale = fitType == ScaleType.CENTER_CROP
                    ? Math.max(vw / dw, vh / dh) : Math.min(vw / dw, vh / dh);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        applyMatrix();
    }

    /** Keeps the zoomed picture over the view (or centred when smaller) and shows the result. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        Matrix draw = new Matrix(baseMatrix);
        draw.postConcat(suppMatrix);
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            draw.mapRect(r);
            float vw = getWidth() - getPaddingLeft() - getPaddingRight();
            float vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = r.width() <= vw ? (vw - r.width()) / 2f - r.left
                    : Math.max(vw - r.right, Math.min(0f, -r.left));
            float dy = r.height() <= vh ? (vh - r.height()) / 2f - r.top
                    : Math.max(vh - r.bottom, Math.min(0f, -r.top));
            if (dx != 0f || dy != 0f) {
                suppMatrix.postTranslate(dx, dy);
                draw.postTranslate(dx, dy);
            }
        }
        setImageMatrix(draw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        return true;
    }
}
