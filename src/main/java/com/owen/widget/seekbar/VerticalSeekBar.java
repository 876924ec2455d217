/*
 * Progress bar drawn on a Canvas that can run bottom-to-top (the default) or left-to-right
 * (setOrientation(LinearLayout.HORIZONTAL)). It draws a rounded track, the filled part from the
 * start up to progress/maxProgress, and a round thumb at the end of the filled part. Sizes given
 * to the setters are in dp. The user can drag the thumb only after setThumbTowable(true); by
 * default the bar only displays a value.
 */
package com.owen.widget.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Every setter except setThumbTowable calls invalidate, and onDraw rebuilds the whole picture from
 * the stored fields, so no geometry is kept between frames. onDraw turns progress into a fraction
 * through fraction(), lays the track inside the padding, and places the filled part and thumb
 * centre from that fraction. onTouchEvent goes the other way, turning a touch coordinate into a
 * fraction of the same track span and passing it to setProgress. Drawing and touch must use the
 * same half-thumb inset, or the thumb would not stay under the finger.
 */
public class VerticalSeekBar extends View {
    private static final int TRACK_COLOR = 0xFFF9E6B3;
    private static final int PROGRESS_COLOR = 0xFF20AFE9;
    private static final int THUMB_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /**
     * Any value other than LinearLayout.HORIZONTAL is drawn and handled as vertical.
     */
    private int orientation = LinearLayout.VERTICAL;
    private int progress;
    /**
     * setMaxProgress keeps this at least 1, so fraction() never divides by zero.
     */
    private int maxProgress = 100;
    /**
     * Sizes in px.
     */
    private int thumbWidth;
    private int thumbHeight;
    private int innerProgressWidth;
    /**
     * Starts at half the track thickness, giving fully round ends; setmInnerProgressWidth leaves
     * it as it is, and onDraw caps it at half the thickness.
     */
    private int radius;
    private boolean thumbDraggable = false;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp, with a square thumb by default.
        thumbWidth = DisplayUtils.dp2px(context, 16);
        thumbHeight = thumbWidth;
        innerProgressWidth = DisplayUtils.dp2px(context, 6);
        radius = innerProgressWidth / 2;
    }

    public void setThumbSize(int width, int height) {
        thumbWidth = DisplayUtils.dp2px(getContext(), width);
        thumbHeight = DisplayUtils.dp2px(getContext(), height);
        invalidate();
    }

    public void setmInnerProgressWidth(int width) {
        innerProgressWidth = DisplayUtils.dp2px(getContext(), width);
        invalidate();
    }

    /**
     * Values outside 0..maxProgress are clamped when drawn.
     */
    public void setProgress(int progress) {
        // Stored as given; a progress of 150 with a maximum of 100 draws a full bar.
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Zero or a negative maximum becomes 1.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    /**
     * LinearLayout.HORIZONTAL or LinearLayout.VERTICAL.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void setThumbTowable(boolean draggable) {
        this.thumbDraggable = draggable;
    }

    /**
     * Corner radius of the track and the filled part.
     */
    public void setProgressBarRadio(int radius) {
        this.radius = DisplayUtils.dp2px(getContext(), radius);
        invalidate();
    }

    /**
     * Clamps to 0..maxProgress first: progress 30 of 120 gives 0.25, and -5 gives 0.
     */
    private float fraction() {
        return Math.max(0, Math.min(progress, maxProgress)) / (float) maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // The track leaves half a thumb free at each end so the thumb stays inside the view.
        float inset = horizontal ? thumbWidth / 2f : thumbHeight / 2f;
        // Capped by the view's cross size: 6 dp at density 3.0 is 18 px, so in a view 12 px high
        // the track is 12 px thick.
        float thickness = Math.min(innerProgressWidth, horizontal ? h : w);
        float r = Math.min(radius, thickness / 2f);
        float f = fraction();

        // start is where zero progress sits and end is where full progress sits; in vertical mode
        // start is the bottom.
        float start, end, thumbX, thumbY;
        if (horizontal) {
            float cy = top + h / 2f;
            start = left + inset;
            end = left + w - inset;
            rect.set(start, cy - thickness / 2f, end, cy + thickness / 2f);
            paint.setColor(TRACK_COLOR);
            canvas.drawRoundRect(rect, r, r, paint);
            // With start 24, end 224 and f 0.25, the thumb centre is at x 74.
            thumbX = start + (end - start) * f;
            thumbY = cy;
            rect.set(start, cy - thickness / 2f, thumbX, cy + thickness / 2f);
        } else {
            float cx = left + w / 2f;
            start = top + h - inset;
            end = top + inset;
            rect.set(cx - thickness / 2f, end, cx + thickness / 2f, start);
            paint.setColor(TRACK_COLOR);
            canvas.drawRoundRect(rect, r, r, paint);
            thumbX = cx;
            // Screen y grows downward, so progress moves up from start: start 300, end 20, f 0.5
            // gives y 160.
            thumbY = start - (start - end) * f;
            rect.set(cx - thickness / 2f, thumbY, cx + thickness / 2f, start);
        }
        // At zero progress the filled rect has no length, so it is not drawn.
        if (f > 0) {
            paint.setColor(PROGRESS_COLOR);
            canvas.drawRoundRect(rect, r, r, paint);
        }
        // A white disc, then a ring in the progress colour; the paint goes back to FILL afterwards
        // because the next onDraw fills the track with this same paint.
        if (thumbWidth > 0 && thumbHeight > 0) {
            rect.set(thumbX - thumbWidth / 2f, thumbY - thumbHeight / 2f,
                    thumbX + thumbWidth / 2f, thumbY + thumbHeight / 2f);
            paint.setColor(THUMB_COLOR);
            canvas.drawOval(rect, paint);
            paint.setColor(PROGRESS_COLOR);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, thickness / 3f));
            canvas.drawOval(rect, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without dragging enabled, or when disabled, touches get View's default handling.
        if (!thumbDraggable || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking the gesture while the thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                float f;
                if (orientation == LinearLayout.HORIZONTAL) {
                    float start = getPaddingLeft() + thumbWidth / 2f;
                    float length = getWidth() - getPaddingRight() - thumbWidth / 2f - start;
                    // A view narrower than the thumb gives a zero or negative length and maps to
                    // 0.
                    f = length <= 0 ? 0 : (event.getX() - start) / length;
                } else {
                    float start = getHeight() - getPaddingBottom() - thumbHeight / 2f;
                    float length = start - getPaddingTop() - thumbHeight / 2f;
                    // Measured upward from the bottom end, since y grows downward.
                    f = length <= 0 ? 0 : (start - event.getY()) / length;
                }
                // Clamped to 0..1, then rounded: f 0.333 with a maximum of 100 sets 33.
                setProgress(Math.round(Math.max(0, Math.min(1, f)) * maxProgress));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing lets the parent intercept touches again.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
