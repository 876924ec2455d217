/*
 * Shows a twelve-month line chart of per-month counts for one of five content categories, chosen
 * by a string posted on EventBus. The fragment registers for events when its view is created.
 * update maps "1" to "5" onto one of five member statistics requests. Each response callback
 * writes counts into the month-keyed map (and, for the video request, also map1), then calls
 * buildEntries to build chart entries, unless another category was chosen while it was on its
 * way. Entries follow list_month order, oldest month first and
 * current month last, and lineChart styles both data sets and labels the x axis to match. The
 * static type field picks the legend labels and whether the second line is drawn.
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
import com.owen.model.DubbEntity;
import com.owen.model.Evaluation;
import com.owen.model.ExerciseVideoEntity;
import com.owen.model.TuVideoEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LineChartFragment extends Fragment implements View.OnClickListener {
    private LineChart lineChart;
    protected TextView tvTitle;
    protected TextView tvTime;
    LineDataSet dataSet;
    LineDataSet dataSet2;
    int month;
    /**
     * Holds "1" to "12" three times over (36 entries), filled by initView. The x-axis formatter
     * reads indices month + 12 through month + 22, which land on the right month name without
     * modular arithmetic. Example for month 5: index 17 is "6" and index 24 is "1".
     */
    List<String> list = new ArrayList<>();
    List<Map<String, String>> list_px = new ArrayList<>();
    private CensusEntity censusEntity;
    private DubbEntity dubbEntity;
    private Evaluation evaluation;
    private ExerciseVideoEntity exerciseVideoEntity;
    private TuVideoEntity tuVideoEntity;
    /**
     * Scratch field shared by every response callback: the two-digit form of the map key currently
     * being compared.
     */
    String key1;
    /**
     * Static, so the last category string received is shared by every instance of this fragment.
     * buildEntries and lineChart read it and rely on update having set it before any response
     * arrives.
     */
    static String type;

    /**
     * Maps month number ("1" to "12") to a count as a decimal string. It feeds the first line, and
     * initView seeds every key with "0".
     */
    Map<String, String> map;
    /**
     * Same layout as map, but only the video list of the video response writes to it, and it is
     * plotted as the second line.
     */
    Map<String, String> map1;


    /**
     * Month keys in plotting order, from the month after the current one to the current month, so
     * the entry at x = i reads list_month.get(i - 1).
     */
    List<String> list_month = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each created view registers once and
        // unregisters when it is destroyed.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_line_chart, container, false);
        // initView must run before any event arrives, because it fills map, map1 and list_month,
        // which the callbacks and buildEntries index without null checks.
        initView(view);
        return view;
    }

    /**
     * Requests the e-book statistics and, on success, copies each record's count into map under
     * its month, then redraws. Only the "member_ebook_sed" argument is processed; any other value
     * leaves the maps and the chart untouched.
     */
    public void getdata(final String type) {
        BaseApi.request(BaseApi.createApiJava(Api.class).censusByMember(type, ""), new ObserverPack<CommonEntity<CensusEntity>>() {
            @Override
            public void onNext(CommonEntity<CensusEntity> t) {
                censusEntity = t.getData();
                if (censusEntity != null && censusEntity.getEbook() != null && "1".equals(LineChartFragment.type)) {
                    if (type.equals("member_ebook_sed")) {
                        for (int i = 0; i < censusEntity.getEbook().size(); i++) {
                            // Keys are "1" to "12", so a key below 10 is zero-padded (4 becomes
                            // "04") to match the two characters at indices 5 and 6 of
                            // getYearMonth, as in a yyyy-MM value. Replacing the value of an
                            // existing key is not a structural change to the HashMap, so writing
                            // during keySet iteration does not throw.
                            for (String key : map.keySet()) {
                                if (Integer.parseInt(key) < 10) {
                                    key1 = "0" + key;
                                } else {
                                    key1 = key;
                                }
                                // A record whose month matches no key is ignored. Months missing
                                // from the response keep the "0" that update reset them to. When
                                // two records share a month, the later record's count wins.
                                if (key1.equals(censusEntity.getEbook().get(i).getYearMonth().substring(5, 7))) {
                                    map.put(key, censusEntity.getEbook().get(i).getViewNum() + "");
                                }
                            }

                        }
                        // Called once after all records are merged, so the chart is rebuilt a
                        // single time per response.
                        buildEntries();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The toast appears only while the fragment still has a view; onNext makes no such
                // check.
                if (getView() != null) {
                    XToastUtil.showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Handles the video category, which fills two series using the same month matching as getdata:
     * the Ar list goes into map (first line) and the video list into map1 (second line). Nothing
     * is drawn unless getVideo is non-null, even when the Ar list has data.
     */
    private void doData(String s) {
        BaseApi.request(BaseApi.createApiJava(Api.class).videByMember(s, ""), new ObserverPack<CommonEntity<TuVideoEntity>>() {
            @Override
            public void onNext(CommonEntity<TuVideoEntity> t) {
                tuVideoEntity = t.getData();
                if (tuVideoEntity != null && tuVideoEntity.getVideo() != null && "2".equals(type)) {

                    if (tuVideoEntity.getAr() != null) {
                        for (int i = 0; i < tuVideoEntity.getAr().size(); i++) {
                            for (String key : map.keySet()) {
                                if (Integer.parseInt(key) < 10) {
                                    key1 = "0" + key;
                                } else {
                                    key1 = key;
                                }
                                if (key1.equals(tuVideoEntity.getAr().get(i).getYearMonth().substring(5, 7))) {
                                    map.put(key, tuVideoEntity.getAr().get(i).getViewNum() + "");
                                }
                            }

                        }
                    }
                    if (tuVideoEntity.getVideo() != null) {
                        for (int i = 0; i < tuVideoEntity.getVideo().size(); i++) {
                            for (String key : map1.keySet()) {
                                if (Integer.parseInt(key) < 10) {
                                    key1 = "0" + key;
                                } else {
                                    key1 = key;
                                }
                                if (key1.equals(tuVideoEntity.getVideo().get(i).getYearMonth().substring(5, 7))) {
                                    map1.put(key, tuVideoEntity.getVideo().get(i).getViewNum() + "");
                                }
                            }

                        }
                    }
                    // Type "2" is the only case where buildEntries keeps the second series, so map1
                    // reaches the chart only through this path.
                    buildEntries();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    XToastUtil.showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Same month merge as getdata, applied to the evaluation list and written into map only.
     */
    private void speakData(String s) {
        BaseApi.request(BaseApi.createApiJava(Api.class).speakByMember(s, ""), new ObserverPack<CommonEntity<Evaluation>>() {
            @Override
            public void onNext(CommonEntity<Evaluation> t) {
                evaluation = t.getData();
                if (evaluation != null && evaluation.getEvaluation() != null && "5".equals(type)) {
                    for (int i = 0; i < evaluation.getEvaluation().size(); i++) {
                        for (String key : map.keySet()) {
                            if (Integer.parseInt(key) < 10) {
                                key1 = "0" + key;
                            } else {
                                key1 = key;
                            }
                            if (key1.equals(evaluation.getEvaluation().get(i).getYearMonth().substring(5, 7))) {
                                map.put(key, evaluation.getEvaluation().get(i).getViewNum() + "");
                            }
                        }

                    }
                    buildEntries();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    XToastUtil.showToast(e.getMessage());
                }
            }
        });
    }
/**
 * Same month merge, applied to the exercise list; the result goes into map and only the first line
 * is drawn.
 */
private void hudongData(String s) {
    BaseApi.request(BaseApi.createApiJava(Api.class).exerciseByMember(s, ""), new ObserverPack<CommonEntity<ExerciseVideoEntity>>() {
        @Override
        public void onNext(CommonEntity<ExerciseVideoEntity> t) {
            exerciseVideoEntity = t.getData();
            if (exerciseVideoEntity != null && exerciseVideoEntity.getExercise() != null && "3".equals(type)) {
                for (int i = 0; i < exerciseVideoEntity.getExercise().size(); i++) {
                    for (String key : map.keySet()) {
                        if (Integer.parseInt(key) < 10) {
                            key1 = "0" + key;
                        } else {
                            key1 = key;
                        }
                        if (key1.equals(exerciseVideoEntity.getExercise().get(i).getYearMonth().substring(5, 7))) {
                            map.put(key, exerciseVideoEntity.getExercise().get(i).getViewNum() + "");
                        }
                    }

                }
                buildEntries();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (getView() != null) {
                XToastUtil.showToast(e.getMessage());
            }
        }
    });
}

    /**
     * Same month merge, applied to the dubbing list and written into map only.
     */
    private void peiyinData(String s) {
        BaseApi.request(BaseApi.createApiJava(Api.class).peiyinByMember(s, ""), new ObserverPack<CommonEntity<DubbEntity>>() {
            @Override
            public void onNext(CommonEntity<DubbEntity> t) {
                dubbEntity = t.getData();
                if (dubbEntity != null && dubbEntity.getDubbing() != null && "4".equals(type)) {
                    for (int i = 0; i < dubbEntity.getDubbing().size(); i++) {
                        for (String key : map.keySet()) {
                            if (Integer.parseInt(key) < 10) {
                                key1 = "0" + key;
                            } else {
                                key1 = key;
                            }
                            if (key1.equals(dubbEntity.getDubbing().get(i).getYearMonth().substring(5, 7))) {
                                map.put(key, dubbEntity.getDubbing().get(i).getViewNum() + "");
                            }
                        }

                    }
                    buildEntries();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    XToastUtil.showToast(e.getMessage());
                }
            }
        });
    }

    public static int getMonth() {
        // 使用Calendar获取当前日期的月份
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based (January is 0), so adding 1 gives 1 to 12, matching the map
        // keys.
        int month = calendar.get(Calendar.MONTH) + 1;
        return month;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops events from reaching this subscriber once its view and chart
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //接受参数进行解析
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(String str) {
        // Delivery is on the main thread, and type is stored before dispatch because the callbacks
        // read it later. Strings other than "1" to "5" still overwrite type but start no request,
        // so the chart keeps its last data.
        type = str;
        for (String key : map.keySet()) {
            map.put(key, "0");
            map1.put(key, "0");
        }
        if (type.equals("1")) {
            getdata("member_ebook_sed");
        } else if (type.equals("2")) {
            doData("member_video_sed");
        } else if (type.equals("3")) {
            hudongData("member_exercise_sed");
        } else if (type.equals("4")) {
            peiyinData("member_dubbing_sed");
        } else if (type.equals("5")) {
            speakData("member_evaluation_sed");
        }
    }

    private void initView(View view) {
        lineChart = (LineChart) view.findViewById(R.id.line_chart);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        // Fixed when the view is created; if the calendar month changes while the view lives, the
        // ordering and labels still use this value.
        month = getMonth();
        map = new HashMap<String, String>();
        map1 = new HashMap<String, String>();
        list_month = new ArrayList<>();
        // These two loops build list_month in rolling order. For month = 5, this loop adds 6
        // through 12 and the next adds 1 through 5, while both maps get every key from "1" to "12"
        // set to "0".
        for (int i = month + 1; i < 13; i++) {
            map.put(i + "", "0");
            map1.put(i + "", "0");
            list_month.add(i + "");
        }
        for (int i = 1; i < month + 1; i++) {
            map.put(i + "", "0");
            map1.put(i + "", "0");
            list_month.add(i + "");
        }
        // Three copies let the formatter read list.get(month + k) up to index 34 without going
        // past the end. list is initialised once per fragment, so a recreated view appends 36 more
        // entries, and those indices still return the same values.
        for (int i = 1; i < 13; i++) {
            list.add(i + "");
        }
        for (int i = 1; i < 13; i++) {
            list.add(i + "");
        }
        for (int i = 1; i < 13; i++) {
            list.add(i + "");
        }
    }

    /**
     * Turns both maps into entries at x = 1 to 12 in list_month order, so x = 12 is always the
     * current month. Every point carries a BaseItemData with today's date as yyyy.MM.dd and the
     * drawable for its series.
     */
    private void buildEntries() {

        Random rnd = new Random(SystemClock.uptimeMillis());
        List<Entry> values = new ArrayList<>();
        if (list_month != null) {
            for (int i = 1; i < 13; i++) {
                // parseInt needs each map value to be a decimal integer string; initView seeds "0"
                // and responses store getViewNum() + "". Example for month 5: x = 1 reads
                // map.get("6").
                values.add(new Entry(i, Integer.parseInt(map.get(list_month.get(i-1))), new BaseItemData(MyTime.getFormatNowTime("yyyy.MM.dd"), R.drawable.chart_bg_round1)));
            }
        }

        List<Entry> values1 = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            values1.add(new Entry(i, Integer.parseInt(map1.get(list_month.get(i-1))), new BaseItemData(MyTime.getFormatNowTime("yyyy.MM.dd"), R.drawable.chart_bg_round2)));
        }
        // Only type "2" plots the second series. For the other types values1 is emptied, so
        // dataSet2 has no points and draws no line.
        if (type.equals("1")||type.equals("3")||type.equals("4")||type.equals("5")) {
            values1.clear();
        }



        setListData(values, values1);
    }


    /**
     * The first argument becomes dataSet and the second becomes dataSet2.
     */
    private void setListData(List<Entry> values1, List<Entry> values2) {
        lineChart(lineChart, values1, values2);
    }

    /**
     * Rebuilds both data sets and restyles the whole chart on every call. type only chooses the
     * legend labels, and any value outside "1" to "4" gets the label used for "5".
     */
    private void lineChart(LineChart lineChart, List<Entry> values1, List<Entry> values2) {
        if (type.equals("1")) {
            dataSet = new LineDataSet(values1, "电子书");
            dataSet2 = new LineDataSet(values2, "电子书");
        } else if (type.equals("2")) {
            dataSet = new LineDataSet(values1, "Ar");
            dataSet2 = new LineDataSet(values2, "互动视频");
        } else if (type.equals("3")) {
            dataSet = new LineDataSet(values1, "互动练习本");
            dataSet2 = new LineDataSet(values2, "互动练习本");
        } else if (type.equals("4")) {
            dataSet = new LineDataSet(values1, "超级配音秀");
            dataSet2 = new LineDataSet(values2, "超级配音秀");
        } else {
            dataSet = new LineDataSet(values1, "口语练习场");
            dataSet2 = new LineDataSet(values2, "口语练习场");
        }


        // Both sets get identical styling except colour, which is shared by a line and its
        // circles. A dash with space length 0 draws as a solid line. The transparent highlight
        // colour leaves highlighting enabled but draws no visible highlight line.
        for (int i = 0; i < 2; i++) {
            LineDataSet set = i == 0 ? dataSet : dataSet2;
            int color = i == 0 ? 0xFFFF3249 : 0xFF20AFE9;
            set.setColor(color);
            //文字颜色
            set.setValueTextColor(Color.LTGRAY);
            set.setMode(LineDataSet.Mode.LINEAR);
            //不画坐标数值
            set.setDrawValues(false);
            set.setDrawCircles(true);
            //线宽
            set.setLineWidth(1f);
            //虚线
            set.enableDashedLine(1f, 0f, 0f);
            set.setCircleRadius(3f);
            set.setCircleColor(color);
            set.enableDashedHighlightLine(10f, 5f, 0f);
            set.setHighlightLineWidth(1f);
            //设置高亮
            set.setHighlightEnabled(true);
            set.setHighLightColor(Color.TRANSPARENT);
            set.setValueTextSize(9f);
            set.setDrawFilled(false);
        }
        // dataSet2 can be empty (every type except "2") but is still added to the chart data.
        LineData lineData = new LineData(dataSet, dataSet2);
        lineChart.setData(lineData);

        // The description position is measured from its text at 10 dp, but the description is
        // disabled below, so none of it is drawn.
        Paint p = new Paint();
        p.setTextSize(Utils.convertDpToPixel(10f));
        int width = Utils.calcTextWidth(p, "(/个数)");
        int height = Utils.calcTextHeight(p, "(/个数)");
        Description description = new Description();
        description.setText("(/个数)");
        description.setPosition(width + 1 + Utils.convertDpToPixel(3), height + 1);
        description.setTextColor(0xFF999999);
        description.setTextSize(10f);
        description.setEnabled(false);
        lineChart.setDescription(description);
        Legend mLegend = lineChart.getLegend();
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setDrawInside(false);
        mLegend.setEnabled(true);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //x轴分隔线
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(Color.parseColor("#ffF9E6B3"));
        xAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(9f);
        xAxis.setTextColor(Color.parseColor("#ff753A00"));
        // With minimum 1, granularity 1 and twelve forced labels, the labels fall on 1 to 12,
        // matching the entry x values.
        xAxis.setAxisMinimum(1);
        //设置x轴的间隔
        xAxis.setGranularity(1f);
        //自定义坐标名称：12个点依次显示从下个月起的月份，最后一个为本月
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // For value v from 1 to 11 this reads list.get(month + 11 + v), which is month + v
                // wrapped into 1 to 12; v = 12 returns the current month directly. Example with
                // month 5: v = 1 gives "6", and v = 8 gives list.get(24) = "1". Any other value,
                // including non-integers, gets an empty label.
                if (value == 1) {
                    return list.get(month + 12);
                }else if (value == 2) {
                    return list.get(month + 13);
                } else if (value == 3) {
                    return list.get(month + 14);
                } else if (value == 4) {
                    return list.get(month + 15);
                } else if (value == 5) {
                    return list.get(month + 16);
                } else if (value == 6) {
                    return list.get(month + 17);
                } else if (value == 7) {
                    return list.get(month +18);
                } else if (value == 8) {
                    return list.get(month + 19);
                } else if (value == 9) {
                    return list.get(month + 20);
                } else if (value == 10) {
                    return list.get(month + 21);
                } else if (value == 11) {
                    return list.get(month + 22);
                } else if (value == 12) {
                    return month + "";
                } else {
                    return "";
                }
            }
        });

        //总共12个点
        xAxis.setLabelCount(12, true);

        // Only the left axis shows values; the right axis is hidden.
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        //y坐标对齐图外
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //跟X轴保持一致
        leftAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        leftAxis.setTextSize(12f);
        leftAxis.setTextColor(Color.parseColor("#ff753A00"));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#ffF9E6B3"));
        lineChart.setVisibleXRangeMinimum(6);
        lineChart.setDrawBorders(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        // Touch stays on so a tapped point can be highlighted, while dragging, scaling and
        // double-tap zoom are off, keeping the whole 1 to 12 range in view.
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        // Redraws the chart with the new data and settings.
        lineChart.invalidate();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                break;
        }
    }

}
