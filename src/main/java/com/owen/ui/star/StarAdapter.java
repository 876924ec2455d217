/*
 * Binds each star of the filtered list into an item with an unselected image and a selected image.
 * The first item also shows an extra comet image, bound to the comet entry passed in separately.
 * Tapping an unlocked star or the comet builds a LocationEntity with that image's on-screen
 * position and size plus the entry's data, and posts it through EventBus for StarActivity to zoom
 * and act on. Locked entries, whose unlock value is "0", only show a toast.
 */
package com.owen.ui.star;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.R;
import com.owen.model.LocationEntity;
import com.owen.model.StarListEntity;
import com.owen.utils.audio.SoundPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<StarListEntity> items;

    public StarAdapter(Context context, List<StarListEntity> items) {
        this.items = items;
        this.mContext = context;
    }
    /**
     * Comet entry; when it is null, tapping the comet image only reports that there is no data.
     */
    private StarListEntity mHxEntity;
    public StarAdapter(Context context, List<StarListEntity> items,StarListEntity mHxEntity) {
        this(context,items);
        this.mHxEntity = mHxEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_star, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ItemViewHolder, so this cast always holds.
        ItemViewHolder itemViewHolder= (ItemViewHolder) holder;
        itemViewHolder.onBindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Click listeners are attached once per holder in the constructor and read the bound data when
     * the tap happens, because holders are reused for different positions as the list scrolls.
     */
    protected class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIvImgSelected;
        private ImageView mIvImgUnselected;
        private ImageView mIvImgUnselectedHx;
        private RelativeLayout mItemFancycoverflow;
        /**
         * Entry most recently bound to this holder; the selected-image click takes its id, name,
         * image and grade from here.
         */
        StarListEntity starListEntity;

        @Override
        public void onClick(View v) {

        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIvImgSelected = (ImageView) itemView.findViewById(R.id.iv_img_selected);
            mIvImgUnselected = (ImageView) itemView.findViewById(R.id.iv_img_unselected);
            mIvImgUnselectedHx = (ImageView) itemView.findViewById(R.id.iv_img_unselected_hx);
            mItemFancycoverflow = (RelativeLayout) itemView.findViewById(R.id.item_fancycoverflow);
            mIvImgSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the entry up by the holder's current layout position at click time,
                    // rather than using an entry captured when the listener was created.
                    StarListEntity starEntity = items.get(getLayoutPosition());
                    if(TextUtils.equals("0",starEntity.getUnlock())){
                        XToastUtil.showToast("该星球未解锁");
                    }else{
                        int[] location = new int[2];
                        // Absolute screen pixels, which StarActivity uses to place its zoom
                        // overlay over this image.
                        mIvImgSelected.getLocationOnScreen(location);
                        LocationEntity entity = new LocationEntity();
                        entity.setX(location[0]);
                        entity.setY(location[1]);
                        entity.setWidth(mIvImgSelected.getWidth());
                        entity.setHeight(mIvImgSelected.getHeight());
                        entity.setId(starListEntity.getId());
                        entity.setName(starListEntity.getName());
                        entity.setPath(starListEntity.getImage());
                        entity.setStarGrade(starListEntity.getStarGrade());
                        EventBus.getDefault().post(entity);
                    }
                    Context context = mContext;
                    // Vibrates for 200 ms on every tap, locked or not; vibrate(long) requires the
                    // VIBRATE permission.
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                    SoundPlayer.playSound(R.raw.sound_click);
                }
            });
            mIvImgUnselectedHx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mHxEntity != null){
                        if(TextUtils.equals("0",mHxEntity.getUnlock())){
                            XToastUtil.showToast("该星球未解锁");
                        }else{
                            int[] location = new int[2];
                            mIvImgUnselectedHx.getLocationOnScreen(location);
                            LocationEntity entity = new LocationEntity();
                            entity.setX(location[0]);
                            entity.setY(location[1]);
                            entity.setWidth(mIvImgUnselectedHx.getWidth());
                            entity.setHeight(mIvImgUnselectedHx.getHeight());
                            entity.setId(mHxEntity.getId());
                            entity.setName(mHxEntity.getName());
                            entity.setPath(mHxEntity.getImage());
                            entity.setStarGrade(mHxEntity.getStarGrade());
                            EventBus.getDefault().post(entity);
                        }
                        SoundPlayer.playSound(R.raw.sound_click);
                    }else{
                        XToastUtil.showToast("当前该星球没有数据");
                    }
                }
            });
        }

        public void onBindData(StarListEntity starListEntity) {
            // Only the item at layout position 0 shows the comet image. Every other item hides it
            // explicitly, since a recycled holder may have shown it earlier at position 0.
            if(getLayoutPosition() == 0 ){
                mIvImgUnselectedHx.setVisibility(View.VISIBLE);
            }else{
                mIvImgUnselectedHx.setVisibility(View.GONE);
            }
            this.starListEntity = starListEntity;
            X.image().loadCenterImage(mContext,starListEntity.getImage(),mIvImgUnselected);
            // The unselected view shows getImage and the selected view shows getImagePlus, so the
            // two states can use different artwork.
            X.image().loadCenterImage(mContext,starListEntity.getImagePlus(),mIvImgSelected);
        }
    }
}
