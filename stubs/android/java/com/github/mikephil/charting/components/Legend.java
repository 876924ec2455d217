/*
 * Stand-in for MPAndroidChart's Legend, written for this project: how a chart lists its data sets,
 * one coloured form (square, circle or line) and label per set, in a row or a column, aligned to
 * an edge of the chart and drawn either beside the plotting area (which then shrinks) or over it.
 * Sizes are set in dp.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE,
        CIRCLE,
        LINE
    }

    public enum LegendHorizontalAlignment {
        LEFT,
        CENTER,
        RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP,
        CENTER,
        BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL,
        VERTICAL
    }

    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = Utils.convertDpToPixel(8f);
    private float mFormLineWidth = Utils.convertDpToPixel(3f);
    private float mXEntrySpace = Utils.convertDpToPixel(6f);
    private final float mFormToTextSpace = Utils.convertDpToPixel(5f);
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setFormSize(float size) {
        mFormSize = Utils.convertDpToPixel(size);
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setFormLineWidth(float width) {
        mFormLineWidth = Utils.convertDpToPixel(width);
    }

    public float getFormLineWidth() {
        return mFormLineWidth;
    }

    /** Gap between two entries of a row. */
    public void setXEntrySpace(float space) {
        mXEntrySpace = Utils.convertDpToPixel(space);
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public float getFormToTextSpace() {
        return mFormToTextSpace;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    public void setDrawInside(boolean inside) {
        mDrawInside = inside;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }
}
