/*
 * Binds the material rows of the first list. Each row's logo is sized from the screen height, its
 * image is loaded, and a lock image is shown unless the user is a guest or the item is unlocked.
 * Every bind posts a ShowDataFinishEvent that tells the activity when the last row has been bound.
 * A click plays an animation and then opens SchoolMaterActivity. The item at position 0 is
 * remembered so that inten() can open it from outside the list.
 */
package com.owen.ui.selectMater.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.NumberUtils;
import com.msdy.base.utils.ViewSizeUtils;
import com.msdy.base.utils.YScreenUtils;
import com.msdy.base.utils.YStringUtils;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.model.LocationEntity;
import com.owen.model.MaterialEntity;
import com.owen.model.ShowDataFinishEvent;
import com.owen.ui.schoolMater.SchoolMaterActivity;
import com.owen.utils.audio.SoundPlayer;

import org.greenrobot.eventbus.EventBus;

public class SelectMater1Holder extends IViewHolder {
    /**
     * Item bound at adapter position 0; it is null until that row is bound.
     */
    MaterialEntity materialEntity;
    /**
     * Adapter item count read when a ViewHolder is created and again on each bind; -1 before any
     * ViewHolder exists, and used to detect the last row.
     */
    private int count=-1;
    @Override
    protected XViewHolder create(View contentView, XRecyclerViewAdapter adapter) {
        count=adapter.getAllCount();
        return new ViewHolder(contentView, adapter);
    }

    /**
     * Opens the remembered first item. Guests skip the unlock check, and the title falls back to
     * getMeaterial_name when getMaterial_name is empty. Nothing happens if position 0 has not been
     * bound yet.
     */
    public void inten(){
        SoundPlayer.playSound(R.raw.sound_click);
        boolean guest = X.prefer().getBoolean("isGuest", false);
        if (materialEntity==null)return;
        if (guest){
            mContext.startActivity(new Intent(mContext, SchoolMaterActivity.class).putExtra("id", materialEntity.getMaterial_id()).putExtra("title", TextUtils.isEmpty(materialEntity.getMaterial_name()) ? materialEntity.getMeaterial_name() : materialEntity.getMaterial_name()));
        }else{
            if (materialEntity.getUnlock() == 1) {
                mContext.startActivity(new Intent(mContext, SchoolMaterActivity.class).putExtra("id", materialEntity.getMaterial_id()).putExtra("title", TextUtils.isEmpty(materialEntity.getMaterial_name()) ? materialEntity.getMeaterial_name() : materialEntity.getMaterial_name()));
            } else {
                XToastUtil.showToast("未解锁");
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_select_master_1;
    }

    private class ViewHolder extends XViewHolder<MaterialEntity> {
        private ImageView iv_logo, iv_logo_fore;
        private RelativeLayout rl_contain;

        public ViewHolder(View contentView, XRecyclerViewAdapter adapter) {
            super(contentView, adapter);
        }

        @Override
        protected void initView(View convertView) {
            iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            iv_logo_fore = (ImageView) convertView.findViewById(R.id.iv_logo_fore);
            rl_contain=(RelativeLayout) findViewById(R.id.rl_contain);
            // Same height formula as the activity's overlay; the width follows the 116:150 ratio.
            int height = (int) ((YScreenUtils.getScreenHeight(mContext) - YScreenUtils.dip2px(mContext, 100)) * 150.0 / 272.0);
            ViewSizeUtils.setSize(iv_logo, 0, height, (int) NumberUtils.getMapWidth(height, 116, 150));
            // 首个元素的屏幕位置通过EventBus发出
            if (getAdapterPosition() == 0) {
                int[] location = new int[2];
                iv_logo.getLocationOnScreen(location);
                LocationEntity entity = new LocationEntity();
                entity.setX(location[0]);
                entity.setY(location[1]);
                EventBus.getDefault().post(entity);
            }
        }

        @Override
        protected void onBindData(MaterialEntity itemData) {
            if (itemData!=null){
                // Only position 0 is stored, which is the item inten() opens.
                if (getAdapterPosition() == 0) {
                    materialEntity=itemData;
                }
                String url = YStringUtils.getNewImgUrlJava(itemData.getMaterial_img());
                X.image().loadRoundImage(mContext, url, iv_logo, R.mipmap.pic_default_v, (int) YScreenUtils.dip2px(mContext, 3));
                boolean guest = X.prefer().getBoolean("isGuest", false);
                // Guests never see the lock image; other users see it unless unlock equals 1.
                if (guest){
                    iv_logo_fore.setImageBitmap(null);
                }else{
                    if (itemData.getUnlock()==1){
                        iv_logo_fore.setImageBitmap(null);
                    }else{
                        iv_logo_fore.setImageResource(R.mipmap.ic_lock_true);
                    }
                }
            }
            // Posted on every bind, even when itemData is null. Finished is true only when the
            // layout position equals count - 1; with 5 items that is position 4.
            MyEventEntity myEventEntity=new MyEventEntity(AppMyEventType.CALL_LOAD_DATA_FINISH);
            ShowDataFinishEvent showDataFinishEvent=new ShowDataFinishEvent();
            showDataFinishEvent.setRcvType(1);
            count=adapter.getAllCount();
            showDataFinishEvent.setFinished(count-1==getLayoutPosition());
            myEventEntity.setData(showDataFinishEvent);
            EventBus.getDefault().post(myEventEntity);
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            // Scales the row from 1.1 to 0.9 around its center over 300 ms and does not keep the
            // end state. Navigation waits for the animation to end so the press effect is seen
            // first.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(false);
            rl_contain.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    boolean guest = X.prefer().getBoolean("isGuest", false);
                    if (guest){
                        // Same guest and unlock rules and the same title fallback as inten(), but
                        // applied to the clicked row's own item.
                        mContext.startActivity(new Intent(mContext, SchoolMaterActivity.class).putExtra("id", itemData.getMaterial_id()).putExtra("title", TextUtils.isEmpty(itemData.getMaterial_name()) ? itemData.getMeaterial_name() : itemData.getMaterial_name()));
                    }else{
                        if (itemData.getUnlock() == 1) {
                            mContext.startActivity(new Intent(mContext, SchoolMaterActivity.class).putExtra("id", itemData.getMaterial_id()).putExtra("title", TextUtils.isEmpty(itemData.getMaterial_name()) ? itemData.getMeaterial_name() : itemData.getMaterial_name()));
                        } else {
                            XToastUtil.showToast("未解锁");
                        }
                    }
                }
            });
        }
    }
}
