/*
 * Shows one interactive video tile in a recycler list, built from a HashMap of loosely typed
 * fields. initView sizes the tile from the screen width so three fit across. It then posts a
 * runnable that, once the image has a measured height, derives the image width and places the
 * video thumbnail inside it by fixed proportions. onBindData loads the thumbnail and a scrolling
 * title, and tapping the image opens LoadActivity with values from the bound map.
 */
package com.owen.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.HashMapUtils;
import com.msdy.base.utils.NumberUtils;
import com.msdy.base.utils.ViewSizeUtils;
import com.msdy.base.utils.YScreenUtils;
import com.msdy.base.utils.listener.RunnablePack;
import com.owen.R;
import com.owen.ui.LoadActivity;
import com.owen.utils.audio.SoundPlayer;

import java.util.HashMap;

public class InteractVideoHolder extends IViewHolder {


    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new InteractVideoHolder.ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_interact_video;
    }

    /**
     * Items are maps read through HashMapUtils.getString with the keys "img", "name", "josnData",
     * "id" and "collect".
     */
    public class ViewHolder extends XViewHolder<HashMap<String, Object>> {
        RelativeLayout rl_root;
        ImageView item_interact_img, img_video, img_play;
        TextView tv_title;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
            item_interact_img = view.findViewById(R.id.item_interact_img);
            img_video = view.findViewById(R.id.item_interact_video_image);
            img_play = view.findViewById(R.id.item_interact_video_play);

            // Only the image gets a click listener, so onClick only ever receives taps on it.
            item_interact_img.setOnClickListener(this);
            //标题
            tv_title = view.findViewById(R.id.tv_title);
            // 调整外部距离，使每个视频显示3个
            ViewSizeUtils.setSize(rl_root, 0, -1, (int) ((YScreenUtils.getScreenWidth(mContext)
                    - YScreenUtils.dip2px(mContext, 20.0) * 4.0) / 3.0));

            // For the row size set just above, a 1080 px wide screen at 3 px per dp gives (1080 -
            // 60 × 4) / 3 = 280 px.
            ViewSizeUtils.fixedSize(item_interact_img, 1);
            // Posting defers the work until after layout, when getHeight returns the measured
            // height instead of 0.
            item_interact_img.post(new RunnablePack() {
                @Override
                public void work() {
                    int imgH = item_interact_img.getHeight();
                    // The width is derived from the measured height with the 414 and 422 pair,
                    // which the lines below also use as the image's reference height and width.
                    int imgW = (int) NumberUtils.getMapWidth(imgH, 414.0, 422.0);
                    ViewSizeUtils.setSize(item_interact_img, 1, imgH, imgW);

                    FrameLayout.LayoutParams params = ViewSizeUtils.getLayoutParamsByFrameLayout(img_video);
                    // Thumbnail size and margins are fixed fractions of the image, multiplied
                    // before dividing so integer division loses under one pixel. Example: imgW 211
                    // and imgH 207 give a 139 × 111 thumbnail with 15 px side margins and 12 px
                    // top and bottom margins.
                    params.width = imgW * 278 / 422;
                    params.height = imgH * 223 / 414;

                    params.leftMargin = imgW * 30 / 422;
                    params.rightMargin = imgW * 30 / 422;
                    params.bottomMargin = imgH * 25 / 414;
                    params.topMargin = imgH * 25 / 414;

                    img_video.setLayoutParams(params);
                }
            });

        }

        @Override
        protected void onBindData(HashMap<String, Object> item) {
            // A null item leaves every view as it was.
            if (item == null) {
                return;
            }
            // The corner radius is 10 dp converted to pixels for the current screen.
            X.image().loadRoundImage(mContext, HashMapUtils.getString(item, "img"), img_video,
                    R.mipmap.video_defalut_img, (int) YScreenUtils.dip2px(mContext, 10.0));

            tv_title.setText(HashMapUtils.getString(item,"name"));
            tv_title.getPaint().setFakeBoldText(true);
            /** 跑马灯效果必须要加的属性，才能滚动 */
            tv_title.setSelected(true);
            tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A limit of -1 makes the marquee repeat without end.
            tv_title.setMarqueeRepeatLimit(-1);
            //必须设置越长，标题始终在一排
            tv_title.setSingleLine(true);
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            switch (v.getId()) {
                case R.id.item_interact_img:
                    // itemData is read at tap time, so the extras always come from the currently
                    // bound map; "url" is filled from its "josnData" entry and "type" is always
                    // "1".
                    Intent intent = new Intent(mContext, LoadActivity.class);
                    intent.putExtra("url", HashMapUtils.getString(itemData, "josnData"));
                    intent.putExtra("type", "1");
                    intent.putExtra("id", HashMapUtils.getString(itemData, "id"));
                    intent.putExtra("collect", HashMapUtils.getString(itemData, "collect"));
                    mContext.startActivity(intent);
                    break;
            }
        }

    }
}
