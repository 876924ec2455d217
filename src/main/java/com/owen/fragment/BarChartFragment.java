/*
 * A fragment that shows per-resource usage statistics as horizontal bar charts, switching dataset
 * by a string posted on the default EventBus. An incoming "1" to "4" or any other string selects
 * one of five backend queries, shows one of two charts and remembers the choice in type. Each
 * request's callback stores its entity in a field and, if the list is present and its selection
 * is still the current one, rebuilds the visible chart. The axis label formatters run at draw
 * time and read type and those fields, so the stored type must match the entity being drawn. The
 * first chart shows two grouped series (count and during/duration), and the second shows one
 * count series with bars spaced ten units apart.
 */
package com.owen.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.owen.Api;
import com.owen.R;
import com.owen.model.CensusEntity;
import com.owen.model.DubbEntity;
import com.owen.model.Evaluation;
import com.owen.model.ExerciseVideoEntity;
import com.owen.model.TuVideoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统计柱状图fragment
 */
public class BarChartFragment extends Fragment implements View.OnClickListener {
    /**
     * Grouped two-series chart used for types "1", "2" and "4"; its axes and formatters are set
     * once in initView and only its data is replaced later.
     */
    private HorizontalBarChart chart;
    /**
     * Single-series chart used for type "3" and any unrecognised type; unlike chart, it is fully
     * reconfigured on every initdata1 call.
     */
    private HorizontalBarChart chart1;
    protected TextView tvTitle;
    protected TextView tvTime;
    /**
     * Last string received by update; every chart formatter reads it when labels are drawn, so
     * changing it changes how existing bars are labelled.
     */
    private String type;
    /**
     * Latest response for each category is kept here so that label formatters, which only get an x
     * value, can look up the resource name by index.
     */
    CensusEntity censusEntity;
    TuVideoEntity tuVideoEntity;
    DubbEntity dubbEntity;
    ExerciseVideoEntity exerciseVideoEntity;
    Evaluation evaluation;
    protected View rootView;
    String key1;

