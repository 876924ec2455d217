/*
 * Stand-in for the circleprogress library's DonutProgress, written for this project: a ring whose
 * finished arc, starting at the top and running clockwise, covers progress / max of the circle
 * (max is 100) while the unfinished arc covers the rest, with the rounded progress and a "%"
 * suffix written in the middle. Stroke widths are in pixels.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Clamps progress to a fixed max of 100 and, on each draw, paints the unfinished arc and then the
 * finished arc of a ring fitted to the view's smaller side, then the rounded percentage.
 */
public class DonutProgress extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float max = 100f;
    private float progress;
    private int finishedStrokeColor = Color.rgb(66, 145, 241);
    private final int unfinishedStrokeColor = Color.rgb(204, 204, 204);
    private float finishedStrokeWidth;
    private float unfinishedStrokeWidth;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        // Only the attribute set is handed to View here; the library's DonutProgress also reads
        // its own XML attributes (such as progress, colours and stroke widths) from attrs, which
        // this stub ignores.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        finishedStrokeWidth = 10 * density;
        unfinishedStrokeWidth = 10 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(finishedStrokeColor);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the progress, kept between 0 and max. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(max, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** Sets the progress from its text, e.g. "20" for 20 of 100. */
    public void setDonut_progress(String percent) {
        setProgress(Float.parseFloat(percent));
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedStrokeWidth = width;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedStrokeWidth = width;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (100 * getResources().getDisplayMetrics().density);
        int w = resolveSize(fallback, widthMeasureSpec);
        int h = resolveSize(fallback, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(finishedStrokeWidth, unfinishedStrokeWidth) / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        RectF ring = new RectF(left, top, left + size - 2 * inset, top + size - 2 * inset);
        float sweep = progress / max * 360f;

        arcPaint.setColor(unfinishedStrokeColor);
        arcPaint.setStrokeWidth(unfinishedStrokeWidth);
        canvas.drawArc(ring, 270f + sweep, 360f - sweep, false, arcPaint);
        arcPaint.setColor(finishedStrokeColor);
        arcPaint.setStrokeWidth(finishedStrokeWidth);
        canvas.drawArc(ring, 270f, sweep, false, arcPaint);

        String text = Math.round(progress) + "%";
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}
