/*
 * Shows one row of a space-coin record list. ViewHolder binds a SpaceCoinRecordEntity by copying
 * its title and time and writing the amount with a sign and a colour chosen by num. A tap on the
 * image shows a fixed toast and plays the click sound.
 */
package com.owen.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.model.SpaceCoinRecordEntity;
import com.owen.utils.audio.SoundPlayer;

public class TaiKongBiHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_tkb;
    }

    public class ViewHolder extends XViewHolder<SpaceCoinRecordEntity> {
        TextView time, text,title;
        ImageView img;

        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            text = (TextView) view.findViewById(R.id.text);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            // Only img is registered with the holder as its listener, so taps elsewhere on the row
            // never reach onClick.
            img.setOnClickListener(this);
        }

        @Override
        protected void onBindData(SpaceCoinRecordEntity entity) {
            // A null entity is skipped, so the views keep whatever the recycled row last
            // displayed.
            if (entity != null) {
                title.setText(entity.getTitle());
                time.setText(entity.getCtime());
                // The sign is written by hand in front of Math.abs(num), and each branch sets its
                // own colour so a recycled row never keeps the other colour. For example, num 5
                // shows "+5", num -3 shows "-3", and num 0 takes the first branch and shows
                // "0" with no sign.
                if (entity.getNum() >= 0) {
                    text.setTextColor(0xFFE02847);
                    text.setText((entity.getNum() > 0 ? "+" : "") + Math.abs(entity.getNum()));
                } else {
                    text.setTextColor(0xFF753A00);
                    text.setText("-" + Math.abs(entity.getNum()));
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The toast text is a fixed literal and does not depend on the tapped record.
            Toast.makeText(mContext, "详情", Toast.LENGTH_SHORT).show();
            SoundPlayer.playSound(R.raw.sound_click);
        }
    }
}
