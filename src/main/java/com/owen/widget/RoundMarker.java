/*
 * A chart marker showing a date and two series values for the highlighted point. refreshContent
 * picks the dot image from the entry's BaseItemData. It then finds the entry's index and reads the
 * entries at that same index from the first and the last LineDataSet, filling every corner's
 * labels. getOffsetForDrawingAtPoint then shows just one corner's layout and offsets the marker so
 * it stays inside the chart. The arrays built in initView share one corner order, used by both
 * methods.
 */
package com.owen.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.msdy.base.entity.BaseItemData;
import com.msdy.base.utils.NumberUtils;
import com.msdy.base.utils.YScreenUtils;
import com.owen.R;

import java.util.List;

/**
 * MarkerView that draws an indicator when a point is selected
 *
 */
public class RoundMarker extends MarkerView {

    /**
     * These are four corner variants of the dot and its label group. Only one group is visible at
     * a time.
     */
    protected ImageView ivRoundLeftTop, ivRoundLeftBottom, ivRoundRightTop, ivRoundRightBottom;
    protected LinearLayout llLeftTop, llLeftBottom, llRightTop, llRightBottom;

    protected TextView tvTimeLeftTop, tvTimeLeftBottom, tvTimeRightTop, tvTimeRightBottom;
    protected TextView tvTimeLeftTop1, tvTimeLeftBottom1, tvTimeRightTop1, tvTimeRightBottom1;
    protected TextView tvTimeLeftTop2, tvTimeLeftBottom2, tvTimeRightTop2, tvTimeRightBottom2;

    public RoundMarker(Context context) {
        // MarkerView inflates the layout into this view, so initView can look up children on this.
        super(context, R.layout.item_chart_round);

        initView(this);
    }

    /**
     * All five arrays use the order left-top, left-bottom, right-top, right-bottom.
     */
    private ImageView[] ivRounds;
    private LinearLayout[] lls;
    private TextView[] times;
    private TextView[] times1;
    private TextView[] times2;


