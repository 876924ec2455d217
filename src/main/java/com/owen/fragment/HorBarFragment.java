/*
 * Page of the school report that shows one assessment category as a horizontal bar chart: one bar
 * per item with its score, labelled with the item's title. The category comes from the report's
 * category strip, whose rows post the tapped InScoolEntity.ListBeanX on the default EventBus; this
 * fragment listens while its view exists and redraws for every category posted. Bars sit ten
 * units apart (item i at x = 10 * i) so that the axis labels map back to items by x / 10.
 */
package com.owen.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.owen.model.InScoolEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class HorBarFragment extends Fragment {
    private static final int SPACING = 10;

    private HorizontalBarChart chart;
    private TextView tvTitle;
    /**
     * Items of the category on screen; the axis formatter reads their titles.
     */
    private List<InScoolEntity.ListBean> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tvTitle = new TextView(inflater.getContext());
        tvTitle.setText("测评成绩");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setTextColor(0xFF753A00);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chart = new HorizontalBarChart(inflater.getContext());
        root.addView(chart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        initChart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initChart() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.parseColor("#ff753A00"));
        xAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        xAxis.setGranularity(SPACING);
        xAxis.setTextSize(8f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value / SPACING;
                if (value >= 0 && index < items.size() && !TextUtils.isEmpty(items.get(index).getTitle())) {
                    return items.get(index).getTitle();
                }
                return "";
            }
        });
        chart.getAxisLeft().setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextColor(Color.parseColor("#ff753A00"));
        rightAxis.setGridColor(Color.parseColor("#ffF9E6B3"));
        rightAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        chart.setFitBars(true);
    }

    /**
     * A category with no items clears the chart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategorySelected(InScoolEntity.ListBeanX category) {
        if (chart == null) {
            return;
        }
        if (!TextUtils.isEmpty(category.getName())) {
            tvTitle.setText(category.getName());
        }
        items = category.getList() == null ? new ArrayList<>() : category.getList();
        chart.clear();
        if (items.isEmpty()) {
            chart.invalidate();
            return;
        }
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            entries.add(new BarEntry(i * SPACING, items.get(i).getScore()));
        }
        BarDataSet set = new BarDataSet(entries, "分数");
        set.setDrawIcons(false);
        set.setColor(0xFF20AFE9);
        BarData data = new BarData(set);
        data.setValueTextSize(10f);
        // 9 of every 10 units are bar, leaving a one-unit gap between bars.
        data.setBarWidth(SPACING - 1);
        chart.setData(data);
        chart.animateY(1000);
        chart.invalidate();
    }
}
