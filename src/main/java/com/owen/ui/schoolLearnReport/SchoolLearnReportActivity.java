/*
 * Shows a school learning report screen for the student whose id arrives in the launch intent.
 * initView finds the views, wires the radio buttons and the page listener, then testView fills the
 * ViewPager with two chart fragments and picks a boy or girl avatar. initData then asks the
 * presenter for the study report and the evaluation list. When the evaluation reply arrives, the
 * presenter calls setdata, which fills the horizontal strip. The left and right arrows move
 * through the pager using currPage. The pager's page listener keeps currPage updated when the user
 * swipes.
 */
package com.owen.ui.schoolLearnReport;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.adapter.DefaultFragmentAdapter;
import com.owen.base.BaseActivity;
import com.owen.fragment.BarChartFragment;
import com.owen.fragment.HorBarFragment;
import com.owen.holder.TypeNameHolder;
import com.owen.model.InScoolEntity;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.activity_school_learn_report)
public class SchoolLearnReportActivity extends BaseActivity<SchoolLearnReportPresenter> implements View.OnClickListener, SchoolLearnReportView {

    private ImageView left;
    private ImageView right;
    private ViewPager viewPager;
    private List<Fragment> fList;
    private DefaultFragmentAdapter adapter;
    // 包装RadioButton集合
    private List<RadioButton> radioButtonList3 = new ArrayList<>();
    /**
     * Holds the five learning-report buttons. setSelectRadioButton clears all of them before
     * checking the chosen one.
     */
    private List<RadioButton> radioButtonList5 = new ArrayList<>();
    private int currPage = 0; // 当前页面的下标
    private RadioButton radioAssessment;
    private RadioButton radioStudy;
    private RadioButton radioClass;
    private RadioButton radioSkill;
    private RadioButton radioLearm;
    private RadioButton radioeBook;
    private RadioButton radioCourse;
    private RadioButton radioInteractive;
    private RadioButton radioSuper;
    private RadioButton radioOral;
    private RelativeLayout rl3;
    private RelativeLayout rl5;
    private RadioGroup group2;
    private RadioGroup group3;
    private RadioGroup group5;
    private TextView text;
    private ImageView head;
    private ImageView headtop;
    protected RelativeLayout leftTime;
    protected RelativeLayout rightTime;
    protected TextView mTime;
    protected XRecyclerView recyclerView1;
    protected XRecyclerView xRecyclerView;
    private AlertDialog dialog;
    private long time_year;
    /**
     * These are the query arguments sent in initData. typeWay is always "school", and date, model
     * and type stay null because nothing in this class assigns them.
     */
    private String typeWay = "school";
    private String type = null;
    private String model = null;
    private String date = null;
    private String userId = null;

    @Override
    protected SchoolLearnReportPresenter createPresenter() {
        return new SchoolLearnReportPresenter();
    }

