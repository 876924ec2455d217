/*
 * Stand-in for MPAndroidChart's Chart, written for this project: the base view of the bar and line
 * charts. Each onDraw computes the axis ranges from the data and the axis settings, shrinks the
 * plotting area (content) to leave room for outside axis labels and the legend, then draws grid
 * lines, the data (by the subclass, clipped to content), axis lines and labels (text from the
 * axes' value formatters), values, legend, description and, for a tapped entry, its highlight and
 * marker. Entries map to pixels linearly: x along the bottom and y up the side, or, when rotated
 * (horizontal bar chart), x up the left side and y to the right. Data sets are plotted against the
 * left axis's range; the right axis labels its own range of the same data. Zooming and dragging
 * are not provided, so their settings do nothing.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/**
 * Subclasses supply the data extents and the three drawing steps, and onDraw must recompute the
 * axes and then the content rectangle before any of them run, because axisPixel, toPixel and
 * clampY read the axis bounds and content of that frame; the two paints are shared, so each step
 * sets the style, colour, size and alignment it needs.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter();

    protected T mData;
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    /** True for the horizontal bar chart: x runs up the left side and y to the right. */
    protected boolean mRotated;
    protected final RectF mContent = new RectF();
    /** Animation phase from 0 to 1 that scales every y value while animateY runs. */
    protected float mPhaseY = 1f;
    protected int mMaxVisibleValueCount = 100;
    private boolean mDrawGridBackground;
    private boolean mDrawBorders;
    private boolean mTouchEnabled = true;
    private float mVisibleXRangeMinimum;
    private MarkerView mMarker;
    protected Highlight mHighlight;
    protected Entry mHighlightEntry;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mGap = Utils.convertDpToPixel(4f);
    private float mDownX, mDownY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the chart shows its no-data text until new data is set. */
    public void clear() {
        setData(null);
    }

    /** Recomputes the data extent after entries were changed and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Values are drawn only while the data holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Taps highlight the nearest entry only while touch is enabled. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** The x axis always spans at least this many x units, even for fewer entries. */
    public void setVisibleXRangeMinimum(float range) {
        // In the library this value only limits how far the user may zoom in, whereas here it
        // widens the x axis itself.
        mVisibleXRangeMinimum = range;
    }

    /** Grows the y values from zero to their size over the given time. */
    public void animateY(int durationMillis) {
        // ValueAnimator runs with its default accelerate-decelerate interpolator here, while the
        // library's animateY given only a duration eases linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** The x extent the x axis must show, before the axis settings are applied. */
    protected float[] getXDataRange() {
        return new float[]{mData.getXMin(), mData.getXMax()};
    }

    /** The y extent the y axes must show, before the axis settings are applied. */
    protected float[] getYDataRange() {
        return new float[]{mData.getYMin(), mData.getYMax()};
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawValues(Canvas canvas);

    protected abstract void drawHighlight(Canvas canvas, Highlight highlight, Entry entry);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float[] x = getXDataRange();
        float[] y = getYDataRange();
        mXAxis.calculate(x[0], x[1], mVisibleXRangeMinimum);
        mAxisLeft.calculate(y[0], y[1]);
        mAxisRight.calculate(y[0], y[1]);
        calculateOffsets();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawGridLines(canvas, mXAxis, mRotated);
        drawGridLines(canvas, mAxisLeft, !mRotated);
        drawGridLines(canvas, mAxisRight, !mRotated);

        int saved = canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        if (mHighlight != null) {
            drawHighlight(canvas, mHighlight, mHighlightEntry);
        }
        canvas.restoreToCount(saved);

        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        if (mData.getEntryCount() < mMaxVisibleValueCount) {
            drawValues(canvas);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mPaint.setColor(Color.BLACK);
            mPaint.setPathEffect(null);
            canvas.drawRect(mContent, mPaint);
        }
        drawLegend(canvas);
        drawDescription(canvas);
        if (mMarker != null && mHighlight != null) {
            PointF p = toPixel(mHighlightEntry.getX(), mHighlightEntry.getY() * mPhaseY);
            mHighlight.setDraw(p.x, p.y);
            mMarker.refreshContent(mHighlightEntry, mHighlight);
            mMarker.draw(canvas, p.x, p.y);
        }
    }

    /** Pixel position of a value along an axis: up from the bottom if vertical, else rightwards. */
    protected float axisPixel(AxisBase axis, float value, boolean vertical) {
        float f = (value - axis.mAxisMinimum) / (axis.mAxisMaximum - axis.mAxisMinimum);
        return vertical ? mContent.bottom - f * mContent.height() : mContent.left + f * mContent.width();
    }

    /** Pixel position of the point (x, y) of the data. */
    protected PointF toPixel(float x, float y) {
        float px = axisPixel(mXAxis, x, mRotated);
        // Every set is mapped through the left axis here; in the library a set whose axis
        // dependency is RIGHT is mapped through the right axis's range.
        float py = axisPixel(mAxisLeft, y, !mRotated);
        return mRotated ? new PointF(py, px) : new PointF(px, py);
    }

    /** Clamps a y value into the left axis range, e.g. to find where bars start. */
    protected float clampY(float y) {
        return Math.max(mAxisLeft.mAxisMinimum, Math.min(mAxisLeft.mAxisMaximum, y));
    }

    protected static ValueFormatter formatterOf(IDataSet<?> set) {
        return set.getValueFormatter() != null ? set.getValueFormatter() : DEFAULT_FORMATTER;
    }

    /** Height of one text line of the text paint, which must already have its size. */
    protected float textHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Baseline offset that vertically centres text of the text paint on a point. */
    protected float centreOffset() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return -(fm.ascent + fm.descent) / 2f;
    }

    private float maxLabelWidth(AxisBase axis) {
        mTextPaint.setTextSize(axis.getTextSize());
        float max = 0f;
        for (float v : axis.mLabelEntries) {
            max = Math.max(max, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        }
        return max;
    }

    private void calculateOffsets() {
        float base = Utils.convertDpToPixel(15f);
        float left = base, top = base, right = base, bottom = base;
        if (mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()) {
            float h = legendSize()[1] + 2 * mGap;
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += h;
            } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                bottom += h;
            }
        }
        if (mXAxis.isEnabled()) {
            boolean atBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            if (mRotated) {
                float w = (mXAxis.mLabelWidth > 0 ? mXAxis.mLabelWidth : maxLabelWidth(mXAxis)) + mGap;
                if (atBottom) left += w; else right += w;
            } else {
                mTextPaint.setTextSize(mXAxis.getTextSize());
                float h = textHeight() + mGap;
                if (atBottom) bottom += h; else top += h;
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                continue;
            }
            boolean isLeft = axis == mAxisLeft;
            if (mRotated) {
                mTextPaint.setTextSize(axis.getTextSize());
                float h = textHeight() + mGap;
                if (isLeft) top += h; else bottom += h;
            } else {
                float w = maxLabelWidth(axis) + mGap;
                if (isLeft) left += w; else right += w;
            }
        }
        mContent.set(left, top, Math.max(left + 1, getWidth() - right), Math.max(top + 1, getHeight() - bottom));
    }

    private void drawGridLines(Canvas canvas, AxisBase axis, boolean vertical) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setColor(axis.getGridColor());
        mPaint.setStrokeWidth(axis.getGridLineWidth());
        for (float v : axis.mEntries) {
            float p = axisPixel(axis, v, vertical);
            if (vertical) {
                canvas.drawLine(mContent.left, p, mContent.right, p, mPaint);
            } else {
                canvas.drawLine(p, mContent.top, p, mContent.bottom, mPaint);
            }
        }
    }

    private void prepareAxisLine(AxisBase axis) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setColor(axis.getAxisLineColor());
        mPaint.setStrokeWidth(axis.getAxisLineWidth());
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean atBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (mXAxis.isDrawAxisLineEnabled()) {
            prepareAxisLine(mXAxis);
            if (mRotated) {
                float x = atBottom ? mContent.left : mContent.right;
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            } else {
                float y = atBottom ? mContent.bottom : mContent.top;
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
        mTextPaint.setTextSize(mXAxis.getTextSize());
        mTextPaint.setColor(mXAxis.getTextColor());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (float v : mXAxis.mLabelEntries) {
            String text = mXAxis.getValueFormatter().getFormattedValue(v);
            float p = axisPixel(mXAxis, v, mRotated);
            if (mRotated) {
                mTextPaint.setTextAlign(atBottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = atBottom ? mContent.left - mGap : mContent.right + mGap;
                canvas.drawText(text, x, p + centreOffset(), mTextPaint);
            } else {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float y = atBottom ? mContent.bottom + mGap - fm.ascent : mContent.top - mGap - fm.descent;
                canvas.drawText(text, p, y, mTextPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean isLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawAxisLineEnabled()) {
            prepareAxisLine(axis);
            if (mRotated) {
                float y = isLeft ? mContent.top : mContent.bottom;
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            } else {
                float x = isLeft ? mContent.left : mContent.right;
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
        }
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setColor(axis.getTextColor());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (float v : axis.mLabelEntries) {
            String text = axis.getValueFormatter().getFormattedValue(v);
            float p = axisPixel(axis, v, !mRotated);
            if (mRotated) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float y;
                if (isLeft) {
                    y = inside ? mContent.top + mGap - fm.ascent : mContent.top - mGap - fm.descent;
                } else {
                    y = inside ? mContent.bottom - mGap - fm.descent : mContent.bottom + mGap - fm.ascent;
                }
                canvas.drawText(text, p, y, mTextPaint);
            } else {
                boolean alignRight = isLeft != inside;
                mTextPaint.setTextAlign(alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float edge = isLeft ? mContent.left : mContent.right;
                float x = (isLeft == inside) ? edge + mGap : edge - mGap;
                canvas.drawText(text, x, p + centreOffset(), mTextPaint);
            }
        }
    }

    /** Width and height of the whole legend block. */
    private float[] legendSize() {
        mTextPaint.setTextSize(mLegend.getTextSize());
        float line = Math.max(textHeight(), mLegend.getFormSize());
        float width = 0f, height = 0f;
        int count = mData.getDataSetCount();
        for (int i = 0; i < count; i++) {
            float w = entryWidth(mData.getDataSetByIndex(i).getLabel());
            if (mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
                width += w + (i > 0 ? mLegend.getXEntrySpace() : 0f);
                height = line;
            } else {
                width = Math.max(width, w);
                height += line;
            }
        }
        return new float[]{width, height};
    }

    private float entryWidth(String label) {
        return mLegend.getFormSize() + mLegend.getFormToTextSpace()
                + (label == null ? 0f : mTextPaint.measureText(label));
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        float[] size = legendSize();
        RectF area = mLegend.isDrawInsideEnabled() ? mContent : new RectF(0, 0, getWidth(), getHeight());
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT:
                x = area.right - mGap - size[0];
                break;
            case CENTER:
                x = area.centerX() - size[0] / 2f;
                break;
            default:
                x = area.left + mGap;
        }
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = area.top + mGap;
                break;
            case CENTER:
                y = area.centerY() - size[1] / 2f;
                break;
            default:
                y = area.bottom - mGap - size[1];
        }
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float line = Math.max(textHeight(), mLegend.getFormSize());
        float form = mLegend.getFormSize();
        float startX = x;
        // One legend form is drawn per data set in the set's single colour; the library builds its
        // legend entries per colour, so a set with several colours gets several forms.
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            float cy = y + line / 2f;
            mPaint.setColor(set.getColor());
            mPaint.setPathEffect(null);
            switch (mLegend.getForm()) {
                case CIRCLE:
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + form / 2f, cy, form / 2f, mPaint);
                    break;
                case LINE:
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(mLegend.getFormLineWidth());
                    canvas.drawLine(x, cy, x + form, cy, mPaint);
                    break;
                default:
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, mPaint);
            }
            String label = set.getLabel();
            if (label != null) {
                canvas.drawText(label, x + form + mLegend.getFormToTextSpace(), cy + centreOffset(), mTextPaint);
            }
            if (mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
                x += entryWidth(label) + mLegend.getXEntrySpace();
            } else {
                x = startX;
                y += line;
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled() || mDescription.getText() == null) {
            return;
        }
        mTextPaint.setTextSize(mDescription.getTextSize());
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        MPPointF position = mDescription.getPosition();
        // Without a set position the text is anchored 4dp in from the view's bottom-right corner;
        // the library anchors it at the content area's bottom-right, less the description's x and
        // y offsets.
        float x = position != null ? position.x : getWidth() - mGap;
        float y = position != null ? position.y : getHeight() - mGap;
        canvas.drawText(mDescription.getText(), x, y, mTextPaint);
    }

    /**
     * A tap highlights the entry whose x is nearest to the tapped x, among the data sets with
     * highlighting enabled; tapping the highlighted entry again clears it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                highlightNearest(event.getX(), event.getY());
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void highlightNearest(float touchX, float touchY) {
        float f = mRotated ? (mContent.bottom - touchY) / mContent.height()
                : (touchX - mContent.left) / mContent.width();
        float xValue = mXAxis.mAxisMinimum + f * (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
        Entry best = null;
        int bestSet = -1;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                // Only the distance along x counts here, and on a tie the first entry found is
                // kept; the library's highlighter chooses among data sets by pixel distance to the
                // touch, y included.
                if (best == null || Math.abs(e.getX() - xValue) < Math.abs(best.getX() - xValue)) {
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best == null || best == mHighlightEntry) {
            mHighlight = null;
            mHighlightEntry = null;
        } else {
            mHighlight = new Highlight(best.getX(), best.getY(), bestSet);
            mHighlightEntry = best;
        }
        invalidate();
    }
}
