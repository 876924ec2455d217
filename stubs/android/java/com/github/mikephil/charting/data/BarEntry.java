/*
 * Stand-in for MPAndroidChart's BarEntry, written for this project: one bar, its x position and
 * its value, optionally with an icon that the chart draws above the bar when its data set allows.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry extends Entry {
    private Drawable icon;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Drawable icon) {
        super(x, y);
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }
}
