/*
 * Binds course entries to item rows, one image per entry. onCreateViewHolder inflates each row and
 * wraps it in an ItemViewHolder. onBindViewHolder hands the entry at that position to the holder,
 * which loads the entry's material image into the row's ImageView. The item list is held by
 * reference, so getItemCount reports the size of whatever list the activity passed in.
 */
package com.owen.ui.purchaseCourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

import java.util.List;

public class PurchaseCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PurchaseCourseEntity> items;
    private final Context mContext;

    public PurchaseCourseAdapter(Context context, List<PurchaseCourseEntity> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_purchase_course, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder returns an ItemViewHolder for every viewType.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).onBindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PurchaseCourseEntity entity;
        private ImageView img;
        private ImageView mIvImgSelected;
        private ImageView mIvImgUnselected;

        public ItemViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.item_purchase_img);

        }

        @Override
        public void onClick(View view) {
            SoundPlayer.playSound(R.raw.sound_click);
        }

        /**
         * Holders are recycled, so entity always refers to the entry bound most recently, and the
         * image is reloaded on each bind.
         */
        public void onBindData(PurchaseCourseEntity entity) {
            this.entity = entity;
            X.image().loadFitImage(mContext,entity.getMaterial_img(),img);
        }
    }
}
