/*
 * Shows one pupil's learning report. Three donut gauges are filled with rates, and a non-swipeable
 * pager of chart fragments is moved with left and right arrows. initView styles the gauges and
 * builds the first line-chart and bar-chart pages. initData reads the "id" extra and asks the
 * presenter for rates, which come back through getRate. Each of the five radio buttons rebuilds
 * the page list, with the third adding a pie chart, and posts a key string from "1" to "5" on the
 * default EventBus. currPage tracks the arrow position apart from the pager's own current item.
 */
package com.owen.ui.homeLearnReport;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.owen.R;
import com.owen.adapter.DefaultFragmentAdapter;
import com.owen.base.BaseActivity;
import com.owen.fragment.BarChartFragment;
import com.owen.fragment.LLineChart.LineChartFragment;
import com.owen.fragment.PieChartFragment;
import com.owen.model.RateModel;
import com.owen.utils.NoScrollViewPager;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.activity_home_learn_report)
public class HomeLearnReportActivity extends BaseActivity<HomeLearnReportPresenter> implements HomeLearnReportView {

    private ImageView btnBack;
    private TextView tv_name;
    private RadioGroup radio_group_5;
    private RadioButton radio_group5_1, radio_group5_2, radio_group5_3, radio_group5_4, radio_group5_5;
    private DonutProgress progress1, progress2, progress3;
    private NoScrollViewPager viewPager;
    private DefaultFragmentAdapter adapter;
    private List<Fragment> fList;
    LineChartFragment lineChartFragment;
    BarChartFragment barChartFragment;
    PieChartFragment pieChartFragment;
    private ImageView left, right;
    /**
     * Stays at 0 on a left press on page 0, through the first-page check of backCurrPage.
     */
    private int currPage = 0; //递进式时用于识别当前加载的页码
    private String userId="";
    private ImageView head, headtop;

    @Override
    protected HomeLearnReportPresenter createPresenter() {
        return new HomeLearnReportPresenter();
    }

