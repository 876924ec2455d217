/*
 * Shows one learner's report: a name and avatar from the launching Intent, and two panels that the
 * assessment/study radio group switches between. The assessment panel pairs a horizontal category
 * list with a horizontal bar chart of item scores. The study panel swaps line, bar and sometimes
 * pie chart fragments in a pager and broadcasts the chosen option as a string over EventBus.
 * initData asks the presenter for data, and the presenter answers through setdata. From then on,
 * the fields data, page (the entity shown) and current (the category picked in that entity) decide
 * every list and chart redraw.
 */
package com.owen.ui.schoolLearnReport;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.owen.R;
import com.owen.adapter.DefaultFragmentAdapter;
import com.owen.base.BaseActivity;
import com.owen.fragment.BarChartFragment;
import com.owen.fragment.LLineChart.LineChartFragment;
import com.owen.fragment.PieChartFragment;
import com.owen.holder.TypeNameHolder;
import com.owen.model.InScoolEntity;
import com.owen.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_new_school_learn_report)
public class NewSchoolLearnReportActivity extends BaseActivity<SchoolLearnReportPresenter> implements View.OnClickListener,SchoolLearnReportView {

    private ImageView school_headtop;
    private ImageView school_headimg;
    private TextView tv_name;
    private ImageView school_learn_report_left;
    private ImageView school_learn_report_right;
    private RadioGroup radio_group_5;
    private RadioButton radio_group5_1;
    private RadioButton radio_group5_2;
    private RadioButton radio_group5_3;
    private RadioButton radio_group5_4;
    private RadioButton radio_group5_5;
    private RadioGroup radio_gropu_2;
    private RadioButton radio_button_assessment;
    private RadioButton radio_button_study;
    private HorizontalBarChart chart;
    protected XRecyclerView recyclerView;
    private LinearLayout ll_pgbg;
    private LinearLayout ll_xxbg;
    private List<Fragment> fList;
    private DefaultFragmentAdapter adapter;
    LineChartFragment lineChartFragment;
    BarChartFragment barChartFragment;
    PieChartFragment pieChartFragment;
    private NoScrollViewPager viewPager;
    List<InScoolEntity> data;
    private String typeWay = "school";
    private String type = null;
    private String model = null;
    private String date = null;
    private String userId = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onGetStickyEvent receive category selections posted as
        // InScoolEntity.ListBeanX on the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Assumes setdata has already stored a non-empty data list and that page is valid for it. The
     * event's position becomes current, and the flags mark only that row as checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //MAIN为UI线程
    public void onGetStickyEvent(InScoolEntity.ListBeanX event) {
        current = event.getPos();
        for(int i = 0;i<data.get(page).getList().size();i++){
            if(i==event.getPos()){
                data.get(page).getList().get(i).setCheck(true);
            }else{
                data.get(page).getList().get(i).setCheck(false);
            }
        }
        // Hands the same list back with its updated check flags so the row highlight matches the
        // new selection.
        recyclerView.getAdapter().setData(0, data.get(page).getList());
        // Clearing the chart drops its BarData, so setBarData takes its build-from-scratch branch
        // and the bars animate again for the new category.
        chart.clear();
        setBarData(data);
    }
    @Override
    protected SchoolLearnReportPresenter createPresenter() {
        return new SchoolLearnReportPresenter();
    }


