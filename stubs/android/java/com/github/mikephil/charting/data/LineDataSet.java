/*
 * Stand-in for MPAndroidChart's LineDataSet, written for this project: a line joining the entries
 * in order, straight, stepped or smoothed by the mode, with optional dashes, point circles and a
 * fill down to the bottom of the chart. Widths, radius and dash lengths are in dp.
 */
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Holds the drawing options of one line; every setter converts dp sizes to pixels when called, so
 * the getters return pixels.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR,
        STEPPED,
        CUBIC_BEZIER
    }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = Utils.convertDpToPixel(1f);
    private DashPathEffect dashPathEffect;
    private boolean drawCircles = true;
    private float circleRadius = Utils.convertDpToPixel(4f);
    private int circleColor = 0xFF8CEAFF;
    private boolean drawFilled;
    private float highlightLineWidth = Utils.convertDpToPixel(0.5f);
    private DashPathEffect dashPathEffectHighlight;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
        setHighLightColor(0xFFFFBB73);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    public void setLineWidth(float width) {
        // Any width is stored here, unlike MPAndroidChart, which limits the line width to at most
        // 10 dp.
        lineWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = dash(lineLength, spaceLength, phase);
    }

    @Override
    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setCircleRadius(float radius) {
        // Radii below 1 dp are stored too, unlike MPAndroidChart, which ignores them.
        circleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        dashPathEffectHighlight = dash(lineLength, spaceLength, phase);
    }

    @Override
    public DashPathEffect getDashPathEffectHighlight() {
        return dashPathEffectHighlight;
    }

    public void setHighlightLineWidth(float width) {
        highlightLineWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getHighlightLineWidth() {
        return highlightLineWidth;
    }

    private static DashPathEffect dash(float lineLength, float spaceLength, float phase) {
        return new DashPathEffect(new float[]{Utils.convertDpToPixel(lineLength),
                Utils.convertDpToPixel(spaceLength)}, phase);
    }
}
