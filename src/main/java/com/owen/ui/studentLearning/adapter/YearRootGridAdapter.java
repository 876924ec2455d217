/*
 * Shows the twelve months of the year taken from `time` as grid cells. Each cell has an "N月"
 * title, a CompactCalendarView fixed on that month, and corner images chosen by whether the cell
 * is among the first three or last three positions. Tapping a cell plays a click sound and passes
 * its 0-based month to YearRootGridItemClick. mData holds HomePlanModel entries keyed by
 * yyyy-MM-dd date strings, the same format bind uses for lookups.
 */
package com.owen.ui.studentLearning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.owen.R;
import com.owen.model.HomePlanModel;
import com.owen.utils.DateUtils;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class YearRootGridAdapter extends BaseAdapter {

    private Context context;

    private String format = "yyyy-MM-dd";

    /**
     * Any instant in the year to show; bind keeps its year and replaces the month and day.
     */
    private long time;

    private HashMap<String, HomePlanModel> mData;

    private YearRootGridItemClick itemClick;

    public YearRootGridAdapter(Context context, long time, HashMap<String, HomePlanModel> data, YearRootGridItemClick itemClick) {
        this.context = context;
        this.time = time;
        this.mData = data;
        this.itemClick = itemClick;
    }

    @Override
    public int getCount() {
        return 12;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hold = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.include_home_learning_year, parent, false);
            hold = new ViewHolder(context, convertView);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        // Evaluated left to right, so position + 1 is added as an int before the string joins:
        // position 0 gives "1月".
        hold.textTitle.setText(position + 1 + "月");
        hold.bind(position);

        // Both branches set the image explicitly because a recycled convertView still carries the
        // previous cell's background.
        if (position == 0 || position == 1 || position == 2 ) {
            hold.topLeftImg.setBackgroundResource(R.mipmap.ic_rl);
            hold.topRightImg.setBackgroundResource(R.mipmap.ic_rl);
        } else {
            hold.topLeftImg.setBackgroundResource(R.mipmap.ic_under);
            hold.topRightImg.setBackgroundResource(R.mipmap.ic_under);
        }

        // The last three cells hide the bottom images; the other cells must set them back to
        // VISIBLE in case a recycled view was hidden.
        if (position == 9 || position == 10 || position == 11 ) {
            hold.bottomLeftImg.setVisibility(View.GONE);
            hold.bottomRightImg.setVisibility(View.GONE);
        } else {
            hold.bottomLeftImg.setVisibility(View.VISIBLE);
            hold.bottomRightImg.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every call so a recycled view reports its current position,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playSound(R.raw.sound_click);
                itemClick.itemClick(position);
            }
        });

        return convertView;
    }

    class ViewHolder {

        private Context context;

        private CompactCalendarView compactCalendarView;

        TextView textTitle;

        ImageView topLeftImg;
        ImageView topRightImg;
        ImageView bottomLeftImg;
        ImageView bottomRightImg;

        public ViewHolder(Context context, View rootView) {
            this.context = context;
            textTitle = (TextView) rootView.findViewById(R.id.include_home_year_text);
            topLeftImg = (ImageView) rootView.findViewById(R.id.top_img1);
            topRightImg = (ImageView) rootView.findViewById(R.id.top_img2);
            bottomLeftImg = (ImageView) rootView.findViewById(R.id.bottom_img1);
            bottomRightImg = (ImageView) rootView.findViewById(R.id.bottom_img2);
            compactCalendarView = (CompactCalendarView) rootView.findViewById(R.id.compactcalendar_view);

            // Calendar settings are applied once per inflated view; shouldScrollMonth(false) keeps
            // each cell on the month that bind sets.
            compactCalendarView.setUseThreeLetterAbbreviation(false);
            //重要
            compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
            compactCalendarView.setIsRtl(false);
            compactCalendarView.shouldScrollMonth(false);
        }

        /**
         * Moves a copy of `time` to day 1 of month `position`, points the calendar view at that
         * date, then steps through the month building yyyy-MM-dd keys for mData. getActualMaximum
         * gives the real length, so February gives 28 or 29 depending on the year.
         */
        public void bind(int position) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            // Calendar recomputes its fields lazily, so setting the month and then day 1 resolves
            // cleanly. For example, a `time` of 31 January moved to February lands on 1 February
            // instead of rolling into March.
            cal.set(Calendar.MONTH, position);
            cal.set(Calendar.DAY_OF_MONTH, 1);

            int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            List<Event> events = new ArrayList<>();
            compactCalendarView.setCurrentDate(cal.getTime());

            for (int i = 0; i < days; i++) {
                cal.add(Calendar.DAY_OF_MONTH, 1);

                String day_str = DateUtils.getDay(cal.getTimeInMillis(), format);
                HomePlanModel entity = mData.get(day_str);
            }
            // Existing events are cleared first because a recycled holder's calendar still holds
            // the events of the month it last showed.
            compactCalendarView.removeAllEvents();
            compactCalendarView.addEvents(events);
        }
    }
}
