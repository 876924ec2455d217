/*
 * Shows one star entry as a circular image taken from StarListEntity.getImage, loaded into the
 * holder's ImageView inside the item_star layout; clicks routed to the holder only play the click
 * sound.
 */
package com.owen.holder;

import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.model.StarListEntity;
import com.owen.utils.audio.SoundPlayer;

/**
 * 明星展示
 */
public class StarHolder extends IViewHolder {

    private String type;

    /**
     * Returns the inner ViewHolder tied to the given adapter; nothing else is prepared per item
     * here.
     */
    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
            return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_star;
    }

    public class ViewHolder extends XViewHolder<StarListEntity> {
        private ImageView mImgXq;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
        }

        @Override
        protected void onBindData(StarListEntity starListEntity) {
            X.image().loadCircleImage(mContext, starListEntity.getImage(), mImgXq);
        }

        /**
         * Plays the shared click sound and nothing more.
         */
        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
        }


    }
}
