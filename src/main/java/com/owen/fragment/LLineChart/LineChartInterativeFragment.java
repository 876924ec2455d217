/*
 * Shows a twelve-month line chart of counts that ends at the current month. Creating the view
 * registers the fragment for EventBus title updates, builds the month tables (map from month
 * number to count string, list_month in chart order, and list holding three copies of 1–12 for
 * axis labels), then requests the e-book census and stores the result in censusEntity. doData
 * merges ebook view counts into map by month and calls buildEntries, which turns map into
 * entries 1–12 and passes them to lineChart for styling and drawing. The registration made in
 * onCreateView is released in onDestroyView.
 */
package com.owen.fragment.LLineChart;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.msdy.base.entity.BaseItemData;
import com.msdy.base.utils.MyTime;
import com.owen.Api;
import com.owen.R;
import com.owen.model.CensusEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LineChartInterativeFragment extends Fragment implements View.OnClickListener {
    private LineChart lineChart;
    protected TextView tvTitle;
    /**
     * Holds "1" to "12" three times over (36 entries), so the axis formatter can read up to index
     * month + 22 (34 when month is 12) without wrapping.
     */
    List<String> list = new ArrayList<>();
    String key1;
    /**
     * Unpadded month number ("1" to "12") to that month's count as a string; every key starts at
     * "0" so buildEntries can parse all twelve.
     */
    Map<String, String> map;
    List<Map<String, String>> list_px = new ArrayList<>();
    /**
     * Month numbers in chart order, oldest first: with month 5 it is 6, 7, …, 12, 1, …, 5, so the
     * last point is the current month.
     */
    List<String> list_month = new ArrayList<>();
    /**
     * Current month, 1 to 12, set once in initView.
     */
    int month;
    protected TextView tvTime;
    private CensusEntity censusEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so the two calls must stay matched.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_line_chart, container, false);
        initView(view);
        return view;
    }

    /**
     * The response is stored in censusEntity and, when it holds the ebook list, drawn through
     * doData and buildEntries.
     */
    public void getdata(String censusType) {
        BaseApi.request(BaseApi.createApiJava(Api.class).censusByMember(censusType, ""), new ObserverPack<CommonEntity<CensusEntity>>() {
            @Override
            public void onNext(CommonEntity<CensusEntity> entity) {
                censusEntity = entity.getData();
                if (censusEntity != null && censusEntity.getEbook() != null) {
                    doData(censusType);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Toasts only while the fragment still has a view, so an error that arrives after
                // the view is gone shows nothing.
                if (getView() != null) {
                    XToastUtil.showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Needs censusEntity and map to be set first. For each ebook record it pads every month key to
     * two digits and compares it with characters 5–6 of yearMonth; key "3" becomes "03", matches a
     * record whose month part is "03", and map["3"] gets that record's view count. Any other type
     * does nothing.
     */
    private void doData(String type) {
        if (type.equals("member_ebook_sed")) {

            for (int i = 0; i < censusEntity.getEbook().size(); i++) {
                for (String key : map.keySet()) {

                    if (Integer.parseInt(key) < 10) {
                        key1 = "0" + key + "";
                    } else {
                        key1 = key;
                    }
                    if (key1.equals(censusEntity.getEbook().get(i).getYearMonth().substring(5, 7))) {
                        map.put(key, "" + censusEntity.getEbook().get(i).getViewNum());
                    }
                }
            }
            buildEntries();
        }
    }

    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
     */
    public static int getMonth() {
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        return (month + 1);
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * String events are delivered on the main thread, which setText requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(String event) {
        tvTitle.setText(event);
    }

    private void initView(View view) {
        lineChart = (LineChart) view.findViewById(R.id.line_chart);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        month = getMonth();
        map = new HashMap<>();
        list_month = new ArrayList<>();
        // Adds the months after the current one first, then 1 up to the current month, so both map
        // and list_month end at now.
        for (int i = month + 1; i < 13; i++) {
            map.put(i + "", "0");
            list_month.add(i + "");
        }
        for (int i = 1; i < month + 1; i++) {
            map.put(i + "", "0");
            list_month.add(i + "");
        }
        for (int i = 1; i < 13; i++) {
            list.add(i + "");
        }
        for (int i = 1; i < 13; i++) {
            list.add(i + "");
        }
        for (int i = 1; i < 13; i++) {
            list.add(i + "");
        }

        getdata("member_ebook_sed");
    }


    private void buildEntries() {
        Random r = new Random(SystemClock.uptimeMillis());
        List<Entry> yVals1 = new ArrayList<>();
        // x runs 1 to 12 and y is map's count for list_month[x - 1], so x = 12 is always the
        // current month; parseInt throws if a stored count is not an integer string.
        for (int i = 1; i < 13; i++) {

            yVals1.add(new Entry(i, Integer.parseInt(map.get(list_month.get(i - 1) + "")), new BaseItemData(MyTime.getFormatNowTime(
                    "yyyy.MM.dd"), R.drawable.chart_bg_round1)));
        }
        List<Entry> yVals2 = new ArrayList<>();

        setListData(yVals1, yVals2);
    }

    private void setListData(List<Entry> yValues, List<Entry> yValues2) {
        lineChart(lineChart, yValues, yValues2);
    }

    private void lineChart(LineChart lineChar, List<Entry> listData, List<Entry> listData2) {
        LineDataSet set1, set2;

        set1 = new LineDataSet(listData, "互动视频");
        set2 = new LineDataSet(listData2, "AR视频");

        // Both sets get identical styling; only index 1 switches to set2 and its colour.
        for (int i = 0; i < 2; i++) {

            LineDataSet dataSet = set1;
            int color = 0xffff3249;
            if (i == 1) {
                dataSet = set2;
                color = 0xff20afe9;
            }

            dataSet.setColor(color);
            dataSet.setValueTextColor(Color.LTGRAY);
            dataSet.setMode(LineDataSet.Mode.LINEAR);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(true);
            dataSet.setLineWidth(1f);
            dataSet.enableDashedLine(1, 0, 0);
            dataSet.setCircleRadius(3f);
            dataSet.setCircleColor(color);
            dataSet.enableDashedHighlightLine(10f, 5f, 0f);
            dataSet.setHighlightLineWidth(1f);
            dataSet.setHighlightEnabled(true);
            // Highlighting stays enabled for touch, but its line is transparent, so a tap selects
            // a point without drawing a visible crosshair.
            dataSet.setHighLightColor(Color.TRANSPARENT);
            dataSet.setValueTextSize(9f);
            dataSet.setDrawFilled(false);
        }
        LineData data = new LineData(set1, set2);
        lineChar.setData(data);

        Paint textPaint = new Paint();
        textPaint.setTextSize(Utils.convertDpToPixel(10f));
        int width = Utils.calcTextWidth(textPaint, "(/个数)");
        int height = Utils.calcTextHeight(textPaint, "(/个数)");
        Description description = new Description();//图表的备注描述
        description.setText("(/个数)");
        description.setPosition(width + 1 + Utils.convertDpToPixel(3f), height + 1);
        description.setTextColor(0xff999999);
        description.setTextSize(10f);
        // Text and position are configured, but the description is disabled and never drawn.
        description.setEnabled(false);
        lineChar.setDescription(description);


        Legend legend = lineChar.getLegend();//图例
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setDrawInside(false);//图例是否绘制在图表里面
        legend.setEnabled(false);//不显示图例

        XAxis xAxis = lineChar.getXAxis();//x轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(Color.parseColor("#ffF9E6B3"));
        xAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#ff753A00"));
        xAxis.setAxisMinimum(1f);
        xAxis.setGranularity(1f);
        // Returns the same month that list_month holds at x: for 1–11 it reads list at month + 11
        // + x, which is ((month + x - 1) % 12) + 1; with month 5, x = 1 reads index 17, "6". x =
        // 12 returns month itself, and any other value prints as a plain integer.
        xAxis.setValueFormatter(new ValueFormatter() {//设置标签文字
            @Override
            public String getFormattedValue(float value) {
                if (value == 1.0f) {
                    return list.get(month + 12);
                } else if (value == 2.0f) {
                    return list.get(month + 13);
                } else if (value == 3.0f) {
                    return list.get(month + 14);
                } else if (value == 4.0f) {
                    return list.get(month + 15);
                } else if (value == 5.0f) {
                    return list.get(month + 16);
                } else if (value == 6.0f) {
                    return list.get(month + 17);
                } else if (value == 7.0f) {
                    return list.get(month + 18);
                } else if (value == 8.0f) {
                    return list.get(month + 19);
                } else if (value == 9.0f) {
                    return list.get(month + 20);
                } else if (value == 10.0f) {
                    return list.get(month + 21);
                } else if (value == 11.0f) {
                    return list.get(month + 22);
                } else if (value == 12.0f) {
                    return month + "";
                } else return (int) value + "";
            }
        });
        // Forces exactly 12 evenly spaced labels, one per x starting from the axis minimum of 1.
        xAxis.setLabelCount(12, true);

        lineChar.getAxisRight().setEnabled(false);//右边不显示

        YAxis leftYAxis = lineChar.getAxisLeft();
        leftYAxis.setEnabled(true);
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftYAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        leftYAxis.setTextSize(12f);
        leftYAxis.setTextColor(Color.parseColor("#ff753A00"));
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(Color.parseColor("#ffF9E6B3"));

        // Dragging and scaling are off below, so the user can only tap to highlight points.
        lineChar.setVisibleXRangeMinimum(6);
        lineChar.setDrawBorders(false);//不画边框
        lineChar.setDrawGridBackground(false);
        lineChar.setDoubleTapToZoomEnabled(false);//双击是否能放大
        lineChar.setTouchEnabled(true);//可与用户交互
        lineChar.setDragEnabled(false);//不可拖拽
        lineChar.setScaleEnabled(false);//禁止缩放
        lineChar.invalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:

                break;
        }
    }
}
