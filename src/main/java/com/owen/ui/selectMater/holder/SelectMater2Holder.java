/*
 * Binds a material cover into a recycler row. The cover is sized from the screen height, and a
 * lock icon is laid over locked items unless the user is a guest. Tapping opens
 * SchoolMaterActivity for guests or for unlocked items. Every bind posts a ShowDataFinishEvent on
 * EventBus that flags whether the row is the last one, using the item count read at bind time.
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
import com.owen.model.MaterialEntity;
import com.owen.model.ShowDataFinishEvent;
import com.owen.ui.schoolMater.SchoolMaterActivity;
import com.owen.utils.audio.SoundPlayer;

import org.greenrobot.eventbus.EventBus;

public class SelectMater2Holder extends IViewHolder {
    /**
     * Adapter item count captured in create and read again on each bind. While it is -1 no layout
     * position can equal count - 1, so nothing is reported as finished.
     */
    private int count = -1;

    @Override
    public int getLayout() {
        return R.layout.item_select_master_2;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        // Read each time a holder is created; the last-row check reads it again at bind time.
        count = adapter.getAllCount();
        return new ViewHolder(view, adapter);
    }

    private class ViewHolder extends XViewHolder<MaterialEntity> {
        private ImageView iv_logo, iv_logo_fore;
        private RelativeLayout rl_contain;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            // Pulses from 110% down to 90% around the container centre over 300 ms. With fillAfter
            // false the view returns to its normal size afterwards.
            ScaleAnimation a = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            a.setDuration(300);
            a.setFillAfter(false);
            rl_contain.startAnimation(a);

            // Guests open every material whatever its unlock state. The title falls back to
            // getMeaterial_name when getMaterial_name is empty.
            if (X.prefer().getBoolean("isGuest", false)) {
                mContext.startActivity(new Intent(mContext, SchoolMaterActivity.class).putExtra("id", itemData.getMaterial_id()).putExtra("title", TextUtils.isEmpty(itemData.getMaterial_name()) ? itemData.getMeaterial_name() : itemData.getMaterial_name()));
                return;
            }

            // Only unlock == 1 counts as unlocked; any other value shows a toast instead of
            // opening the screen.
            if (itemData.getUnlock() == 1) {
                mContext.startActivity(new Intent(mContext, SchoolMaterActivity.class).putExtra("id", itemData.getMaterial_id()).putExtra("title", TextUtils.isEmpty(itemData.getMaterial_name()) ? itemData.getMeaterial_name() : itemData.getMaterial_name()));
            } else {
                XToastUtil.showToast("未解锁");
            }


        }

        @Override
        protected void initView(View itemView) {
            iv_logo = itemView.findViewById(R.id.iv_logo);
            iv_logo_fore = itemView.findViewById(R.id.iv_logo_fore);
            rl_contain = findViewById(R.id.rl_contain);
            // Cover height is 122/272 of the screen height minus 100 dp. For example, 2000 px high
            // with 100 dp = 300 px gives 1700 * 122 / 272 = 762 px, and the width is derived from
            // it through getMapWidth with 95 and 122.
            int size = (int) ((YScreenUtils.getScreenHeight(mContext) - YScreenUtils.dip2px(mContext, 100)) * 122 / 272);
            ViewSizeUtils.setSize(iv_logo, 0, size, (int) NumberUtils.getMapWidth(size, 95, 122));
        }

        @Override
        protected void onBindData(MaterialEntity entity) {
            if (entity != null) {
                String pic_url = YStringUtils.getNewImgUrlJava(entity.getMaterial_img());
                X.image().loadRoundImage(mContext, pic_url, iv_logo, R.mipmap.pic_default_v, (int) YScreenUtils.dip2px(mContext, 3));
                // The overlay is cleared explicitly for guests and unlocked items so a recycled
                // row does not keep an earlier lock icon.
                if (X.prefer().getBoolean("isGuest", false)) {
                    iv_logo_fore.setImageBitmap(null);
                } else {
                    if (entity.getUnlock() == 1) {
                        iv_logo_fore.setImageBitmap(null);
                    } else {
                        iv_logo_fore.setImageResource(R.mipmap.ic_lock_true);
                    }
                }
            }
            // Posted on every bind, even with a null entity, as event CALL_LOAD_DATA_FINISH with
            // rcvType 2. With a count of 5, the row at layout position 4 reports finished.
            MyEventEntity eventEntity = new MyEventEntity(AppMyEventType.CALL_LOAD_DATA_FINISH);
            ShowDataFinishEvent dataFinishEvent = new ShowDataFinishEvent();
            dataFinishEvent.setRcvType(2);
            count = adapter.getAllCount();
            dataFinishEvent.setFinished(count - 1 == getLayoutPosition());//是否结束
            eventEntity.setData(dataFinishEvent);
            EventBus.getDefault().post(eventEntity);
        }
    }
}
