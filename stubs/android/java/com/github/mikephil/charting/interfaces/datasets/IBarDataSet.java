/*
 * Stand-in for MPAndroidChart's IBarDataSet, written for this project: a set of bars with an
 * optional two-colour gradient fill, a border and icons.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    /** Start and end colour of the fill, or null to fill with the plain colour. */
    int[] getGradientColors();

    float getBarBorderWidth();

    int getBarBorderColor();

    boolean isDrawIconsEnabled();
}
