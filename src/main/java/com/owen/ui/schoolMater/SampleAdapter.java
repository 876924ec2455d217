/*
 * Binds a list of IMaterEntity entries to carousel cards: each card shows the entry's two images
 * and name. Tapping a card plays a click sound, pulses it, and then starts the entry's own Intent.
 * The adapter only displays the list it was given; the activity builds that list and decides where
 * each card leads.
 */
package com.owen.ui.schoolMater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.R;
import com.owen.model.IMaterEntity;
import com.owen.utils.UserInfoUtils;
import com.owen.utils.audio.SoundPlayer;

import java.util.List;

public class SampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<IMaterEntity> items;

    /**
     * Keeps the caller's list reference without copying it, so item count and bindings follow
     * whatever that list holds when the RecyclerView next asks.
     */
    public SampleAdapter(Context context, List<IMaterEntity> items) {
        this.items = items;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gallery_item_imater, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder is the only creator of holders here and always
     * returns an ItemViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ItemViewHolder) holder).onBindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mIvImgUnselected;
        ImageView mIvImgSelected;
        TextView mTvName;
        FrameLayout mItemFancycoverflow;

        /**
         * Entry last bound to this holder; the click handler reads it, so after recycling a tap
         * opens the entry currently shown.
         */
        private IMaterEntity iMaterEntity;
        private ImageView mIvHead;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIvImgUnselected = (ImageView) itemView.findViewById(R.id.iv_img_unselected);
            mIvImgSelected = (ImageView) itemView.findViewById(R.id.iv_img_selected);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mItemFancycoverflow = (FrameLayout) itemView.findViewById(R.id.item_fancycoverflow);
            mIvHead = (ImageView) itemView.findViewById(R.id.iv_head);
            itemView.setOnClickListener(this);
            // The head image is chosen once per holder, from the user's sex value at creation
            // time: "2" gives the red head, and any other value or null gives the blue one.
            if (TextUtils.equals(UserInfoUtils.getUserInfo().getSex(), "2")) {
                mIvHead.setImageResource(R.mipmap.pic_head_red);
            } else {
                mIvHead.setImageResource(R.mipmap.pic_head_blue);
            }
        }

        public void onBindData(IMaterEntity iMaterEntity) {
            this.iMaterEntity = iMaterEntity;
            mIvImgUnselected.setImageResource(iMaterEntity.getUnselected());
            mIvImgSelected.setImageResource(iMaterEntity.getSelected());
            mTvName.setText(iMaterEntity.getName());
        }

        @Override
        public void onClick(View view) {
            SoundPlayer.playSound(R.raw.sound_click);

            // Scales from 1.0 to 1.1 on both axes around the card's centre (pivot 0.5 of its own
            // size), so a 200 by 300 card grows to 220 by 330 over 200 ms; with fillAfter false it
            // returns to normal size at the end.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f,
                    1, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(false);
            mItemFancycoverflow.startAnimation(scaleAnimation);

            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Navigation waits for the end of the pulse, so the scale effect plays through
                    // before the entry's screen opens.
                    mContext.startActivity(iMaterEntity.getIntent());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }
}
