/*
 * Supplies the row type for the video grid. create wraps each row inflated from getLayout in
 * ViewHolder. The ViewHolder finds the row image, shows each entry's bundled picture, and on a
 * click plays a sound and shows a toast saying no video was found.
 */
package com.owen.ui.pushNewVideo;

import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

public class PushNewVideoHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_fqa_recycler;
    }

    public class ViewHolder extends XViewHolder<PushNewVideoEntiy> {
        private ImageView img;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            img = view.findViewById(R.id.item_fqa_img);
        }

        @Override
        protected void onBindData(PushNewVideoEntiy data) {
            // Only the resource id from getTestimg is shown; the entry's image address is not
            // loaded, so rows never wait on the network.
            img.setImageResource(data.getTestimg());
        }

        /**
         * Every row reacts the same way; the bound entry's url is not consulted.
         */
        @Override
        public void onClick(View view) {
            SoundPlayer.playSound(R.raw.sound_click);
            XToastUtil.showToast("暂未找到视频");
        }
    }
}
