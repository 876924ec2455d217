/*
 * Drives a fixed three-row list: because getItemViewType returns the position itself, row 0 is the
 * week view, row 1 the month view and row 2 the year view, and getItemCount keeps positions inside
 * that range. onBindViewHolder does nothing, so every holder sets up its content when it is
 * created. The week and year rows play a click sound and open SchoolMaterActivity with extra
 * "type" set to "1". The month row fills a GridView with 42 generated entries from getGridData and
 * shows a toast when a cell is tapped.
 */
package com.owen.ui.studentLearning;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.owen.R;
import com.owen.model.HomeLearningEntity;
import com.owen.model.IMaterEntity;
import com.owen.ui.schoolMater.SchoolMaterActivity;
import com.owen.ui.studentLearning.adapter.HomeLearningMonthGridAdapter;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.Random;

public class StudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values equal the row positions, since getItemViewType passes the position through
     * unchanged as the view type.
     */
    private final int TYPE_WEEK = 0;//周
    private final int TYPE_MONTH = 1;//月
    private final int TYPE_YEAR = 2;//年

    private final Context mContext;

    public StudentAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View box;
        // Only view types 0 to 2 reach an inflated holder; any other type falls through to the
        // null return.
        switch (viewType) {
            case TYPE_WEEK:
                box = LayoutInflater.from(mContext).inflate(R.layout.holder_student_week, parent, false);
                return new ItemWeekViewHolder(box);
            case TYPE_MONTH:
                box = LayoutInflater.from(mContext).inflate(R.layout.holder_student_month, parent, false);
                return new ItemMonthViewHolder(box);
            case TYPE_YEAR:
                box = LayoutInflater.from(mContext).inflate(R.layout.holder_student_year, parent, false);
                return new ItemYearViewHolder(box);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Position doubles as view type, so each of the three rows gets its own layout and holder
        // class.
        return position;
    }

    @Override
    public int getItemCount() {
        // Fixed at three so positions never go past TYPE_YEAR.
        return 3;
    }


    //周
    protected class ItemWeekViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private IMaterEntity iMaterEntity;

        public ItemWeekViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void onBindData(IMaterEntity iMaterEntity) {
            this.iMaterEntity = iMaterEntity;
        }

        @Override
        public void onClick(View view) {
            SoundPlayer.playSound(R.raw.sound_click);
            // The extra is the string "1", not an int, so the receiving activity has to read it as
            // a String.
            mContext.startActivity(new Intent(mContext, SchoolMaterActivity.class).putExtra("type", "1"));
        }
    }

    /**
     * Builds 42 entries with day set to the index (0 to 41) and progress drawn from nextInt(100),
     * so it is in 0 to 99 and the grid adapter's cap at 100 never applies. A new Random is made
     * for each entry.
     */
    private ArrayList<HomeLearningEntity> getGridData() {
        ArrayList<HomeLearningEntity> home_learnings = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            HomeLearningEntity HomeLearningEntity = new HomeLearningEntity();
            HomeLearningEntity.day = i;
            HomeLearningEntity.progress = new Random().nextInt(100);

            home_learnings.add(HomeLearningEntity);
        }
        return home_learnings;
    }


    //月
    protected class ItemMonthViewHolder extends RecyclerView.ViewHolder {
        private GridView gridView;
        private ArrayList<HomeLearningEntity> list;
        private HomeLearningMonthGridAdapter adapter;

        public ItemMonthViewHolder(@NonNull View itemView) {
            super(itemView);
            // All grid setup happens here once per holder, because onBindViewHolder never rebinds
            // this row.
            gridView = (GridView) itemView.findViewById(R.id.school_learning_gridview);
            //初始化数据
            list = getGridData();

            // Empty start and end times are passed, so the grid adapter's range values are empty
            // strings.
            adapter = new HomeLearningMonthGridAdapter(list, mContext, "", "");
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id shown equals the position, because
                    // HomeLearningMonthGridAdapter.getItemId returns the index.
                    Toast.makeText(mContext, position + "\n" + list.get(position).day + "\n" + id, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    //年
    protected class ItemYearViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private IMaterEntity iMaterEntity;

        public ItemYearViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void onBindData(IMaterEntity iMaterEntity) {
            this.iMaterEntity = iMaterEntity;
        }

        @Override
        public void onClick(View view) {
            SoundPlayer.playSound(R.raw.sound_click);
            mContext.startActivity(new Intent(mContext, SchoolMaterActivity.class).putExtra("type", "1"));
        }
    }

}
