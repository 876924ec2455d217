/*
 * Stand-in for MPAndroidChart's AxisBase, written for this project: an axis's range, grid lines,
 * axis line and label values. calculate fixes the range (the custom minimum wins over the data)
 * and picks the label values: with forced labels exactly labelCount values spread evenly from
 * minimum to maximum; otherwise multiples of a round step (1, 2 or 5 times a power of ten, never
 * below the granularity) so that about labelCount labels fit. Centred labels sit half a step
 * after each grid line.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

public abstract class AxisBase extends ComponentBase {
    private ValueFormatter mValueFormatter;
    private boolean mDrawGridLines = true;
    private int mGridColor = Color.GRAY;
    private final float mGridLineWidth = Utils.convertDpToPixel(1f);
    private boolean mDrawAxisLine = true;
    private int mAxisLineColor = Color.GRAY;
    private final float mAxisLineWidth = Utils.convertDpToPixel(1f);
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mCenterAxisLabels;
    private boolean mCustomAxisMin;
    private float mCustomMinimum;

    public float mAxisMinimum;
    public float mAxisMaximum = 1f;
    /** Grid line values from the last calculate. */
    public float[] mEntries = new float[0];
    /** Label values from the last calculate: the grid values, or half a step later if centred. */
    public float[] mLabelEntries = new float[0];

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            mValueFormatter = new ValueFormatter();
        }
        return mValueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mCustomMinimum = min;
    }

    /**
     * Sets the range from the data extent, widening it to at least minRange, and recomputes the
     * grid and label values.
     */
    public void calculate(float dataMin, float dataMax, float minRange) {
        float min = mCustomAxisMin ? mCustomMinimum : dataMin;
        float max = Math.max(dataMax, min);
        if (max - min < minRange) {
            max = min + minRange;
        }
        if (max - min <= 0f) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        computeEntries();
    }

    private void computeEntries() {
        float range = mAxisMaximum - mAxisMinimum;
        if (mLabelCount < 1) {
            mEntries = new float[0];
            mLabelEntries = mEntries;
            return;
        }
        float step;
        if (mForceLabels) {
            mEntries = new float[mLabelCount];
            step = mLabelCount > 1 ? range / (mLabelCount - 1) : range;
            for (int i = 0; i < mLabelCount; i++) {
                mEntries[i] = mAxisMinimum + i * step;
            }
        } else {
            step = roundStep(range / mLabelCount);
            if (mGranularityEnabled && step < mGranularity) {
                step = mGranularity;
            }
            double first = Math.ceil(mAxisMinimum / step) * step;
            int n = first > mAxisMaximum ? 0 : (int) Math.floor((mAxisMaximum - first) / step + 1e-4) + 1;
            mEntries = new float[n];
            for (int i = 0; i < n; i++) {
                mEntries[i] = (float) (first + i * step);
            }
        }
        if (!mCenterAxisLabels) {
            mLabelEntries = mEntries;
            return;
        }
        int n = 0;
        float[] centred = new float[mEntries.length];
        for (float v : mEntries) {
            if (v + step / 2f <= mAxisMaximum) {
                centred[n++] = v + step / 2f;
            }
        }
        mLabelEntries = java.util.Arrays.copyOf(centred, n);
    }

    private static float roundStep(float raw) {
        if (raw <= 0f) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        for (int factor : new int[]{1, 2, 5, 10}) {
            if (factor * magnitude >= raw) {
                return (float) (factor * magnitude);
            }
        }
        return (float) (10 * magnitude);
    }
}
