/*
 * Draws one calendar cell from a SignListEntity: the monthDay text, a gift background when
 * signGift is "1", and a signed background when isSign is "1". Tapping a cell only plays the click
 * sound.
 */
package com.owen.ui.signIn;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.model.SignListEntity;
import com.owen.utils.audio.SoundPlayer;

public class SignInHolder extends IViewHolder {
    @Override
    public int getLayout() {
        return R.layout.item_sign;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    /**
     * Binds each cell through onBindData; initView must first look up the single text view it
     * writes to.
     */
    public class ViewHolder extends XViewHolder<SignListEntity> {
        private TextView text;
        private ColorStateList defaultTextColors;
        private Drawable defaultBackground;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            text = view.findViewById(R.id.item_sign_text);
            defaultTextColors = text.getTextColors();
            defaultBackground = text.getBackground();
        }

        @Override
        protected void onBindData(SignListEntity info) {
            // The label is whatever monthDay holds: a weekday name for header cells, an empty
            // string for blanks, and the server's text for day entries.
            text.setText("" + info.getMonthDay());
            text.setTextColor(defaultTextColors);
            text.setBackground(defaultBackground);
            if (TextUtils.equals(info.getSignGift(), "1")) {
                text.setTextColor(Color.parseColor("#753A00"));
                text.setBackgroundResource(R.mipmap.ic_lw);
                text.setGravity(Gravity.CENTER);
            }
            // Checked after the gift flag so the signed look wins. A signed gift cell gets its own
            // background and keeps the gift text color.
            if (TextUtils.equals(info.getIsSign(), "1")) {
                text.setTextColor(Color.parseColor("#FFFFFF"));
                text.setBackgroundResource(R.mipmap.ic_yqd);
                text.setGravity(Gravity.CENTER);
                if (TextUtils.equals(info.getSignGift(), "1")) {
                    text.setBackgroundResource(R.mipmap.ic_yklw);
                    text.setTextColor(Color.parseColor("#753A00"));
                }
            }
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
        }
    }
}