    private void initView(View root) {
        ivRoundLeftTop = root.findViewById(R.id.iv_round_left_top);
        llLeftTop = root.findViewById(R.id.ll_left_top);
        ivRoundLeftBottom = root.findViewById(R.id.iv_round_left_bottom);
        llLeftBottom = root.findViewById(R.id.ll_left_bottom);
        ivRoundRightTop = root.findViewById(R.id.iv_round_right_top);
        llRightTop = root.findViewById(R.id.ll_right_top);
        ivRoundRightBottom = root.findViewById(R.id.iv_round_right_bottom);
        llRightBottom = root.findViewById(R.id.ll_right_bottom);

        tvTimeLeftTop = root.findViewById(R.id.tv_time_left_top);
        tvTimeLeftTop1 = root.findViewById(R.id.tv_time_left_top_1);
        tvTimeLeftTop2 = root.findViewById(R.id.tv_time_left_top_2);

        tvTimeLeftBottom = root.findViewById(R.id.tv_time_left_bottom);
        tvTimeLeftBottom1 = root.findViewById(R.id.tv_time_left_bottom_1);
        tvTimeLeftBottom2 = root.findViewById(R.id.tv_time_left_bottom_2);

        tvTimeRightTop = root.findViewById(R.id.tv_time_right_top);
        tvTimeRightTop1 = root.findViewById(R.id.tv_time_right_top_1);
        tvTimeRightTop2 = root.findViewById(R.id.tv_time_right_top_2);

        tvTimeRightBottom = root.findViewById(R.id.tv_time_right_bottom);
        tvTimeRightBottom1 = root.findViewById(R.id.tv_time_right_bottom_1);
        tvTimeRightBottom2 = root.findViewById(R.id.tv_time_right_bottom_2);

        ivRounds = new ImageView[]{ivRoundLeftTop, ivRoundLeftBottom, ivRoundRightTop, ivRoundRightBottom};
        lls = new LinearLayout[]{llLeftTop, llLeftBottom, llRightTop, llRightBottom};
        times = new TextView[]{tvTimeLeftTop, tvTimeLeftBottom, tvTimeRightTop, tvTimeRightBottom};
        times1 = new TextView[]{tvTimeLeftTop1, tvTimeLeftBottom1, tvTimeRightTop1, tvTimeRightBottom1};
        times2 = new TextView[]{tvTimeLeftTop2, tvTimeLeftBottom2, tvTimeRightTop2, tvTimeRightBottom2};

    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Entry e1 = null;
        Entry e2 = null;

        // The default image is set first, so entries without data keep it. getBaseIndex is used as
        // a drawable resource id. A failed cast of the entry's data is caught here.
        for (ImageView iv : ivRounds) {
            iv.setImageResource(R.drawable.chart_bg_round1);
            try {
                BaseItemData data = (BaseItemData) e.getData();
                if (null != data) {
                    iv.setImageResource(data.getBaseIndex());
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }

        try {
            LineData lineData = ((LineChart) getChartView()).getLineData();
            List<ILineDataSet> dataSets = lineData.getDataSets();
            // The index stays -1 when no LineDataSet contains the entry.
            int index = -1;
            for (ILineDataSet dataSet : dataSets) {
                if (!(dataSet instanceof LineDataSet)) continue;
                LineDataSet set1 = (LineDataSet) dataSet;
                index = set1.getValues().indexOf(e);
                if (index != -1) {
                    break;
                }
            }
            // Dataset 0 supplies e1. Every later LineDataSet overwrites e2, so e2 comes from the
            // last one. An index of -1, or a shorter set, throws inside the try, leaving e1 or e2
            // null.
            for (int i = 0; i < dataSets.size(); i++) {
                ILineDataSet dataSet = dataSets.get(i);
                if (!(dataSet instanceof LineDataSet)) continue;
                LineDataSet lineDataSet = (LineDataSet) dataSet;
                List<Entry> values = lineDataSet.getValues();
                if (i == 0) e1 = values.get(index);
                else e2 = values.get(index);
            }

        } catch (Exception e3) {
            e3.printStackTrace();
        }

        // When either entry is missing, the labels keep the text from the previous highlight.
        if (e1 != null && e2 != null) {
            String txt = "日期：";

            BaseItemData data = (BaseItemData) e.getData();
            if (null != data) {
                txt = "日期：" + data.getBaseName();
            }
            for (TextView tv : times) {
                tv.setText(txt);
            }

            // Both value lines use the same format. txt1 shows the first series and txt2 the last
            // series, each passed to NumberUtils with 2.
            String txt1 = String.format("时长：%s/h", NumberUtils.getNewDoubleString(e1.getY(), 2));

            for (TextView tv : times1) {
                tv.setText(txt1);
            }

            String txt2 = String.format("时长：%s/h", NumberUtils.getNewDoubleString(e2.getY(), 2));
            for (TextView tv : times2) {
                tv.setText(txt2);
            }
        }

        // MarkerView's refreshContent measures and lays out this view. The texts must be set first
        // so the marker size matches the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        // A fresh offset object is created on every call.
        MPPointF mOffset = new MPPointF();

        Chart chart = getChartView();
        float width = chart.getWidth();
        float height = chart.getHeight();

        // The marker's own size comes from the layout done in refreshContent.
        float offsetWidth = getWidth();
        float offsetHeight = getHeight();

        // The point is kept this padding (5 dp) in from the marker's nearest corner, so the dot
        // sits under the touched point.
        float padding = (float) YScreenUtils.dip2px(getContext(), 5.0);
        for (LinearLayout ll : lls) {
            ll.setVisibility(View.INVISIBLE);
        }

        // Example: chart width 1000, marker 300, padding 15, posX 800. Since 800 - 15 + 300 = 1085
        // > 1000, a right variant is used. The x offset is -285, so the marker spans 515 to 815.
        if (posX - padding + offsetWidth <= width) {
            if (posY - padding + offsetHeight <= height) {
                llLeftTop.setVisibility(View.VISIBLE);
                mOffset.x = -padding;
                mOffset.y = -padding;
            } else {
                llLeftBottom.setVisibility(View.VISIBLE);
                mOffset.x = -padding;
                // Bottom variants are used when the marker would overflow the chart height. They
                // lift the marker so its bottom edge sits padding below the point.
                mOffset.y = -(offsetHeight - padding);
            }
        } else {
            if (posY - padding + offsetHeight <= height) {
                llRightTop.setVisibility(View.VISIBLE);
                mOffset.x = -(offsetWidth - padding);
                mOffset.y = -padding;
            } else {
                llRightBottom.setVisibility(View.VISIBLE);
                mOffset.x = -(offsetWidth - padding);
                mOffset.y = -(offsetHeight - padding);
            }
        }
        return mOffset;
    }
}
