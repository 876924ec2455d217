/*
 * Shows one learning row whose content is a horizontally scrolling nested XRecyclerView. initView
 * registers TypeNameHolder with the nested list's adapter and gives it a horizontal
 * LinearLayoutManager, once per view holder. onBindData then only passes the bound InScoolEntity's
 * list to that nested adapter.
 */
package com.owen.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.owen.R;
import com.owen.model.InScoolEntity;

/**
 * shool学习holder
 */
public class ShoolLearnHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ShoolLearnHolder.ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_shool_learn;
    }

    public class ViewHolder extends XViewHolder<InScoolEntity> {
        private HorizontalBarChart mHorizontalBarChart;
        private TextView tv_name;
        private XRecyclerView recyclerView;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mHorizontalBarChart = (HorizontalBarChart) findViewById(R.id.horizontalBarChart);
            recyclerView = (XRecyclerView) findViewById(R.id.tv_content);
            // Binding the holder here rather than in onBindData keeps it from being registered
            // again on every rebind.
            recyclerView.getAdapter().bindHolder(new TypeNameHolder());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        }

        @Override
        protected void onBindData(InScoolEntity inScoolEntity) {
            // Each bind passes the newly bound entity's list through setData with 0 as the first
            // argument, so the nested items follow whichever entry the row currently shows.
            recyclerView.getAdapter().setData(0, inScoolEntity.getList());
        }

        @Override
        public void onClick(View v) {

        }
    }
}
