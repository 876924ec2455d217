/*
 * Stand-in for MPAndroidChart's IDataSet, written for this project: what a chart reads from any
 * data set when it computes ranges and draws values, the legend and highlights.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    int getColor();

    int getValueTextColor();

    float getValueTextSize();

    void setValueTextSize(float size);

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();

    boolean isHighlightEnabled();

    int getHighLightColor();
}
