/*
 * Supplies the RecyclerView item layout and view holder for one exercise entry, whose data is a
 * String-to-Object map. The holder sizes the cover image from the screen height once, when its
 * views are created. On each bind it fills in the name, cover and completion text. On tap it
 * serializes the whole map to JSON and opens LoadActivity with it.
 */
package com.owen.ui.exercisesDetails.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.google.gson.Gson;
import com.msdy.base.utils.HashMapUtils;
import com.msdy.base.utils.NumberUtils;
import com.msdy.base.utils.ViewSizeUtils;
import com.msdy.base.utils.YScreenUtils;
import com.msdy.base.utils.YStringUtils;
import com.owen.R;
import com.owen.ui.LoadActivity;
import com.owen.utils.audio.SoundPlayer;

import java.util.HashMap;

public class ExericsesHolder extends IViewHolder {


    @Override
    public int getLayout() {
        return R.layout.item_exercises_book;
    }

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<HashMap<String, Object>> {

        /**
         * 创建ViewHolder
         *
         * @param itemView
         */
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        protected ImageView ivLogo;
        protected TextView tvName;
        protected TextView tvName2;
        protected ImageView ivState;
        protected TextView tvState;

        @Override
        protected void initView(View itemView) {
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvName = itemView.findViewById(R.id.tv_name);
            tvName2 = itemView.findViewById(R.id.tv_name2);
            ivState = itemView.findViewById(R.id.iv_state);
            tvState = itemView.findViewById(R.id.tv_state);


            // Height is half of the screen height minus 95 dp; for example, a 1080 px screen at
            // density 2 (95 dp = 190 px) gives (1080 - 190) / 2 = 445 px. The width is then
            // derived from that height by NumberUtils.getMapWidth with 375 and 431.
            int height = (int) ((YScreenUtils.getScreenHeight(ExericsesHolder.this.mContext) - YScreenUtils.dip2px(ExericsesHolder.this.mContext, 95.0)) / 2.0);
            int width = (int) NumberUtils.getMapWidth(height, 375.0, 431.0);

            ViewSizeUtils.setSize(ivLogo, 1, height, width);
        }

        @Override
        protected void onBindData(final HashMap<String, Object> data) {
            if (data != null) {

                tvName2.setText(HashMapUtils.getString(data, "name"));

                // Both state views are reset to invisible first because holders are reused.
                // ivState is never shown again in this method, while tvState is always made
                // visible below.
                tvState.setVisibility(View.INVISIBLE);
                ivState.setVisibility(View.INVISIBLE);

                X.image().loadCenterImage(ExericsesHolder.this.mContext, HashMapUtils.getString(data, "img"), ivLogo, R.mipmap.pic_default_v);

                // A null progress becomes "0", and a non-numeric one parses as 0. For example,
                // "45" shows 已完成45%, while "100" or more shows 已完成 with no number.
                String percentage = YStringUtils.getReplaceNullStr(HashMapUtils.getString(data, "progress"), "0");
                if (NumberUtils.getIntFromString(percentage, 0) < 100) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText("已完成" + percentage + "%");
                } else {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText("已完成");
                }
            }
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            // Sends the full bound map as a JSON string, not just an id.
            LoadActivity.startActivityLoad(ExericsesHolder.this.mContext, new Gson().toJson(itemData));
        }
    }
}
