/*
 * Stand-in for MPAndroidChart's YAxis, written for this project: a value axis on the left or right
 * of a chart (top or bottom of a horizontal bar chart), with its labels outside or inside the
 * plotting area. Its range leaves 10% of the data span free above the highest value and below the
 * lowest one, without dropping below zero when no value is negative.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART,
        INSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void calculate(float dataMin, float dataMax) {
        float span = dataMax - dataMin;
        if (span == 0f) {
            span = Math.max(Math.abs(dataMax), 1f);
        }
        float bottom = dataMin - span * 0.1f;
        if (dataMin >= 0f && bottom < 0f) {
            bottom = 0f;
        }
        calculate(bottom, dataMax + span * 0.1f, 0f);
    }
}
