/*
 * Stand-in for MPAndroidChart's Description, written for this project: a short text a chart draws
 * right-aligned at a given pixel position, or in its bottom-right corner when no position is set.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.MPPointF;

public class Description extends ComponentBase {
    private String mText = "";
    private MPPointF mPosition;

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setPosition(float x, float y) {
        mPosition = new MPPointF(x, y);
    }

    /** The set position, or null for the bottom-right corner. */
    public MPPointF getPosition() {
        return mPosition;
    }
}
