/*
 * Stand-in for MPAndroidChart's XAxis, written for this project: the axis of entry x values, drawn
 * along the bottom or top of a chart (left or right side of a horizontal bar chart). mLabelWidth,
 * when above zero, is the room in pixels a horizontal bar chart keeps for these labels; otherwise
 * the widest label decides.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    public int mLabelWidth;
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