    @Override
    protected void initView() {
        school_headtop = findViewById(R.id.school_headtop);
        school_headimg = findViewById(R.id.school_headimg);
        ll_xxbg = findViewById(R.id.ll_xxbg);
        ll_pgbg = findViewById(R.id.ll_pgbg);
        tv_name = findViewById(R.id.tv_name);
        ll_pgbg.setVisibility(View.VISIBLE);
        ll_xxbg.setVisibility(View.GONE);
        radio_group_5 = findViewById(R.id.radio_group_5);

        radio_gropu_2 = (RadioGroup) findViewById(R.id.radio_gropu_2);
        radio_group5_1 = (RadioButton) findViewById(R.id.radio_group5_1);
        radio_button_assessment = (RadioButton) findViewById(R.id.radio_button_assessment);
        radio_button_study = (RadioButton) findViewById(R.id.radio_button_study);
        radio_group5_2 = (RadioButton) findViewById(R.id.radio_group5_2);
        radio_group5_3 = (RadioButton) findViewById(R.id.radio_group5_3);
        radio_group5_4 = (RadioButton) findViewById(R.id.radio_group5_4);
        radio_group5_5 = (RadioButton) findViewById(R.id.radio_group5_5);
        viewPager = findViewById(R.id.home_learn_viewpager);
        // With at most three fragments in the pager, a limit of 5 keeps every chart fragment alive
        // rather than letting the pager recreate it on swipe.
        viewPager.setOffscreenPageLimit(5);
        school_learn_report_left = findViewById(R.id.school_learn_report_left);
        school_learn_report_right = findViewById(R.id.school_learn_report_right);
        recyclerView = findViewById(R.id.recyclerView);
        chart = findViewById(R.id.horizontalBarChart);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        // Each row of the horizontal category list is rendered by TypeNameHolder.
        recyclerView.getAdapter().bindHolder(new TypeNameHolder());
        // Must run after chart has been looked up, since it configures that view directly.
        initLine();
        X.image().loadCircleImage(school_headimg, getIntent().getStringExtra("head"));
        tv_name.setText(getIntent().getStringExtra("name"));
        radio_group5_1.setChecked(true);

        // Both initial fragments get the argument "1" under "key", which matches the first chart
        // option checked just above.
        fList = new ArrayList<>();
        lineChartFragment = new LineChartFragment();
        Bundle lineBundle = new Bundle();
        lineBundle.putString("key","1");
        lineChartFragment.setArguments(lineBundle);
        fList.add(lineChartFragment);
        barChartFragment = new BarChartFragment();
        Bundle barBundle = new Bundle();
        barBundle.putString("key","1");
        barChartFragment.setArguments(barBundle);
        fList.add(barChartFragment);
        adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), fList);
        viewPager.setAdapter(adapter);
    }

    private void initLine() {

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.parseColor("#ff753A00"));
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.parseColor("#ffF9E6B3"));
        xAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        // A granularity of 10 matches the x spacing used in setBarData (index * 10), so at most
        // one label is drawn per bar.
        xAxis.setGranularity(10f);
        xAxis.setTextSize(8f);
        xAxis.mLabelWidth = 200;
        // bars sit at x = index * 10, so labels map back to the item title
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps an axis value back to a title under the current page and category. For
                // example, 3 items put bars at 0, 10 and 20 and the valid range is [0, 30). A
                // value of 20 casts to 20 and divides to index 2. Values outside the range fall
                // back to the default numeric label.
                if(value>= 0 && value < data.get(page).getList().get(current).getList().size()*10){
                    return data.get(page).getList().get(current).getList().get((int) value/10).getTitle();
                }else{
                    return super.getFormattedValue(value);
                }
            }
        });
        //左侧Y轴
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        //右侧Y轴
        YAxis rightAxis = chart.getAxisRight();

        rightAxis.setEnabled(true);
        // Score labels on the right axis are drawn inside the chart area. With the left axis
        // disabled, this is the only value scale shown.
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setAxisLineColor(Color.parseColor("#ffF9E6B3"));
        rightAxis.setTextSize(10f);

        rightAxis.setTextColor(Color.parseColor("#ff753A00"));
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(Color.parseColor("#ffF9E6B3"));
        // Anchors the score axis at 0 so bar lengths are proportional to scores.
        rightAxis.setAxisMinimum(0f);
        chart.setFitBars(true);
        // Only the first draw animates, or a draw after chart.clear(), because updating existing
        // data in setBarData does not call animateY.
        chart.animateY(2500);
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
    }

    @Override
    protected void initListener() {
        radio_gropu_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the assessment button's state rather than checkedId, so any change in the
                // group resolves to one of the two panels.
                if (radio_button_assessment.isChecked()) {
                    ll_pgbg.setVisibility(View.VISIBLE);
                    ll_xxbg.setVisibility(View.GONE);

                } else {
                    ll_pgbg.setVisibility(View.GONE);
                    ll_xxbg.setVisibility(View.VISIBLE);
                    // The Handler is created on the main thread, so the checked option's broadcast
                    // reaches main-thread subscribers one second after the study panel becomes visible.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            EventBus.getDefault().post(radio_group5_2.isChecked() ? "2" : radio_group5_3.isChecked() ? "3"
                                    : radio_group5_4.isChecked() ? "4" : radio_group5_5.isChecked() ? "5" : "1");
                        }
                    }, 1000);

                }
            }
        });
        school_learn_report_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // page only moves back when above 0. current resets to 0 so the first category of
                // the new page is charted, and setdata re-runs with the same list to refresh both
                // the category row and the chart.
                if (page > 0) {
                    page = page - 1;
                    current = 0;
                    setdata(data);
                }
            }
        });
        school_learn_report_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check also stops paging before the presenter has delivered data. The
                // upper bound keeps page at most data.size() - 1.
                if (data != null && page < data.size() - 1) {
                    page = page + 1;
                    current = 0;
                    setdata(data);
                }
            }
        });
        radio_group_5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every option rebuilds the fragment list and installs a fresh adapter while
                // reusing the same line and bar fragment instances. The bus then carries the
                // option number from "1" to "5" as a string.
                if (radio_group5_1.isChecked()) {
                    fList = new ArrayList<>();
                    fList.add(lineChartFragment);
                    fList.add(barChartFragment);
                    adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), fList);
                    viewPager.setAdapter(adapter);
                    EventBus.getDefault().post("1");
                } else if (radio_group5_2.isChecked()) {
                    fList = new ArrayList<>();
                    fList.add(lineChartFragment);
                    fList.add(barChartFragment);
                    adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), fList);
                    viewPager.setAdapter(adapter);
                    EventBus.getDefault().post("2");
                } else if (radio_group5_3.isChecked()) {
                    fList = new ArrayList<>();
                    fList.add(lineChartFragment);
                    fList.add(barChartFragment);
                    // Only the third option adds a pie chart page, built as a new instance each
                    // time it is chosen.
                    pieChartFragment = new PieChartFragment();
                    fList.add(pieChartFragment);
                    adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), fList);
                    viewPager.setAdapter(adapter);
                    EventBus.getDefault().post("3");
                } else if (radio_group5_4.isChecked()) {
                    fList = new ArrayList<>();
                    fList.add(lineChartFragment);
                    fList.add(barChartFragment);
                    adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), fList);
                    viewPager.setAdapter(adapter);
                    EventBus.getDefault().post("4");
                } else {
                    fList = new ArrayList<>();
                    fList.add(lineChartFragment);
                    fList.add(barChartFragment);
                    adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), fList);
                    viewPager.setAdapter(adapter);
                    EventBus.getDefault().post("5");
                }
            }
        });
    }


    @Override
    protected void initData() {
        if(getIntent() != null){
            // The "id" extra is the user whose report is requested. model and date are still null
            // on this first call.
            userId = getIntent().getStringExtra("id");
        }
        mPresenter.evaluate(userId,model,date);
    }

    private void setSelectRadioButton(List<RadioButton> radioButtonAll, RadioButton radioButtonSelect) {
        for (int i = 0; i < radioButtonAll.size(); i++) {
            radioButtonAll.get(i).setChecked(false);
        }
        radioButtonSelect.setChecked(true);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Index into data for the entity on screen; the left and right arrows change it.
     */
    int page = 0;
    /**
     * Index into the current page's category list whose items are charted; it is reset to 0
     * whenever page changes.
     */
    int current = 0;
    @Override
    public void setdata(List<InScoolEntity> inScoolEntity) {
        data = inScoolEntity;
        if(inScoolEntity != null && inScoolEntity.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            // Requires the page's category list to have at least one element. Only the row at
            // current is marked checked, which is the first category after paging.
            for (int i = 0; i < inScoolEntity.get(page).getList().size(); i++) {
                inScoolEntity.get(page).getList().get(i).setCheck(i == current);
            }
            recyclerView.getAdapter().setData(0, inScoolEntity.get(page).getList());
            setBarData(inScoolEntity);
        }
    }

    /**
     * Builds one bar per item of the selected category, at x = i * 10 with the item's score as y.
     * For example, scores 80 and 65 give entries (0, 80) and (10, 65).
     */
    private void setBarData(List<InScoolEntity> inScoolEntity) {
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        for(int i = 0;i<(inScoolEntity.get(page).getList().get(current).getList().size());i++){
            // Each entry carries the arrow_down drawable, but a newly built set has icon drawing
            // turned off.
            yValues.add(new BarEntry(
                    i*10,
                    inScoolEntity.get(page).getList().get(current).getList().get(i).getScore(),
                    getResources().getDrawable(R.drawable.arrow_down)));
        }

        // When a data set already exists, only its values are swapped so the chart keeps its
        // styling. This path is skipped right after chart.clear().
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(yValues);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            //y轴的数据集合
            BarDataSet set1;
            set1 = new BarDataSet(yValues, "分数");
            set1.setDrawIcons(false);
            // Start and end of the gradient are the same value, so bars come out in one flat
            // color, the same one passed to setColor.
            int startColor = 0xFF20AFE9;
            int endColor = 0xFF20AFE9;
            set1.setGradientColor(startColor, endColor);
            set1.setColor(0xFF20AFE9);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A width of 9 on a spacing of 10 leaves a gap of 1 x-unit between neighbouring bars.
            data.setBarWidth(9f);
            chart.setData(data);
        }
        // Recomputes axis ranges for either branch before invalidate() triggers the redraw.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }
}