    @Override
    protected void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tv_name = findViewById(R.id.tv_name);
        radio_group_5 = (RadioGroup) findViewById(R.id.radio_group_5);
        radio_group5_1 = (RadioButton) findViewById(R.id.radio_group5_1);
        radio_group5_2 = (RadioButton) findViewById(R.id.radio_group5_2);
        radio_group5_3 = (RadioButton) findViewById(R.id.radio_group5_3);
        radio_group5_4 = (RadioButton) findViewById(R.id.radio_group5_4);
        radio_group5_5 = (RadioButton) findViewById(R.id.radio_group5_5);
        progress1 = (DonutProgress) findViewById(R.id.donut_progress1);
        progress2 =  findViewById(R.id.donut_progress2);
        progress3 =  findViewById(R.id.donut_progress3);
        viewPager = (NoScrollViewPager) findViewById(R.id.home_learn_viewpager);
        // Keeps up to five pages on each side alive, so with at most three pages no chart fragment
        // is torn down while paging.
        viewPager.setOffscreenPageLimit(5);
        left = (ImageView) findViewById(R.id.home_learn_left);
        right = (ImageView) findViewById(R.id.home_learn_right);
        head = findViewById(R.id.school_headimg);
        headtop = findViewById(R.id.school_headtop);
        radio_group5_1.setChecked(true);
        // Both arrows are handled in onClick below.
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        X.image().loadCircleImage(head,getIntent().getStringExtra("head"));
        tv_name.setText(getIntent().getStringExtra("name"));
        styleProgressRings();
        buildChartPages();
    }

    @Override
    protected void initListener() {
        // Fires on each change of selection. The branches test each button's checked state rather
        // than checkedId.
        radio_group_5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currPage = 0;
                //点击跳转对应的页面
                if (radio_group5_1.isChecked()) {
                    // Reuses the same line and bar fragment instances made in buildChartPages; only
                    // the list and the adapter are new.
                    fList = new ArrayList<>();
                    fList.add(lineChartFragment);
                    fList.add(barChartFragment);
                    adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), fList);
                    viewPager.setAdapter(adapter);
                    // A plain post reaches only the String subscribers registered at this moment.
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
                    // A new pie chart fragment is made each time this button is chosen, and only
                    // this mode has three pages.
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
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, and that null goes to the
            // presenter unchanged.
            userId=getIntent().getStringExtra("id");
            mPresenter.getRate(userId);
        }
    }


    @Override
    public void onClick(View v) {
        //声音
        SoundPlayer.playSound(R.raw.sound_click);

        switch (v.getId()) {
            case R.id.home_learn_left:
                // Left arrow: backCurrPage steps currPage back and the pager is moved to the
                // result.
                viewPager.setCurrentItem(backCurrPage(fList, true));
                break;
            case R.id.home_learn_right:
                // In the first mode the right arrow stops once the pager is on page 1 or later.
                // Other modes rely on the last-page check in backCurrPage.
                if (radio_group5_1.isChecked()) {
                    if (viewPager.getCurrentItem() >= 1) {
                        break;
                    }
                    viewPager.setCurrentItem(backCurrPage(fList, false));
                } else
                    viewPager.setCurrentItem(backCurrPage(fList, false));
                break;
        }
    }

    //环形图样式
    private void styleProgressRings() {

        // Every gauge gets width 10 on both arcs; only the colour of the finished arc differs
        // between them.
        progress1.setFinishedStrokeWidth(10f);
        progress1.setUnfinishedStrokeWidth(10f);

       progress1.setFinishedStrokeColor(Color.parseColor("#20AFE9"));

        progress2.setFinishedStrokeWidth(10f);
        progress2.setUnfinishedStrokeWidth(10f);
        progress2.setFinishedStrokeColor(Color.parseColor("#FF3249"));

        progress3.setFinishedStrokeWidth(10f);
        progress3.setUnfinishedStrokeWidth(10f);
        progress3.setFinishedStrokeColor(Color.parseColor("#22BEC7"));

    }


    private void buildChartPages() {
        // Builds the first two pages, both with key "1", to match the first radio button, which
        // initView checks.
        fList = new ArrayList<>();
        lineChartFragment = new LineChartFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("key", "1");
        lineChartFragment.setArguments(bundle1);
        fList.add(lineChartFragment);
        barChartFragment = new BarChartFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("key", "1");
        barChartFragment.setArguments(bundle2);
        fList.add(barChartFragment);
        adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), fList);
        viewPager.setAdapter(adapter);

        // The initial key "1" is posted a second after setup rather than at once. A plain post
        // reaches only subscribers that are already registered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("1");
            }
        },1000);
        // The isboy extra defaults to false, so a missing extra shows the girl images.
        if (getIntent().getBooleanExtra("isboy",false)){
            head.setImageResource(R.mipmap.img_boy);
            headtop.setImageResource(R.mipmap.ic_boy);

        }else {
            head.setImageResource(R.mipmap.img_girl);
            headtop.setImageResource(R.mipmap.ic_girl);
        }

    }

    /**
     * 获得当前页的页码
     *
     * @param fList      页面列表
     * @param isPrevious 是否向前翻页
     * @return 新的页码
     */
    private int backCurrPage(List<Fragment> fList, boolean isPrevious) {
        // Trace with two pages. Right from 0 gives 1. Right again hits the last-page check and
        // stays at 1. Left from 1 falls through to the final else and gives 0. Left from 0 hits
        // the first-page check and stays at 0.
        if (currPage < 0) //为负页，直接初始化
            return ++currPage;

        // Any page before the last moves one step either way, except that page 0 does not step
        // back.
        if (currPage < fList.size() - 1 && !(currPage == 0 && isPrevious)) { //中间页，根据点击事件改变页码
            if (isPrevious)
                --currPage;
            else
                ++currPage;

            return currPage;
        }

        if ((currPage == 0 && isPrevious) || (currPage == fList.size() - 1 && !isPrevious)) //如果是首页向前滑或者尾页向后滑不动
            return currPage;

        // Reached when moving back from the last page, or when currPage is past the end after a
        // switch to a shorter list. For example, currPage 2 with two pages steps to 1.
        if (currPage == 0) //首页
            return ++currPage;
        else //尾页
            return --currPage;
    }

    @Override
    public void getRate(RateModel data) {
        // Rates arrive as fraction strings scaled by 100, so "0.85" sets 85. A non-numeric string
        // makes Float.parseFloat throw NumberFormatException. A null or empty value shows fixed
        // text instead: 20 for progress2 (finishNum), 10 for progress1 (signRate) and 0 for
        // progress3 (trueNum).
        if (!TextUtils.isEmpty(data.getFinishNum())){
            progress2.setProgress(Float.parseFloat(data.getFinishNum())*100f);
        }else {
            progress2.setDonut_progress("20");
        }
        if (!TextUtils.isEmpty(data.getSignRate())){
            progress1.setProgress(Float.parseFloat(data.getSignRate())*100f);
        }else {
            progress1.setDonut_progress("10");
        }
        if (!TextUtils.isEmpty(data.getTrueNum())){
            progress3.setProgress(Float.parseFloat(data.getTrueNum())*100f);
        }else {
            progress3.setDonut_progress("0");
        }
    }




}
