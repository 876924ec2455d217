/*
 * Stand-in for MPAndroidChart's LineChart, written for this project: draws each line data set as a
 * path through its entries in list order (straight, stepped or smoothed by the set's mode) with the
 * set's colour, width and dashes, optionally filled down to the bottom of the plotting area and
 * with a circle on every point. Values are written above the points; a tapped entry gets a cross
 * of the set's highlight colour, width and dashes through it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return mData;
    }

    private PointF point(Entry e) {
        return toPixel(e.getX(), e.getY() * mPhaseY);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) continue;
            Path path = new Path();
            PointF first = point(set.getEntryForIndex(0));
            PointF prev = first;
            path.moveTo(first.x, first.y);
            for (int i = 1; i < count; i++) {
                PointF p = point(set.getEntryForIndex(i));
                if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(p.x, prev.y);
                    path.lineTo(p.x, p.y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Control points sit halfway across at each neighbour's height, unlike
                    // MPAndroidChart, whose cubic mode shapes curves from neighbouring slopes and
                    // the set's cubic intensity.
                    float midX = (prev.x + p.x) / 2f;
                    path.cubicTo(midX, prev.y, midX, p.y, p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
                prev = p;
            }
            // Fills down to the plotting area's bottom with the line colour at alpha 85, ignoring
            // the set's fill colour, fill alpha and fill formatter, unlike MPAndroidChart.
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(prev.x, mContent.bottom);
                fill.lineTo(first.x, mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setPathEffect(null);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth());
            mPaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, mPaint);
            mPaint.setPathEffect(null);
            if (set.isDrawCirclesEnabled()) {
                // Circles are solid, never with a hole as MPAndroidChart draws by default.
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                for (int i = 0; i < count; i++) {
                    PointF p = point(set.getEntryForIndex(i));
                    canvas.drawCircle(p.x, p.y, set.getCircleRadius(), mPaint);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float gap = Utils.convertDpToPixel(4f);
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            mTextPaint.setTextSize(set.getValueTextSize());
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float lift = (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f) + gap;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                PointF p = point(e);
                if (!mContent.contains(p.x, p.y)) continue;
                canvas.drawText(formatterOf(set).getFormattedValue(e.getY()), p.x, p.y - lift, mTextPaint);
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight highlight, Entry entry) {
        ILineDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        PointF p = point(entry);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getHighLightColor());
        mPaint.setStrokeWidth(set.getHighlightLineWidth());
        mPaint.setPathEffect(set.getDashPathEffectHighlight());
        // Both lines are always drawn, unlike MPAndroidChart, whose vertical and horizontal
        // indicator switches can turn either off.
        Path cross = new Path();
        cross.moveTo(p.x, mContent.top);
        cross.lineTo(p.x, mContent.bottom);
        cross.moveTo(mContent.left, p.y);
        cross.lineTo(mContent.right, p.y);
        canvas.drawPath(cross, mPaint);
        mPaint.setPathEffect(null);
    }
}
