/*
 * Stand-in for MPAndroidChart's BarData, written for this project: bar data sets drawn with one
 * bar width in x units (0.85 unless set). groupBars moves the entries of several sets side by
 * side: group i starts at fromX + i * groupWidth, where groupWidth = sets * (barWidth + barSpace)
 * + groupSpace, and set k's bar sits k * (barWidth + barSpace) further on.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public BarData(IBarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (IBarDataSet set : dataSets) {
            groups = Math.max(groups, set.getEntryCount());
        }
        float groupWidth = dataSets.size() * (barWidth + barSpace) + groupSpace;
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f + barSpace / 2f + barWidth / 2f;
            for (IBarDataSet set : dataSets) {
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x);
                }
                x += barWidth + barSpace;
            }
        }
        notifyDataChanged();
    }
}
