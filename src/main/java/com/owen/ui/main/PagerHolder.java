/*
 * Supplies the list item for a recycler adapter that shows drawable resource IDs. create wraps
 * each inflated gallery_item view in ViewHoler, which finds the image view once in initView, sets
 * the bound Integer as its image resource and plays a click sound when tapped.
 */
package com.owen.ui.main;

import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

public class PagerHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHoler(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.gallery_item;
    }

    public class ViewHoler extends XViewHolder<Integer> {

        private ImageView ivImage;

        public ViewHoler(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            ivImage = view.findViewById(R.id.iv_img);
        }

        @Override
        protected void onBindData(Integer res) {
            ivImage.setImageResource(res);
        }

        /**
         * A click only plays the sound and starts no other item action.
         */
        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
        }
    }
}
