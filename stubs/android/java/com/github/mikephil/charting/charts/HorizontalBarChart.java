/*
 * Stand-in for MPAndroidChart's HorizontalBarChart, written for this project: a BarChart turned on
 * its side. Entry x values run up the left edge (the x axis at BOTTOM puts its labels on the left)
 * and bars grow to the right; the left y axis labels the top edge and the right y axis the bottom
 * edge.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
        mRotated = true;
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRotated = true;
    }
}
