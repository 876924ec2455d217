/*
 * Shows one day's lessons as swipeable pages, one page per CurriculumDetailModel. initData reads
 * the date from the "data" extra and asks the presenter to load the details. The presenter reads
 * the date back through getDate and returns the list to getDetail. getDetail builds a
 * CurriculumDetailFragment for each entry and attaches them all to the ViewPager.
 */
package com.owen.ui.curriculumDetail;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.utils.YContentView;
import com.owen.R;
import com.owen.adapter.DefaultFragmentAdapter;
import com.owen.base.BaseActivity;
import com.owen.model.CurriculumDetailModel;
import com.owen.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情
 */
@YContentView(R.layout.activity_curriculum_detail)
public class CurriculumDetailActivity extends BaseActivity<CurriculumDetailPresenter> implements CurriculumDetailView {
    private ViewPager viewPager;

    private DefaultFragmentAdapter adapter;
    private String date = "";
    private String format = "yyyy-MM-dd";

    @Override
    protected CurriculumDetailPresenter createPresenter() {
        return new CurriculumDetailPresenter();
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.curriculum_detail_viewpager);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            date = getIntent().getStringExtra("data");
        }
        mPresenter.getDetail();
    }

    @Override
    public String getDate() {
        // The stored date is parsed and then formatted again through DateUtils, with the same
        // yyyy-MM-dd pattern, before it is sent.
        return DateUtils.getDay(DateUtils.getDate(date, format), format);
    }

    @Override
    public void getDetail(List<CurriculumDetailModel> list) {
        // A null or empty list leaves the pager without an adapter, so no page appears.
        if (list != null && list.size() > 0) {
            List<Fragment> fragmentList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                fragmentList.add(new CurriculumDetailFragment(list.get(i)));
            }

            adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(adapter);
            // Leaves a gap of 80 pixels between neighbouring pages.
            viewPager.setPageMargin(80);
        }
    }
}
