/*
 * Shows a student's learning progress on three swipeable pages: week, month and year. Each page
 * has left and right arrows that step through time but stay inside the plan range. The presenter
 * delivers plan days through getHomePlan, which fills mData keyed by date string, sets the range
 * timeStart to timeEnd, and then rebuilds the pages through the handler. Week, month and year each
 * keep their own anchor in time_Week, time_month and time_year. Tapping a month on the year page
 * opens the month page, and tapping a month cell opens the week page for that date. The radio
 * group and ViewPager mirror each other's selection, and a Lottie animation slides with page
 * scrolling.
 */
package com.owen.ui.studentLearning;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieRelativePointValueCallback;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.MyTime;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.HomeLearningEntity;
import com.owen.model.HomePlanModel;
import com.owen.ui.schoolMater.SchoolMaterActivity;
import com.owen.ui.studentLearning.adapter.HomeLearningMonthGridAdapter;
import com.owen.ui.studentLearning.adapter.YearRootGridAdapter;
import com.owen.ui.studentLearning.adapter.YearRootGridItemClick;
import com.owen.utils.DateUtils;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.TimeShowUtils;
import com.owen.widget.fancyCoverFlow.fancycoverflow.ScreenUtils;
import com.owen.widget.seekbar.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The layout comes from the annotation. The activity is also the presenter's view callback and the
 * click target for year grid cells.
 */
@YContentView(R.layout.activity_student_learning)
public class StudentLearningActivity extends BaseActivity<StudentLearningPresenter> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, StudentLearningView, YearRootGridItemClick {
    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    private ArrayList<View> arrayList;
    private View weekView, monthView, yearView;
    /**
     * Cells of the month grid, rebuilt with exactly 42 entries for each month shown; the month
     * grid click handler reads the tapped entry by position.
     */
    private ArrayList<HomeLearningEntity> list = new ArrayList<>();
    private GridView gridView;
    /**
     * Plan days keyed by their planDay string. Lookups build keys with DateUtils.getDay in the
     * yyyy-MM-dd pattern, so a plan is found only when its planDay is written in that same
     * pattern.
     */
    private HashMap<String, HomePlanModel> mData = new HashMap<>();
    private String format = "yyyy-MM-dd";
    /**
     * Current anchor time for each page. mTimeStart and mTimeEmd stay 0 until the first non-empty
     * plan list arrives, so before then no week day passes the range test in addTime.
     */
    private long time_Week, time_month, time_year, mTimeStart, mTimeEmd;
    private RelativeLayout rlWeekLeft, rlWeekRight;
    private TextView tvWeekTime;
    /**
     * Plan range as date strings. Both start as today's date and are replaced by the first plan's
     * first day and the last plan's day.
     */
    private String timeStart = "", timeEnd = "";
    private LottieAnimationView lottieAnimationView;

    /**
     * Builds pages on the main thread by message code: 1 for week, 2 for month, 3 for year.
     * Senders stagger codes 2 and 3 by 100 and 200 ms.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initWeekView();
                    break;
                case 2:
                    initMonthView(monthView);
                    break;
                case 3:
                    initYearView(yearView);
                    break;
            }
        }
    };
    /**
     * Layout ids for the seven day cells, Monday first, matching indexes 0 to 6 of times,
     * progresses and isShowPro.
     */
    int[] rootIds = new int[]{R.id.include_layout_monday, R.id.include_layout_tuesday, R.id.include_layout_wednesday, R.id.include_layout_thursday, R.id.include_layout_friday, R.id.include_layout_saturday, R.id.include_layout_sunday};
    /**
     * Child ids looked up inside every day cell: image, percent text, seek bar, and the image
     * shown instead of the bar. The last two are the Saturday and Sunday images, used only by
     * cells 5 and 6.
     */
    int[] childViewIds = new int[]{R.id.include_homelearning_week_img, R.id.include_home_learning_week_text, R.id.include_home_learning_seekbar, R.id.include_home_learning_week_fridayimg, R.id.include_home_learning_week_saturday, R.id.include_home_learning_week_sunday};
    int[] weekBackgroundResIds = new int[]{R.drawable.fillet_golden, R.drawable.fillet_ff5b94, R.drawable.fillet_2dccd4, R.drawable.fillet_ff5b5b, R.drawable.fillet_31e3b8, R.drawable.fillet_ff435e, R.drawable.fillet_29c0ef};
    int[] weekImgResIds = new int[]{R.mipmap.ic_monday, R.mipmap.ic_tuesday, R.mipmap.ic_wednesday, R.mipmap.ic_thursday, R.mipmap.ic_friday, R.mipmap.ic_kz, R.mipmap.ic_kz};
    ArrayList<ViewHolder> weekArrayList = new ArrayList<>();
    /**
     * Midnight of each day of the shown week, Monday at index 0, filled by addTime.
     */
    long[] times = new long[7];
    int[] progresses = new int[times.length];
    /**
     * Whether a day gets a progress bar and can be tapped: true only when the day is not after
     * today and lies inside mTimeStart to mTimeEmd.
     */
    boolean[] isShowPro = new boolean[times.length];
    /**
     * timeMonthes and timeDays are parallel lists of the 42 month-grid days, as date strings and
     * as millis.
     */
    List<String> timeMonthes = new ArrayList<>();
    List<Long> timeDays = new ArrayList<>();

