/*
 * Draws one dot of a round-dot tab row from a Boolean item. The adapter gets an ItemHolder built
 * from tab_round_dot, onBindData copies the value into the image's selected state, and onClick
 * only plays the click sound.
 */
package com.owen.holder;

import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

public class TabRoundDotHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ItemHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.tab_round_dot;
    }

    public class ItemHolder extends XViewHolder<Boolean> {

        ImageView ivState;

        public ItemHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            ivState = view.findViewById(R.id.iv_state);
        }

        @Override
        protected void onBindData(Boolean entity) {
            // setSelected takes a primitive boolean, so a null Boolean item is auto-unboxed and
            // throws a NullPointerException. Items must therefore be non-null.
            ivState.setSelected(entity);
        }

        @Override
        public void onClick(View view) {
            // The dot's selected state is not changed here. The dot only changes when the row is
            // bound again with a new Boolean.
            SoundPlayer.playSound(R.raw.sound_click);
        }

    }
}