    /**
     * Registers with EventBus before building the charts so that update can start receiving type
     * strings as soon as the view exists. The registration outlives the view, which the options
     * recreate, and onDestroy releases it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_barchart_horizontal,
                container, false);
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice, which would happen when the view is created again for this fragment
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init() {

    }


    private void initView(View rootView) {
        chart = rootView.findViewById(R.id.horizontalBarChart);
        chart1 = rootView.findViewById(R.id.horizontalBarChart1);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        // Only chart gets its static axis, legend and formatter setup here; chart1 is configured
        // inside initdata1 when data arrives.
        initHorizontalBarPyVideo(chart);
    }

    /**
     * Any String posted to the default bus lands here on the main thread, and the value is stored
     * in type before the request is made so the callbacks and formatters see the same selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(String msg) {
        type = msg;
        // For example "3" hides chart and shows chart1, then loads exercise data, which later goes
        // through initdata1.
        if (type.equals("1")) {
            chart1.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            getdata();
        } else if (type.equals("2")) {
            chart1.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            doData();
        } else if (type.equals("3")) {
            chart1.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
            hudongdata();
        } else if (type.equals("4")) {
            chart1.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            dubData();
        } else {
            chart1.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
            speakdata();
        }

    }

    //获取电子课本数据
    public void getdata() {
        // Queries with a fixed key and an empty second argument; the response is handled
        // asynchronously, so initData runs later, not before this method returns.
        BaseApi.request(BaseApi.createApiJava(Api.class).censusByMember("member_ebook_ses", ""),
                new ObserverPack<CommonEntity<CensusEntity>>() {
            @Override
            public void onNext(CommonEntity<CensusEntity> entity) {
                censusEntity = entity.getData();
                // The chart is only rebuilt when the list is present and this selection is still
                // the current one; a null body or list, or a reply that arrives after another
                // selection, leaves whatever chart is currently shown unchanged.
                if (censusEntity != null && censusEntity.getEbook() != null && type.equals("1")) {
                    initData();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The toast is skipped once the fragment has no view, so a request that fails
                // after the screen is gone shows nothing.
                if (getView() != null) {
                    XToastUtil.showToast(e.getMessage());
                }
            }
        });
    }

    //获取互动数据
    public void hudongdata() {
        // Same pattern as getdata, but the result goes to initdata1 and chart1 instead of the
        // grouped chart.
        BaseApi.request(BaseApi.createApiJava(Api.class).exerciseByMember("member_exercise_ses", ""),
                new ObserverPack<CommonEntity<ExerciseVideoEntity>>() {
            @Override
            public void onNext(CommonEntity<ExerciseVideoEntity> entity) {
                exerciseVideoEntity = entity.getData();
                if (exerciseVideoEntity != null && exerciseVideoEntity.getExercise() != null && type.equals("3")) {
                    initdata1();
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

    //获取口语数据
    public void speakdata() {
        // Spoken evaluation data also feeds initdata1, which chooses between exercise and
        // evaluation lists by checking whether type is "3".
        final String requested = type;
        BaseApi.request(BaseApi.createApiJava(Api.class).speakByMember("member_evaluation_ses", ""),
                new ObserverPack<CommonEntity<Evaluation>>() {
            @Override
            public void onNext(CommonEntity<Evaluation> entity) {
                evaluation = entity.getData();
                if (evaluation != null && evaluation.getEvaluation() != null && type.equals(requested)) {
                    initdata1();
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

    //视频数据
    public void doData() {
        // Video data is drawn with the grouped chart through initData, taking the type "2" branch
        // there.
        BaseApi.request(BaseApi.createApiJava(Api.class).videByMember("member_video_ses", ""),
                new ObserverPack<CommonEntity<TuVideoEntity>>() {
            @Override
            public void onNext(CommonEntity<TuVideoEntity> entity) {
                tuVideoEntity = entity.getData();
                if (tuVideoEntity != null && tuVideoEntity.getVideo() != null && type.equals("2")) {
                    initData();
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

    //配音数据
    public void dubData() {
        // Dubbing data is drawn through initData's type "4" branch, which reads getDuration rather
        // than getDuring.
        BaseApi.request(BaseApi.createApiJava(Api.class).peiyinByMember("member_dubbing_ses", ""),
                new ObserverPack<CommonEntity<DubbEntity>>() {
            @Override
            public void onNext(CommonEntity<DubbEntity> entity) {
                dubbEntity = entity.getData();
                if (dubbEntity != null && dubbEntity.getDubbing() != null && type.equals("4")) {
                    initData();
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
     * Builds chart1 with one series whose bars sit at x = index * 10, choosing the exercise list
     * when type is "3" and the evaluation list otherwise. It expects the chosen entity and its
     * list to be non-null, which the request callbacks check before calling it.
     */
    public void initdata1() {
        chart1.setDrawBarShadow(false);
        chart1.setDrawValueAboveBar(true);
        chart1.getDescription().setEnabled(false);
        chart1.setMaxVisibleValueCount(60);
        chart1.setPinchZoom(false);
        chart1.setDrawGridBackground(false);
        XAxis xAxis = chart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.parseColor("#ff753A00"));
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.parseColor("#ffF9E6B3"));
        xAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        // A granularity of 10 matches the x spacing of the entries below, so one label is produced
        // per bar rather than at fractional positions.
        xAxis.setGranularity(10F);
        xAxis.setTextSize(8);
        xAxis.mLabelWidth = 200;
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (type.equals("3")) {
                    // Labels map back by dividing by ten: a bar at x = 20 gives index 2, and the
                    // range check against size * 10 keeps the index within the list. Example with
                    // 3 items: 0 to 29.99 is accepted and 30 returns "".
                    if (value >= 0 && value < (exerciseVideoEntity.getExercise().size() * 10)) {
                        List<ExerciseVideoEntity.ExerciseBean> exercise = exerciseVideoEntity.getExercise();
                        int index = (int) value / 10;
                        // An empty resource name gives an empty label instead of a blank string
                        // fetched from the list.
                        if (!TextUtils.isEmpty(exercise.get(index).getResName())) {
                            return exerciseVideoEntity.getExercise().get(index).getResName();
                        }
                    }
                    return "";
                } else {
                    if (value >= 0 && value < (evaluation.getEvaluation().size() * 10)) {
                        List<Evaluation.EvaluationBean> evaluation1 = evaluation.getEvaluation();
                        int index = (int) value / 10;
                        if (!TextUtils.isEmpty(evaluation1.get(index).getResName())) {
                            return evaluation.getEvaluation().get(index).getResName();
                        }
                    }
                    return "";
                }
            }
        });
        YAxis leftAxis = chart1.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        // The left axis is turned off, so the value scale comes only from the right axis, drawn
        // inside the chart and starting at zero.
        leftAxis.setEnabled(false);
        chart1.getAxisLeft().setEnabled(false);
        YAxis rightAxis = chart1.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        rightAxis.setTextSize(10);
        rightAxis.setTextColor(Color.parseColor("#ff753A00"));
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(Color.parseColor("#ffF9E6B3"));
        rightAxis.setAxisMinimum(0f);
        chart1.setFitBars(true);
        chart1.animateY(2500);
        Legend l = chart1.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        if (type.equals("3")) {
            for (int i = 0; i < exerciseVideoEntity.getExercise().size(); i++) {
                float value = exerciseVideoEntity.getExercise().get(i).getViewTimes();
                // Entries are spaced by ten, so bar i sits at 10*i; this spacing must stay in step
                // with the formatter's value / 10 and with the bar width below.
                yVals1.add(new BarEntry(i * 10, value));
            }
        } else {
            for (int i = 0; i < evaluation.getEvaluation().size(); i++) {
                float value = evaluation.getEvaluation().get(i).getViewTimes();
                yVals1.add(new BarEntry(i * 10, value));
            }
        }

        chart1.setDrawBorders(false);
        chart1.setDrawGridBackground(false);
        chart1.setDoubleTapToZoomEnabled(false);
        chart1.setTouchEnabled(true);
        chart1.setScaleEnabled(false);
        chart1.setScaleYEnabled(true);
        chart1.setFitBars(true);
        chart1.setDragEnabled(true);
        chart1.setDrawBarShadow(false);
        chart1.setDragDecelerationEnabled(true);
        // When chart1 already holds a data set, its values are swapped in place and the chart is
        // notified; the styling in the else branch is only applied the first time.
        if (chart1.getData() != null &&
                chart1.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart1.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            chart1.getData().notifyDataChanged();
            chart1.notifyDataSetChanged();
        } else {
            // The first build creates the only data set, which the reuse branch above later reads
            // as index 0.
            BarDataSet set2 = new BarDataSet(yVals1, "次数");
            set2.setGradientColor(0xFF20AFE9, 0xFF20AFE9);//渐变色
            set2.setDrawIcons(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set2);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A width of 6 on a spacing of 10 leaves a 4-unit gap between neighbouring bars.
            data.setBarWidth(6f);
            chart1.setData(data);
        }
    }

    /**
     * Builds the grouped chart from the entity that matches type, one count bar and one time bar
     * per item at x = index. The second series is during or duration divided by 60, for example
     * 150 becomes 2.5; for types "3" and the fallback it is all zeros, so only the count bars
     * carry values.
     */
    private void initData() {
        int dataPoints = 2;
        Random r = new Random(SystemClock.uptimeMillis());
        List<BarEntry> yVals1 = new ArrayList<BarEntry>();
        List<BarEntry> yVals2 = new ArrayList<BarEntry>();
        if (type.equals("1")) {
            for (int i = 0; i < censusEntity.getEbook().size(); i++) {
                float value = censusEntity.getEbook().get(i).getViewTimes();
                yVals1.add(new BarEntry(i, value));
            }
            for (int i = 0; i < censusEntity.getEbook().size(); i++) {
                float value = censusEntity.getEbook().get(i).getDuring() / 60.0f;
                yVals2.add(new BarEntry(i, value));
            }
        } else if (type.equals("2")) {
            for (int i = 0; i < tuVideoEntity.getVideo().size(); i++) {
                float value = tuVideoEntity.getVideo().get(i).getViewTimes();
                yVals1.add(new BarEntry(i, value));
            }
            for (int i = 0; i < tuVideoEntity.getVideo().size(); i++) {
                float value = tuVideoEntity.getVideo().get(i).getDuring() / 60.0f;
                yVals2.add(new BarEntry(i, value));
            }
        } else if (type.equals("3")) {
            for (int i = 0; i < exerciseVideoEntity.getExercise().size(); i++) {
                float value = exerciseVideoEntity.getExercise().get(i).getViewTimes();
                yVals1.add(new BarEntry(i, value));
            }
            for (int i = 0; i < exerciseVideoEntity.getExercise().size(); i++) {
                float value = 0f;
                yVals2.add(new BarEntry(i, value));
            }
        } else if (type.equals("4")) {
            for (int i = 0; i < dubbEntity.getDubbing().size(); i++) {
                float value = dubbEntity.getDubbing().get(i).getViewTimes();
                yVals1.add(new BarEntry(i, value));
            }
            for (int i = 0; i < dubbEntity.getDubbing().size(); i++) {
                float value = dubbEntity.getDubbing().get(i).getDuration() / 60.0f;
                yVals2.add(new BarEntry(i, value));
            }
        } else {
            for (int i = 0; i < evaluation.getEvaluation().size(); i++) {
                float value = evaluation.getEvaluation().get(i).getViewTimes();
                yVals1.add(new BarEntry(i, value));
            }
            for (int i = 0; i < evaluation.getEvaluation().size(); i++) {
                float value = 0f;
                yVals2.add(new BarEntry(i, value));
            }
        }

        BarDataSet set1, set2;
        // set1 holds the counts and set2 the time values; their order here sets which bar comes
        // first inside each group.
        set1 = new BarDataSet(yVals1, "次数");
        set2 = new BarDataSet(yVals2, "时长(/h)");
        set1.setGradientColor(0xFFFF3249, 0xFFFF3249);//渐变色
        set2.setGradientColor(0xFF20AFE9, 0xFF20AFE9);//渐变色
        int color = 0;
        // The loop runs exactly twice, styling set1 on the first pass and set2 on the second with
        // a different colour; highlighting is off for both, so taps do not mark bars.
        for (int i = 0; i < 2; i++) {// 设置两个柱子的颜色
            if (i == 0) {
                color = 0xFFFF4444;
                set1.setColor(color);
                set1.setValueTextColor(Color.LTGRAY);// 设置countValue的颜色
                set1.setDrawValues(true);// 设置true，柱子上方显示次数，false不显示
                set1.setHighlightEnabled(false);// 设置点击高亮
                set1.setHighLightColor(0);// 设置点击高亮颜色或阴影
                set1.setValueTextSize(9f);// 设置柱子countValue字体大小
                set1.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // Prints the raw float, so a count of 3 shows as "3.0".
                        return "" + value;
                    }

                });
                set1.setBarBorderWidth(1f); // 边框粗细
                set1.setBarBorderColor(color); // 边框颜色
            } else if (i == 1) {
                color = 0xFF20AFE9;
                set2.setColor(color);
                set2.setValueTextColor(Color.LTGRAY);// 设置countValue的颜色
                set2.setDrawValues(true);// 设置true，柱子上方显示次数，false不显示
                set2.setHighlightEnabled(false);// 设置点击高亮
                set2.setHighLightColor(0);// 设置点击高亮颜色或阴影
                set2.setValueTextSize(9f);// 设置柱子countValue字体大小
                set2.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return "" + value;
                    }

                });
                set2.setBarBorderWidth(1f); // 边框粗细
                set2.setBarBorderColor(color); // 边框颜色
            }
        }

        BarData data = new BarData(set1, set2);
        data.setBarWidth(0.6f); // 柱子宽度设置
        // With two data sets the width is 0.8 / 2 - 0.05 = 0.35, and this value replaces the 0.6
        // set just above.
        float barWidth = 0.8f / (float) dataPoints - 0.05f;
        data.setBarWidth(barWidth);
        // groupBars needs at least two data sets and a known bar width. The group width is (0.35 +
        // 0.05) * 2 + 0.2 = 1.0, so each item's pair of bars fills exactly one x unit from 0. That
        // matches the axis granularity of 1 and the centred labels set in
        // initHorizontalBarPyVideo.
        data.groupBars(0f, 0.2f, 0.05f);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.parseColor("#ff753A00"));
        chart.setDrawBorders(false);//边框
        chart.setDrawGridBackground(false);
        chart.setVisibleXRangeMinimum(3f);//x轴的值
        chart.setDoubleTapToZoomEnabled(false);
        chart.setTouchEnabled(true);
        chart.setScaleEnabled(false);
        chart.setScaleYEnabled(true);
        chart.setFitBars(true);
        chart.setDragEnabled(true);
        chart.setDrawBarShadow(false);
        chart.setDragDecelerationEnabled(true);
        // Setting new data replaces the previous BarData entirely, and invalidate redraws at once,
        // unlike chart1 which relies on its animation.
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * One-time setup of the grouped chart's legend, axes and formatters; the formatters contain no
     * data themselves but read type and the entity fields each time the chart draws.
     */
    private void initHorizontalBarPyVideo(BarChart chart) {
        Description description = new Description();
        description.setText("(/月)");
        description.setPosition(100f, 40f);
        description.setTextColor(0xFF999999);
        description.setTextSize(10f);
        // The description is built and positioned but disabled, so no description text is drawn.
        description.setEnabled(false);
        chart.setDescription(description);
        Legend legend = chart.getLegend();
        //设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormLineWidth(6);
        legend.setDrawInside(false);
        legend.setEnabled(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.parseColor("#ffF9E6B3"));
        xAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        xAxis.setTextSize(10);
        xAxis.mLabelWidth = 180;//调整间距
        // Starting the axis at 0 with granularity 1 and centred labels lines each label up with
        // one group built by groupBars, whose groups each span one unit.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);//设置标签是否居中,有一些统计图会希望标签位于轴的中间位置，而不是最后的位置
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Each branch checks the entity and its list for null before indexing, so labels
                // are requested safely before data arrives and come back empty. Values outside 0
                // to size - 1 also give "".
                if (type.equals("1")) {
                    if (censusEntity != null && censusEntity.getEbook() != null && value >= 0 && value < censusEntity.getEbook().size()) {
                        return censusEntity.getEbook().get((int) value).getResName();
                    }
                    return "";
                } else if (type.equals("2")) {
                    if (tuVideoEntity != null && tuVideoEntity.getVideo() != null && value >= 0 && value < tuVideoEntity.getVideo().size()) {
                        return tuVideoEntity.getVideo().get((int) value).getResName();
                    }
                    return "";
                } else if (type.equals("3")) {
                    if (exerciseVideoEntity != null && exerciseVideoEntity.getExercise() != null && value >= 0 && value < exerciseVideoEntity.getExercise().size()) {
                        return exerciseVideoEntity.getExercise().get((int) value).getResName();
                    }
                    return "";
                } else if (type.equals("4")) {
                    if (dubbEntity != null && dubbEntity.getDubbing() != null && value >= 0 && value < dubbEntity.getDubbing().size()) {
                        return dubbEntity.getDubbing().get((int) value).getResName();
                    }
                    return "";
                } else if (type.equals("5")) {
                    // This branch divides by ten, the same spacing used for chart1 entries, so x =
                    // 30 maps to evaluation index 3.
                    if (evaluation != null && evaluation.getEvaluation() != null && value >= 0 && value < (evaluation.getEvaluation().size() * 10)) {
                        return evaluation.getEvaluation().get((int) value / 10).getResName();
                    }
                    return "";
                } else {
                    return "";
                }
            }
        });
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        rightAxis.setTextSize(10);
        rightAxis.setTextColor(Color.parseColor("#ff753A00"));
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(Color.parseColor("#ffF9E6B3"));
        rightAxis.setAxisMinimum(0f);
        ArrayList<String> arrayList = new ArrayList<>();
        // Right-axis labels are the raw float text, for example "12.0".
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return value + "";
            }
        });
        // The chart keeps a visible x span of at least 3 units even when fewer items are loaded.
        chart.setVisibleXRangeMinimum(3);
        chart.setDrawBorders(false);
        //隐藏表格颜色
        chart.setDrawGridBackground(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setTouchEnabled(true);
        chart.setScaleEnabled(false);
        chart.setScaleYEnabled(true);
        chart.setFitBars(true);
        chart.setDragEnabled(true);
        chart.setDrawBarShadow(false);
        chart.setDragDecelerationEnabled(true);
    }

    /**
     * Clicks on tvTime arrive here, but the method only reads the view id and takes no action.
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }
}