    @Override
    protected StudentLearningPresenter createPresenter() {
        return new StudentLearningPresenter();
    }

    @Override
    protected void initView() {
        arrayList = new ArrayList<>();
        LayoutInflater layoutInflater = getLayoutInflater();
        // Pages are inflated without a parent because MyPagerAdapter attaches them itself.
        weekView = layoutInflater.inflate(R.layout.holder_student_week, null);
        monthView = layoutInflater.inflate(R.layout.holder_student_month, null);
        yearView = layoutInflater.inflate(R.layout.holder_student_year, null);
        time_Week = System.currentTimeMillis();
        time_month = System.currentTimeMillis();
        time_year = System.currentTimeMillis();
        // Until plan data arrives the range is just today, so every arrow test treats today as
        // both start and end.
        timeStart = DateUtils.getDay(System.currentTimeMillis(), format);
        timeEnd = DateUtils.getDay(System.currentTimeMillis(), format);
        // The week page is built at once; month and year follow through the handler after 100 and
        // 200 ms.
        initWeekView();
        handler.sendEmptyMessageDelayed(2, 100);
        handler.sendEmptyMessageDelayed(3, 200);
        arrayList.add(weekView);
        arrayList.add(monthView);
        arrayList.add(yearView);
        mViewPager = findViewById(R.id.mSnappingRecyclerView);
        mRadioGroup = findViewById(R.id.mRadioGroup);
        mRadioGroup.setOnCheckedChangeListener(this);

        // "**" matches every layer, so the callback below shifts the whole animation horizontally.
        KeyPath path = new KeyPath("**");
        LottieRelativePointValueCallback largeValueCallback =
                new LottieRelativePointValueCallback(new PointF(0, 0));
        lottieAnimationView = findViewById(R.id.animation_view);
        lottieAnimationView.addValueCallback(path, LottieProperty.TRANSFORM_POSITION, largeValueCallback);
        MyPagerAdapter adapter = new MyPagerAdapter();
        mViewPager.setAdapter(adapter);
        // A limit of 3 keeps all three pages attached, so the views held by fields stay inside the
        // pager.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the animation 300 units left per page. On page 1, halfway to page 2, the
                // offset is 0.5, giving -300*0.5 - 300 = -450.
                largeValueCallback.setValue(
                        new PointF(-300 * positionOffset - position * 300,
                                0));
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio group in step with swipes; onCheckedChanged then sets the same
                // page again.
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.rb_week);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.rb_month);
                        break;
                    case 2:
                        mRadioGroup.check(R.id.rb_year);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setPageMargin(ScreenUtils.dip2px(mContext, 15));
    }

    /**
     * Builds the year page: the title, arrows that move one year at a time, and the month grid,
     * all driven by resetYearView.
     */
    private void initYearView(View view) {
        TextView offline_text_time = (TextView) view.findViewById(R.id.offline_text_time);
        offline_text_time.setText(TimeShowUtils.getShowYear(time_year));
        RelativeLayout rl_left = (RelativeLayout) view.findViewById(R.id.offline_left_time);
        RelativeLayout rl_right = (RelativeLayout) view.findViewById(R.id.offline_right_time);
        GridView rootGridView = (GridView) view.findViewById(R.id.offline_viewpager);
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time_year);
                c.add(Calendar.YEAR, -1);
                long time = c.getTimeInMillis();
                // A true result means the target year is outside the plan range, so time_year and
                // the title stay as they were.
                if (resetYearView(time, rl_left, rl_right, rootGridView)) {
                    return;
                }
                offline_text_time.setText(TimeShowUtils.getShowYear(time_year));
            }
        });
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time_year);
                c.add(Calendar.YEAR, 1);
                long time = c.getTimeInMillis();
                if (resetYearView(time, rl_left, rl_right, rootGridView)) {
                    return;
                }
                offline_text_time.setText(TimeShowUtils.getShowYear(time_year));
            }
        });
        // The first call sets the arrows and grid for the current time_year without moving it.
        resetYearView(time_year, rl_left, rl_right, rootGridView);
    }

    /**
     * 是否可以左右移动
     */
    private boolean resetYearView(long time, View rl_left, View rl_right, GridView rootGridView) {
        // Compares the target year with the years of timeStart and timeEnd. The left arrow hides
        // at the start year and the right arrow at the end year. A year outside the range returns
        // true with nothing changed; otherwise time is stored in time_year and the grid is
        // rebuilt. Example: for a range from year S to S+2, a target of S-1 returns true, while S
        // hides the left arrow, shows the right one and updates the grid.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time);
        int mYear = c1.get(Calendar.YEAR);
        c1.setTimeInMillis(DateUtils.getDate(timeStart, format));
        int mStartYear = c1.get(Calendar.YEAR);
        if (mStartYear >= mYear) {
            rl_left.setVisibility(View.INVISIBLE);
            if (mStartYear > mYear) {
                return true;
            }
        } else {
            rl_left.setVisibility(View.VISIBLE);
        }
        c1.setTimeInMillis(DateUtils.getDate(timeEnd, format));
        int mEndYear = c1.get(Calendar.YEAR);
        if (mYear >= mEndYear) {
            rl_right.setVisibility(View.INVISIBLE);
            if (mYear > mEndYear) {
                return true;
            }
        } else {
            rl_right.setVisibility(View.VISIBLE);
        }
        time_year = time;
        // The adapter gets time_year, mData and this activity, so a tapped month comes back
        // through itemClick.
        rootGridView.setAdapter(new YearRootGridAdapter(mContext, time_year, mData, StudentLearningActivity.this));
        return false;
    }


    /**
     * Serves the three pre-inflated pages by position. The same View object is both the page key
     * and the page, which isViewFromObject relies on.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(arrayList.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(arrayList.get(position));
            return arrayList.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Requests plan data; the presenter answers through getHomePlan.
        mPresenter.getHomePlan();
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored up_rate flag makes a return to this screen refetch the plans once. The flag is
        // cleared first, so later resumes skip the request.
        if (XPreferenceUtil.getInstance().getBoolean("up_rate", false)) {
            XPreferenceUtil.getInstance().setBoolean("up_rate", false);
            mPresenter.getHomePlan();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Page indexes 0, 1 and 2 map to week, month and year both here and in onPageSelected.
        switch (checkedId) {
            case R.id.rb_week:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_month:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rb_year:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void getHomePlan(List<HomePlanModel> homePlanModelList) {
        // A null or empty list keeps the previous mData and range, but the pages are still rebuilt
        // below.
        if (homePlanModelList != null && homePlanModelList.size() > 0) {
            mData.clear();
            for (int i = 0; i < homePlanModelList.size(); i++) {
                mData.put(homePlanModelList.get(i).getPlanDay(), homePlanModelList.get(i));
            }
            // The range start comes from the first plan's firstDay and the end from the last
            // plan's planDay, so the list order decides the range.
            timeStart = homePlanModelList.get(0).getFirstDay();
            timeEnd = homePlanModelList.get(homePlanModelList.size() - 1).getPlanDay();
            mTimeStart = DateUtils.getDate(timeStart, format);
            mTimeEmd = DateUtils.getDate(timeEnd, format);
        }
        // If the week anchor lies after the plan end, all three pages jump to the last plan day.
        if (mTimeEmd > 0 && time_Week > mTimeEmd) {
            time_Week = mTimeEmd;
            time_month = mTimeEmd;
            time_year = mTimeEmd;
        }
        mViewPager.setVisibility(View.VISIBLE);
        // Rebuilds the week page first, then month and year 100 and 200 ms later, as in initView.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessageDelayed(2, 100);
        handler.sendEmptyMessageDelayed(3, 200);
        addTime(time_Week);
    }

    @Override
    public void itemClick(int index) {
        //进入月视图
        Calendar c1 = Calendar.getInstance();
        // index is a zero-based month from the year grid. For example, index 2 sets time_month to
        // the 1st of the third month of time_year, then the month page opens and is redrawn.
        c1.setTimeInMillis(time_year);
        c1.set(Calendar.MONTH, index);
        c1.set(Calendar.DAY_OF_MONTH, 1);
        time_month = c1.getTimeInMillis();
        mRadioGroup.check(R.id.rb_month);
        mViewPager.setCurrentItem(1);
        initMonthView(monthView);

    }

    /**
     * Views of one day cell. saturdayImgView and sundayImgView are looked up only for cells 5 and
     * 6 and stay null elsewhere.
     */
    private class ViewHolder {
        RelativeLayout layout;
        ImageView img, saturdayImgView, sundayImgView, fridayImgView;
        TextView text;
        VerticalSeekBar seekBar;
    }


    /**
     * Wires the week arrows, which move the anchor by seven days of fixed milliseconds, then lays
     * out the week containing time_Week.
     */
    private void initWeekView() {
        tvWeekTime = (TextView) weekView.findViewById(R.id.offline_text_time);
        rlWeekLeft = (RelativeLayout) weekView.findViewById(R.id.offline_left_time);
        rlWeekRight = (RelativeLayout) weekView.findViewById(R.id.offline_right_time);
        tvWeekTime.setText("第一周");
        rlWeekLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                // 7 * 24 * 60 * 60 * 1000L is 604800000 ms, one week earlier.
                long time = time_Week - 7 * 24 * 60 * 60 * 1000L;
                addTime(time);
            }
        });
        rlWeekRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                long time = time_Week + 7 * 24 * 60 * 60 * 1000L;
                addTime(time);
            }
        });
        addTime(time_Week);
    }

    /**
     * Clamps pro into 0 to 100 (for example, -5 becomes 0 and 130 becomes 100), shows it as text
     * and bar, and decides which images replace them.
     */
    public void bindWeekItemData(final int index, ViewHolder holder, int pro) {
        if (pro <= 0) {
            pro = 0;
        }
        if (pro > 100) {
            pro = 100;
        }
        // Cells 5 and 6 never show text or bar; the checks below enforce this again after
        // isShowPro is applied.
        switch (index) {
            case 5:
                holder.text.setVisibility(View.GONE);
                holder.seekBar.setVisibility(View.GONE);
                holder.saturdayImgView.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.text.setVisibility(View.GONE);
                holder.seekBar.setVisibility(View.GONE);
                holder.sundayImgView.setVisibility(View.VISIBLE);
                break;
        }
        holder.text.setText(pro + "%");
        // initSeekBar sets a progress of 80, so the real value must be set after it.
        initSeekBar(holder);
        holder.seekBar.setProgress(pro);
        // Days outside the range or in the future show the image in place of the bar; weekend
        // cells keep their own image instead. Cells are bound again when the plan arrives, so days
        // inside it show text and bar again.
        if (!isShowPro[index]) {
            holder.text.setVisibility(View.INVISIBLE);
            holder.seekBar.setVisibility(View.INVISIBLE);
            holder.fridayImgView.setVisibility(View.VISIBLE);
            if (index == 5 || index == 6) {
                holder.fridayImgView.setVisibility(View.INVISIBLE);
            }
            if (index == 5) {
                holder.saturdayImgView.setVisibility(View.VISIBLE);
            }
            if (index == 6) {
                holder.sundayImgView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.seekBar.setVisibility(View.VISIBLE);
            holder.fridayImgView.setVisibility(View.INVISIBLE);
        }
        if (index == 5) {
            holder.text.setVisibility(View.INVISIBLE);
            holder.seekBar.setVisibility(View.INVISIBLE);
            holder.fridayImgView.setVisibility(View.INVISIBLE);
            holder.saturdayImgView.setVisibility(View.VISIBLE);
        }
        if (index == 6) {
            holder.text.setVisibility(View.INVISIBLE);
            holder.seekBar.setVisibility(View.INVISIBLE);
            holder.fridayImgView.setVisibility(View.INVISIBLE);
            holder.sundayImgView.setVisibility(View.VISIBLE);
        }

        // Only weekday cells with isShowPro react to taps. The tapped date is saved under
        // progress_add_time and passed with type "1" to SchoolMaterActivity.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowPro[index] && index != 5 && index != 6) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    String date = MyTime.getLongToDate(format, times[index]);
                    XPreferenceUtil.getInstance().setString("progress_add_time", date);
                    startActivity(new Intent(mContext, SchoolMaterActivity.class).putExtra("type", "1").putExtra("date", date));
                }
            }
        });
    }

    /**
     * Styles the bar as a horizontal, non-draggable bar on a 0 to 100 scale.
     */
    private void initSeekBar(ViewHolder holder) {
        holder.seekBar.setThumbSize(22, 22);
        holder.seekBar.setmInnerProgressWidth(7);
        holder.seekBar.setProgress(80);
        holder.seekBar.setMaxProgress(100);
        holder.seekBar.setOrientation(LinearLayout.HORIZONTAL);
        holder.seekBar.setThumbTowable(false);
        holder.seekBar.setProgressBarRadio(10);
    }

    /**
     * Finds the Monday of the week that holds time, sets the arrows from the plan range, and fills
     * times, isShowPro and progresses. It then stores time in time_Week and redraws the cells.
     */
    private void addTime(long time) {
        long mWeek6 = 6 * 24 * 60 * 60 * 1000L;
        Calendar c1 = Calendar.getInstance();
        // Today truncated to midnight through a date string round trip; each day is compared
        // against it to hide future days.
        String timeLogin = DateUtils.getDay(c1.getTimeInMillis(), format);
        long mTimeLogin = DateUtils.getDate(timeLogin, format);
        // time is also truncated to midnight, so every times entry falls on a day boundary.
        c1.setTimeInMillis(DateUtils.getDate(DateUtils.getDay(time, format), format));
        // Maps DAY_OF_WEEK to days since Monday. Sunday is 1, giving 0, then 7, then 6. Wednesday
        // is 4, giving 3, then 2, so mTime is two days earlier.
        int week = (c1.get(Calendar.DAY_OF_WEEK) - 1);
        if (week == 0) {
            week = 7;
        }
        week = week - 1;
        long day = week * 24 * 60 * 60 * 1000L;
        long mTime = c1.getTimeInMillis() - day;
        //判断是否可以左右滚动
        long mWeekLeft = mTime;
        long mWeekRight = mTime + mWeek6;
        long mStart = DateUtils.getDate(timeStart, format);
        long mEnd = DateUtils.getDate(timeEnd, format);
        // The left arrow hides once the plan start is on or after this Monday. The right arrow
        // hides once this Sunday, Monday plus six days, reaches the plan end.
        if (mStart >= mWeekLeft) {
            rlWeekLeft.setVisibility(View.INVISIBLE);
        } else {
            rlWeekLeft.setVisibility(View.VISIBLE);
        }
        if (mWeekRight >= mEnd) {
            rlWeekRight.setVisibility(View.INVISIBLE);
        } else {
            rlWeekRight.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < times.length; i++) {
            times[i] = mWeekLeft + i * 24 * 60 * 60 * 1000L;
            // Uses mTimeStart and mTimeEmd, which are set only from plan data, not timeStart and
            // timeEnd.
            if (times[i] <= mTimeLogin && times[i] <= mTimeEmd && times[i] >= mTimeStart) {
                isShowPro[i] = true;
            } else {
                isShowPro[i] = false;
            }
            c1.setTimeInMillis(times[i]);
            // getProgress also rewrites the week title, so the title left after the loop comes
            // from the last day checked, Sunday.
            progresses[i] = getProgress(times[i], DateUtils.getDay(times[i], format));
        }
        time_Week = time;
        setWeekData();
    }

    /**
     * Returns the stored progress for the date key, or 0 when no plan exists. As a side effect it
     * sets the week title: to the plan's week label, or to a label built from time when there is
     * no plan.
     */
    private int getProgress(long time, String key) {
        int progress = 0;
        HomePlanModel homePlanModel = mData.get(key);
        if (homePlanModel != null) {
            if (TextUtils.equals(key, homePlanModel.getPlanDay())){
                progress = homePlanModel.getProgress();
                tvWeekTime.setText(homePlanModel.getWeekLabel());
            }
        } else {
            tvWeekTime.setText(TimeShowUtils.getShowWeek(time));
        }
        return progress;

    }

    /**
     * Looks up the seven day cells by rootIds and childViewIds, sets each day's background and
     * icon, and binds progresses[i] through bindWeekItemData.
     */
    private void setWeekData() {
        for (int i = 0; i < 7; i++) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.layout = weekView.findViewById(rootIds[i]);
            viewHolder.img = viewHolder.layout.findViewById(childViewIds[0]);
            viewHolder.text = viewHolder.layout.findViewById(childViewIds[1]);
            viewHolder.seekBar = viewHolder.layout.findViewById(childViewIds[2]);
            viewHolder.fridayImgView = viewHolder.layout.findViewById(childViewIds[3]);
            switch (i) {
                case 5:
                    viewHolder.saturdayImgView = viewHolder.layout.findViewById(childViewIds[4]);
                    break;
                case 6:
                    viewHolder.sundayImgView = viewHolder.layout.findViewById(childViewIds[5]);
                    break;
            }
            viewHolder.layout.setBackgroundResource(weekBackgroundResIds[i]);
            viewHolder.img.setBackgroundResource(weekImgResIds[i]);
            bindWeekItemData(i, viewHolder, progresses[i]);
            weekArrayList.add(viewHolder);
        }
    }

    /**
     * Builds the month page: the title, arrows that move one calendar month, and a grid whose
     * tapped cell opens the week page for that date.
     */
    private void initMonthView(View view) {
        TextView offline_text_time = view.findViewById(R.id.offline_text_time);
        offline_text_time.setText(TimeShowUtils.getShowMonth(time_month));
        RelativeLayout rl_left = (RelativeLayout) view.findViewById(R.id.offline_left_time);
        RelativeLayout rl_right = (RelativeLayout) view.findViewById(R.id.offline_right_time);
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time_month);
                c.add(Calendar.MONTH, -1);
                long time = c.getTimeInMillis();
                resetMonthView(time, rl_left, rl_right, offline_text_time);
            }
        });
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time_month);
                c.add(Calendar.MONTH, 1);
                long time = c.getTimeInMillis();
                resetMonthView(time, rl_left, rl_right, offline_text_time);
            }

        });
        gridView = (GridView) view.findViewById(R.id.school_learning_gridview);
        // The first call draws the current time_month.
        resetMonthView(time_month, rl_left, rl_right, offline_text_time);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //周视图
                mRadioGroup.check(R.id.rb_week);
                mViewPager.setCurrentItem(0);
                // Reads the cell's yyyy-MM-dd string and passes it to addTime, so the week page
                // shows the week holding that day.
                long time = DateUtils.getDate(list.get(position).date, format);
                initWeekView();
                addTime(time);
            }
        });
    }

    /**
     * 是否可以左右移动
     */
    private void resetMonthView(long time, View rl_left, View rl_right, TextView offline_text_time) {
        // Compares the year first and the month second against timeStart and timeEnd. A different
        // year outside the range returns at once. Within the boundary year, a target before the
        // start month or after the end month also returns early, leaving time_month, the title and
        // the grid unchanged. Example with zero-based months: start month index 2 and target index
        // 1 returns; target index 2 hides the left arrow and redraws.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time);
        int mYear = c1.get(Calendar.YEAR);
        int mMonth = c1.get(Calendar.MONTH);
        c1.setTimeInMillis(DateUtils.getDate(timeStart, format));
        int mStartYear = c1.get(Calendar.YEAR);
        int mStartMonth = c1.get(Calendar.MONTH);
        c1.setTimeInMillis(DateUtils.getDate(timeEnd, format));
        int mEndYear = c1.get(Calendar.YEAR);
        int mEndMonth = c1.get(Calendar.MONTH);
        if (mStartYear >= mYear) {
            rl_left.setVisibility(View.INVISIBLE);
            if (mStartYear != mYear) {
                return;
            }
            if (mStartMonth >= mMonth) {
                rl_left.setVisibility(View.INVISIBLE);
                if (mStartMonth > mMonth) {
                    return;
                }
            } else {
                rl_left.setVisibility(View.VISIBLE);
            }
        } else {
            rl_left.setVisibility(View.VISIBLE);
        }
        if (mYear >= mEndYear) {
            rl_right.setVisibility(View.INVISIBLE);
            if (mEndYear != mYear) {
                return;
            }
            if (mMonth >= mEndMonth) {
                rl_right.setVisibility(View.INVISIBLE);
                if (mMonth > mEndMonth) {
                    return;
                }
            } else {
                rl_right.setVisibility(View.VISIBLE);
            }
        } else {
            rl_right.setVisibility(View.VISIBLE);
        }
        time_month = time;
        offline_text_time.setText(TimeShowUtils.getShowMonth(time_month));
        getMonthGridData();
    }

    /**
     * 获取当月的所有数据
     */
    private void getMonthGridData() {
        // Lays out a 6 by 7 grid starting on the Sunday on or before the 1st, so the 42 cells
        // always cover the whole month plus days of the neighbouring months.
        list = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time_month);
        // 将日期设置为当前月的1日
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 当前月的第一天所在的毫秒值
        long mFirstMonthTime = calendar.getTimeInMillis();
        // 当前月的第一天是星期几
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 当前月共有多少天
        int monthMaxDay = calendar.getActualMaximum(Calendar.DATE);
        calendar.get(Calendar.MONTH);
        // 一个月的天数 转化为一周超出的天数
        int lastDateNum = monthMaxDay % 7;
        if (lastDateNum > 0) {
            int weekNum = monthMaxDay / 7;
        }
        if (timeMonthes != null) {
            timeMonthes.clear();
        }
        if (timeDays != null) {
            timeDays.clear();
        }
        String dayString = "";
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) - 1, 1);
        calendar.getActualMaximum(Calendar.DATE);
        // 月初之前需要补齐的天数（从周日开始）
        firstDayOfWeek = firstDayOfWeek - 1;
        // DAY_OF_WEEK minus 1 is the number of leading days from the previous month: a month whose
        // 1st is a Wednesday (4) gets 3, and a Sunday gets 0.
        if (firstDayOfWeek > 0) {
            // Adds the leading days oldest first, then 42 minus that many days from the 1st, so
            // both branches yield 42 consecutive days.
            for (int i = firstDayOfWeek; i > 0; i--) {
                long mTime = mFirstMonthTime - i * 24 * 60 * 60 * 1000L;
                timeDays.add(mTime);
                dayString = DateUtils.getDay(mTime, format);
                timeMonthes.add(dayString);
            }
            for (int i = firstDayOfWeek; i < 42; i++) {
                long mTime = mFirstMonthTime + (i - firstDayOfWeek) * 24 * 60 * 60 * 1000L;
                dayString = DateUtils.getDay(mTime, format);
                timeDays.add(mTime);
                timeMonthes.add(dayString);
            }
        } else {
            for (int i = 0; i < 42; i++) {
                long mTime = mFirstMonthTime + i * 24 * 60 * 60 * 1000L;
                dayString = DateUtils.getDay(mTime, format);
                timeDays.add(mTime);
                timeMonthes.add(dayString);
            }
        }
        // isShowMonth marks cell 0, the 1st of this month and the 1st of the next month.
        for (int i = 0; i < 42; i++) {
            HomeLearningEntity homeLearningEntity = new HomeLearningEntity();
            if (i == 0) {
                homeLearningEntity.isShowMonth = true;
            }
            calendar.setTimeInMillis(timeDays.get(i));
            homeLearningEntity.month = calendar.get(Calendar.MONTH) + 1;
            homeLearningEntity.day = calendar.get(Calendar.DAY_OF_MONTH);
            homeLearningEntity.date = timeMonthes.get(i);
            homeLearningEntity.time = timeDays.get(i);
            // 是否是月初
            if (i == firstDayOfWeek) {
                homeLearningEntity.isShowMonth = true;
            }
            // 是否是月末
            if (i == (firstDayOfWeek + monthMaxDay)) {
                // firstDayOfWeek + monthMaxDay is the cell after the last day. With 3 leading days
                // and 31 days that is cell 34, the next month's 1st. The largest case, 6 + 31 =
                // 37, stays inside 42.
                homeLearningEntity.isShowMonth = true;
            }
            homeLearningEntity.progress = 0;
            if (mData != null) {
                // Progress comes from mData, keyed by the cell's date string, and stays 0 for days
                // without a plan.
                HomePlanModel homePlanModel = mData.get(timeMonthes.get(i));
                if (homePlanModel != null) {
                    homeLearningEntity.progress = homePlanModel.getProgress();
                }
            }
            // 月视图添加数据进集合
            list.add(homeLearningEntity);
        }
        // Besides the cells, the adapter receives timeStart and timeEnd as the plan range.
        HomeLearningMonthGridAdapter homeLearningMonthGridAdapter = new HomeLearningMonthGridAdapter(list, mContext, timeStart, timeEnd);
        gridView.setAdapter(homeLearningMonthGridAdapter);
    }

}
