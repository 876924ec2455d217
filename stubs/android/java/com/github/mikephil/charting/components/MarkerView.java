/*
 * Stand-in for MPAndroidChart's MarkerView, written for this project: a view inflated from a
 * layout that a chart draws at the highlighted point. Before drawing, the chart passes the entry
 * to refreshContent, which subclasses override to fill their views and which then measures and
 * lays out the marker; getOffsetForDrawingAtPoint gives the shift from the point to the marker's
 * top-left corner (by default centred above the point, kept inside the chart).
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout {
    private WeakReference<Chart<?>> mChart;

    public MarkerView(Context context) {
        super(context);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public Chart<?> getChartView() {
        return mChart == null ? null : mChart.get();
    }

    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = new MPPointF(-getWidth() / 2f, -getHeight());
        Chart<?> chart = getChartView();
        if (chart != null) {
            offset.x = Math.max(-posX, Math.min(offset.x, chart.getWidth() - posX - getWidth()));
            offset.y = Math.max(-posY, offset.y);
        }
        return offset;
    }

    /** Draws the marker with the offset for the point (posX, posY) of the chart. */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saved = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
