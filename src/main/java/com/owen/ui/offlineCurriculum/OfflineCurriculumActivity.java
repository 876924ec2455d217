/*
 * Shows a month calendar of offline courses driven by OfflineCurriculumPresenter. initData asks
 * the presenter for the date, and the results come back through the view callbacks. setDate,
 * subDateMonth and addDateMonth write the month title, and getDateDays swaps in a new grid adapter
 * for the day list. The left and right arrows call getDateDetail with true or false and also move
 * the ViewPager one page. Tapping a day with course code "1" to "4" opens CurriculumDetailActivity
 * with that day's getDays() value.
 */
package com.owen.ui.offlineCurriculum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.utils.YContentView;
import com.owen.R;
import com.owen.adapter.DefaultFragmentAdapter;
import com.owen.base.BaseActivity;
import com.owen.model.OffLineGridEntity;
import com.owen.model.SaveDubbingModel;
import com.owen.ui.curriculumDetail.CurriculumDetailActivity;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.activity_offline_curriculum)
public class OfflineCurriculumActivity extends BaseActivity<OfflineCurriculumPresenter> implements OfflineCurriculumView {
    private DefaultFragmentAdapter adapter;
    private ViewPager viewPager;
    private RelativeLayout left;
    private RelativeLayout right;
    /**
     * Tracks the page index for the arrows; it starts at 2 to match the middle page that
     * testFragment selects out of five.
     */
    private int currpage = 2;
    private TextView textTime;
    private GridView gridView;
    private OffLineCurriculumAdapter dayAdapter;

    @Override
    protected OfflineCurriculumPresenter createPresenter() {
        return new OfflineCurriculumPresenter();
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.offline_viewpager);
        left = findViewById(R.id.offline_left_time);
        right = findViewById(R.id.offline_right_time);
        textTime = findViewById(R.id.offline_text_time);
        gridView = findViewById(R.id.fragment_offline_gridview);

        // The activity itself is the click listener; onClick tells the two arrows apart by view
        // id.
        left.setOnClickListener(this);
        right.setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OffLineGridEntity entity = (OffLineGridEntity) dayAdapter.getItem(position);
                switch (entity.getCurse()){
                    case "0":
                        break;
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                        // All four course codes open the same detail screen, passing getDays()
                        // under "data"; "0" and unknown codes are ignored.
                        startActivity(new Intent(OfflineCurriculumActivity.this,CurriculumDetailActivity.class).putExtra("data",entity.getDays()));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.getDate();

    }

    @Override
    protected void initListener() {

    }
    /**
     * Builds five month fragments for January to May 2019 and opens on the third one, March.
     */
    private void testFragment() {
        List<Fragment> list = new ArrayList<>();
        list.add(new OffLineCurriculumFragment(1,2019));
        list.add(new OffLineCurriculumFragment(2,2019));
        list.add(new OffLineCurriculumFragment(3,2019));
        list.add(new OffLineCurriculumFragment(4,2019));
        list.add(new OffLineCurriculumFragment(5,2019));
        adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page index i shows month i+1 of 2019, e.g. page 2 shows 2019年3月; any other index
                // leaves the title unchanged.
                switch (i){
                    case 0:
                        textTime.setText("2019年1月");
                        break;
                    case 1:
                        textTime.setText("2019年2月");
                        break;
                    case 2:
                        textTime.setText("2019年3月");
                        break;
                    case 3:
                        textTime.setText("2019年4月");
                        break;
                    case 4:
                        textTime.setText("2019年5月");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        // The click sound and the base class's click handling both run before the arrow switch.
        super.onClick(v);
        switch (v.getId()){
            case R.id.offline_left_time:
                mPresenter.getDateDetail(true);
                // Pre-decrement: the pager moves to the page before currpage, e.g. from 2 to 1.
                viewPager.setCurrentItem(--currpage);
                break;
            case R.id.offline_right_time:
                mPresenter.getDateDetail(false);
                viewPager.setCurrentItem(++currpage);
                break;
        }
    }

    @Override
    public void setDate(String date) {
        textTime.setText(date);
    }

    @Override
    public void subDateMonth(String date) {
        textTime.setText(date);
    }

    @Override
    public void addDateMonth(String date) {
        textTime.setText(date);
    }

    @Override
    public void getDateDays(List<OffLineGridEntity> list) {
        // Each new day list gets a freshly built adapter rather than an update to the old one, so
        // the grid shows exactly the list just received.
        if(dayAdapter != null){
            dayAdapter = null;
        }
        dayAdapter = new OffLineCurriculumAdapter(list, this);
        gridView.setAdapter(dayAdapter);
    }

    @Override
    public void setDataDate(String dataDate) {
        // Forwards the date string to the presenter's saveDubbing.
        mPresenter.saveDubbing(dataDate);
    }

    @Override
    public void getDays(List<SaveDubbingModel> list) {
    }
}
