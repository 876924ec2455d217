/*
 * Stand-in for MPAndroidChart's ILineDataSet, written for this project: a line through its
 * entries, with optional circles on the points, fill below and dashes for the line and the
 * highlight cross.
 */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet extends IDataSet<Entry> {
    LineDataSet.Mode getMode();

    float getLineWidth();

    DashPathEffect getDashPathEffect();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor();

    boolean isDrawFilledEnabled();

    float getHighlightLineWidth();

    DashPathEffect getDashPathEffectHighlight();
}
