/*
 * Renders HomeLearningEntity cells for a GridView. Each cell shows an optional "N月" month label
 * and the progress as a percentage capped at 100. A cell whose date is today reads "今天" in white
 * on a red rounded background. Any other date shows its day number in brown on a pale background.
 * "Today" is found by formatting both the current time and entity.time as yyyy-MM-dd and comparing
 * the two strings, so the time of day never matters.
 */
package com.owen.ui.studentLearning.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.owen.R;
import com.owen.model.HomeLearningEntity;
import com.owen.utils.DateUtils;

import java.util.List;

public class HomeLearningMonthGridAdapter extends BaseAdapter {

    /**
     * Day-level pattern shared by the today check and the start/end date parsing.
     */
    private String formt = "yyyy-MM-dd";

    private List<HomeLearningEntity> list;

    private LayoutInflater inflater;

    private Context context;

    private String startTime = "";

    private String endTime = "";

    public HomeLearningMonthGridAdapter(List<HomeLearningEntity> list, Context context, String startTime, String endTime) {
        this.list = list;
        this.context = context;
        this.startTime = startTime;
        this.endTime = endTime;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the index, which is the id the month grid's click toast shows.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder hold = null;
        // Views are looked up only when a new cell is inflated; the holder is then kept in the
        // view's tag, and every cell, new or recycled, is bound to item i.
        if (null == view) {
            hold = new ViewHolder();
            view = inflater.inflate(R.layout.item_home_learning_week, viewGroup, false);
            hold.month = (TextView) view.findViewById(R.id.item_week_text_month);
            hold.day = (TextView) view.findViewById(R.id.item_week_text_day);
            hold.progress = (TextView) view.findViewById(R.id.item_week_text_progress);
            hold.rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
            hold.tvHint = (TextView) view.findViewById(R.id.item_week_text_text);
            view.setTag(hold);
        }
        hold = (ViewHolder) view.getTag();
        hold.setData(list.get(i));
        return view;
    }

    class ViewHolder {
        HomeLearningEntity entity;
        TextView month;
        TextView day;
        TextView progress;
        TextView tvHint;
        RelativeLayout rlBg;

        public void setData(HomeLearningEntity entity) {
            this.entity = entity;
            if (entity.isShowMonth) month.setText(entity.month + "月");
            else month.setText("");
            // Only the upper bound is clamped: 130 shows "100%", while a negative value is shown
            // as is.
            int value = entity.progress;
            if (value > 100) value = 100;
            progress.setText(value + "%");

            String day_time = DateUtils.getDay(System.currentTimeMillis(), formt);
            String day_time2 = DateUtils.getDay(entity.time, formt);

            // Both sides are formatted the same way, so any time on the same calendar day matches;
            // the month, progress and hint views are then hidden so only "今天" shows.
            if (TextUtils.equals(day_time, day_time2)) {//今天
                day.setText("今天");
                month.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.INVISIBLE);
                tvHint.setVisibility(View.INVISIBLE);
                day.setTextColor(context.getResources().getColor(R.color.white));
                rlBg.setBackgroundResource(R.drawable.fillet_red);
            } else {
                // The month label is made visible again here because the today branch hid it.
                month.setVisibility(View.VISIBLE);

                if (entity.time > System.currentTimeMillis()) {
                    progress.setVisibility(View.INVISIBLE);
                    tvHint.setVisibility(View.INVISIBLE);
                } else {
                    progress.setVisibility(View.INVISIBLE);
                    tvHint.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(startTime)) {
                        progress.setVisibility(View.INVISIBLE);
                        tvHint.setVisibility(View.INVISIBLE);
                    } else {
                        progress.setVisibility(View.INVISIBLE);
                        tvHint.setVisibility(View.INVISIBLE);
                    }

                    long t1 = DateUtils.getDate(startTime, formt);
                    long t2 = DateUtils.getDate(endTime, formt);
                    long t3 = DateUtils.getDate(day_time2, formt);
                    if (t1 > t3) {
                        progress.setVisibility(View.INVISIBLE);
                        tvHint.setVisibility(View.INVISIBLE);
                    } else if (t3 > t2) {
                        progress.setVisibility(View.INVISIBLE);
                        tvHint.setVisibility(View.INVISIBLE);
                    } else {
                        progress.setVisibility(View.INVISIBLE);
                        tvHint.setVisibility(View.INVISIBLE);
                    }
                }
                // Concatenating with "" is needed because setText with a bare int would be taken
                // as a string resource id.
                day.setText(entity.day + "");
                day.setTextColor(context.getResources().getColor(R.color.owen2_753A00));
                rlBg.setBackgroundResource(R.drawable.fillet_f8eecc);
            }
        }
    }
}