    @Override
    protected void initView() {
        leftTime = findViewById(R.id.offline_left_time);
        rightTime = findViewById(R.id.offline_right_time);
        mTime = findViewById(R.id.offline_text_time);
        recyclerView1 = findViewById(R.id.recyclerView1);
        // A horizontal manager makes the evaluation items from setdata scroll sideways in one row.
        LinearLayoutManager manager = new LinearLayoutManager(SchoolLearnReportActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.getRecyclerView().setLayoutManager(manager);
        // TypeNameHolder renders each InScoolEntity that setdata later puts into this adapter.
        recyclerView1.getAdapter().bindHolder(new TypeNameHolder());
        viewPager = findViewById(R.id.school_learn_viewpager);
        group2 = findViewById(R.id.radio_gropu_2);
        rl3 = findViewById(R.id.rl_radio_gropu_3);
        rl5 = findViewById(R.id.rl_radio_gropu_5);
        group5 = findViewById(R.id.radio_group_5);
        radioAssessment = findViewById(R.id.radio_button_assessment);
        radioStudy = findViewById(R.id.radio_button_study);
        radioeBook = findViewById(R.id.radio_group5_1);
        radioCourse = findViewById(R.id.radio_group5_2);
        radioInteractive = findViewById(R.id.radio_group5_3);
        radioSuper = findViewById(R.id.radio_group5_4);
        radioOral = findViewById(R.id.radio_group5_5);
        text = findViewById(R.id.school_learn_report_text);
        left = findViewById(R.id.school_learn_report_left);
        right = findViewById(R.id.school_learn_report_right);
        head = findViewById(R.id.school_headimg);
        headtop = findViewById(R.id.school_headtop);
        radioButtonList3.add(radioClass);
        radioButtonList3.add(radioSkill);
        radioButtonList3.add(radioLearm);
        // The buttons are added in the same order as the ids radio_group5_1 to radio_group5_5.
        radioButtonList5.add(radioeBook);
        radioButtonList5.add(radioCourse);
        radioButtonList5.add(radioInteractive);
        radioButtonList5.add(radioSuper);
        radioButtonList5.add(radioOral);
        // The guards skip listener setup for any view that findViewById did not find in this
        // layout.
        if (left != null) {
            left.setOnClickListener(this);
        }
        if (right != null) {
            right.setOnClickListener(this);
        }
        if (group2 != null) {
            // The two buttons switch between panels. Assessment shows rl3, hides rl5 and sets the
            // assessment title. Study does the reverse and sets the learning title. Both checks
            // are set explicitly so exactly one of the pair stays checked.
            group2.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    switch (checkedId) {

                        case R.id.radio_button_assessment:
                            radioAssessment.setChecked(true);
                            radioStudy.setChecked(false);
                            rl5.setVisibility(View.GONE);
                            rl3.setVisibility(View.VISIBLE);
                            text.setText(R.string.assessment_report);
                            break;
                        case R.id.radio_button_study:
                            radioAssessment.setChecked(false);
                            radioStudy.setChecked(true);
                            rl3.setVisibility(View.GONE);
                            rl5.setVisibility(View.VISIBLE);
                            text.setText(R.string.learning_report);
                            break;
                    }
                }
            });
        }
        // This listener is attached only when group3 and group5 are both non-null. Each id checks
        // its own button and unchecks the other four through setSelectRadioButton.
        if (group3 != null && group5 != null) {
            group5.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    switch (checkedId) {

                        case R.id.radio_group5_1:
                            setSelectRadioButton(radioButtonList5, radioeBook);
                            break;
                        case R.id.radio_group5_2:
                            setSelectRadioButton(radioButtonList5, radioCourse);
                            break;
                        case R.id.radio_group5_3:
                            setSelectRadioButton(radioButtonList5, radioInteractive);
                            break;
                        case R.id.radio_group5_4:
                            setSelectRadioButton(radioButtonList5, radioSuper);
                            break;
                        case R.id.radio_group5_5:
                            setSelectRadioButton(radioButtonList5, radioOral);
                            break;
                    }
                }
            });
        }
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // 页面选中，记录页面的下标
                    currPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // testView runs last in initView, so fList and the adapter exist before any arrow click
        // reaches backCurrPage.
        testView();
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // If the intent has no "id" extra, userId stays null and is still sent to both
            // requests.
            userId = getIntent().getStringExtra("id");
        }
        // Both requests run independently, and only evaluate sends data back through setdata.
        mPresenter.getStudy(date, model, type, userId, typeWay);
        mPresenter.evaluate(userId,model,date);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.school_learn_report_left:
                // backCurrPage both returns the target index and changes currPage before
                // setCurrentItem. onPageSelected then sets currPage to the position the pager
                // reports.
                viewPager.setCurrentItem(backCurrPage(fList, true));
                break;
            case R.id.school_learn_report_right:
                viewPager.setCurrentItem(backCurrPage(fList, false));
                break;
        }
    }

    // 设置选择的RadioButton
    private void setSelectRadioButton(List<RadioButton> list, RadioButton radioButton) {

        // Every listed button is cleared first, so only the given button is left checked.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(false);
        }
        radioButton.setChecked(true);
    }

    private void testView() {
        fList = new ArrayList<>();
        // The add order fixes the page indices: HorBarFragment is page 0 and BarChartFragment is
        // page 1.
        fList.add(new HorBarFragment());
        fList.add(new BarChartFragment());
        adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), fList);
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        // "isboy" defaults to false, so an intent without it shows the girl images.
        if (getIntent().getBooleanExtra("isboy", false)) {
            head.setImageResource(R.mipmap.img_boy);
            headtop.setImageResource(R.mipmap.ic_boy);
        } else {
            head.setImageResource(R.mipmap.img_girl);
            headtop.setImageResource(R.mipmap.ic_girl);
        }
    }

    // 获取点击按钮后要跳转的页面下标
    private int backCurrPage(List<Fragment> list, boolean isLeft) {
        // With two pages, currPage 0 and the right arrow, the second branch returns ++currPage,
        // which is 1. At 1, the last page, the right arrow hits the third branch and returns 1
        // unchanged. The left arrow at 1 falls to the last branch and returns 0.
        if (currPage < 0) {
            return ++currPage;
        } else if (currPage < list.size() - 1 && !(currPage == 0 && isLeft)) {
            return isLeft ? --currPage : ++currPage;
        } else if (currPage == 0 && isLeft || currPage == list.size() - 1 && !isLeft) {
            return currPage;
        } else if (currPage == 0) {
            return ++currPage;
        } else {
            return --currPage;
        }

    }

    @Override
    public void setdata(List<InScoolEntity> datas) {
        // The list replaces the strip's data as it arrives. No null or success check happens
        // first.
        recyclerView1.getAdapter().setData(0,datas);

    }
}
