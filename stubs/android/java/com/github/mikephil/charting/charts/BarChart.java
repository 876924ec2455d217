/*
 * Stand-in for MPAndroidChart's BarChart, written for this project: draws each entry of every bar
 * data set as a bar from zero to its value, barWidth x units wide and centred on its x. A bar is
 * filled with the set's gradient (from its base to its tip) or colour, outlined when the set has a
 * border width, optionally backed by a grey shadow over the whole value range, and topped by the
 * entry's icon when the set draws icons. Values are written just past the bar's tip, or just
 * inside it when drawValueAboveBar is off. With fitBars the x axis also covers the outer halves of
 * the first and last bars.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Supplies the bar parts of the base chart: y extents that always include zero, x extents that
 * with fitBars grow by half a bar at each end, and the drawing of bars, values and highlight,
 * where each bar's rectangle comes from barRect through the base toPixel mapping.
 */
public class BarChart extends Chart<BarData> {
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
        invalidate();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
        invalidate();
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    @Override
    protected float[] getXDataRange() {
        float half = mFitBars ? mData.getBarWidth() / 2f : 0f;
        return new float[]{mData.getXMin() - half, mData.getXMax() + half};
    }

    @Override
    protected float[] getYDataRange() {
        return new float[]{Math.min(0f, mData.getYMin()), Math.max(0f, mData.getYMax())};
    }

    /** The bar of an entry, from zero to its (animated) value. */
    private RectF barRect(Entry e) {
        float half = mData.getBarWidth() / 2f;
        PointF base = toPixel(e.getX() - half, clampY(0f));
        PointF tip = toPixel(e.getX() + half, e.getY() * mPhaseY);
        RectF r = new RectF(base.x, base.y, tip.x, tip.y);
        r.sort();
        return r;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // Each entry becomes one rectangle from zero to its y; the library's renderer
                // instead splits an entry holding stacked values into one rectangle per stack
                // segment.
                RectF bar = barRect(e);
                if (mDrawBarShadow) {
                    RectF shadow = new RectF(bar);
                    if (mRotated) {
                        shadow.left = mContent.left;
                        shadow.right = mContent.right;
                    } else {
                        shadow.top = mContent.top;
                        shadow.bottom = mContent.bottom;
                    }
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setShader(null);
                    mPaint.setColor(0xFFD7D7D7);
                    canvas.drawRect(shadow, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setPathEffect(null);
                int[] gradient = set.getGradientColors();
                if (gradient != null) {
                    boolean positive = e.getY() >= 0f;
                    float x0 = mRotated ? (positive ? bar.left : bar.right) : bar.left;
                    float x1 = mRotated ? (positive ? bar.right : bar.left) : bar.left;
                    float y0 = mRotated ? bar.top : (positive ? bar.bottom : bar.top);
                    float y1 = mRotated ? bar.top : (positive ? bar.top : bar.bottom);
                    mPaint.setShader(new LinearGradient(x0, y0, x1, y1, gradient[0], gradient[1],
                            Shader.TileMode.CLAMP));
                } else {
                    mPaint.setColor(set.getColor());
                }
                canvas.drawRect(bar, mPaint);
                mPaint.setShader(null);
                if (set.getBarBorderWidth() > 0f) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getBarBorderWidth()));
                    mPaint.setColor(set.getBarBorderColor());
                    canvas.drawRect(bar, mPaint);
                }
                Drawable icon = e.getIcon();
                if (set.isDrawIconsEnabled() && icon != null) {
                    int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) bar.width();
                    int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : w;
                    int cx = (int) (mRotated ? bar.right + w / 2f : bar.centerX());
                    int cy = (int) (mRotated ? bar.centerY() : bar.top - h / 2f);
                    icon.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                    icon.draw(canvas);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float gap = Utils.convertDpToPixel(4f);
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            mTextPaint.setTextSize(set.getValueTextSize());
            mTextPaint.setColor(set.getValueTextColor());
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getX() < getXAxis().mAxisMinimum || e.getX() > getXAxis().mAxisMaximum) continue;
                String text = formatterOf(set).getFormattedValue(e.getY());
                RectF bar = barRect(e);
                boolean outward = mDrawValueAboveBar == (e.getY() >= 0f);
                if (mRotated) {
                    float tip = e.getY() >= 0f ? bar.right : bar.left;
                    boolean toRight = outward == (e.getY() >= 0f);
                    mTextPaint.setTextAlign(toRight ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(text, toRight ? tip + gap : tip - gap, bar.centerY() + centreOffset(), mTextPaint);
                } else {
                    float tip = e.getY() >= 0f ? bar.top : bar.bottom;
                    boolean up = outward == (e.getY() >= 0f);
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, bar.centerX(), up ? tip - gap - fm.descent : tip + gap - fm.ascent, mTextPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight highlight, Entry entry) {
        IBarDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(null);
        // The highlight colour is used as given here; the library also applies the set's highlight
        // alpha to the highlight paint, so its highlight is translucent by default.
        mPaint.setColor(set.getHighLightColor());
        canvas.drawRect(barRect(entry), mPaint);
    }
}
