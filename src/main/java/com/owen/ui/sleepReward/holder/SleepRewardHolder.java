/*
 * Binds each reward entity to a list row and lets the row toggle favourites or open the detail
 * screen. initView looks up the child views once and routes both button clicks to onClick.
 * onBindData fills in the title and cover for each entity, and initScState paints the favourite
 * icon from the entity's selection flag. Tapping favourite flips that flag on the shared entity
 * and posts event type CALL_Collection_SleepReward carrying it; the detail activity's subscriber
 * turns that event into a save request. Tapping play hands the entity to
 * SleepRewardDetailActivity.startActivity, which picks the audio or video screen.
 */
package com.owen.ui.sleepReward.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.ViewSizeUtils;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.model.SleepRewardEntity;
import com.owen.ui.sleepRewardDetail.SleepRewardDetailActivity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.GlideUtils;

import org.greenrobot.eventbus.EventBus;

public class SleepRewardHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_sleep_reward;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<SleepRewardEntity> {

        ImageView dubbing_image;
        ImageView dubbing_image_wc;
        ImageView play;
        ImageView sc;
        TextView dubbing_name;

        public ViewHolder(View rootView, XRecyclerViewAdapter recyclerViewAdapter) {
            super(rootView, recyclerViewAdapter);
        }

        @Override
        protected void initView(View itemView) {
            dubbing_image = itemView.findViewById(R.id.dubbing_image);
            dubbing_image_wc = itemView.findViewById(R.id.dubbing_image_wc);
            play = itemView.findViewById(R.id.dubbing_play);
            sc = itemView.findViewById(R.id.dubbing_sc);
            dubbing_name = itemView.findViewById(R.id.dubbing_name);
            play.setOnClickListener(this);
            sc.setOnClickListener(this);
            ViewSizeUtils.fixedSize(dubbing_image, 1);
        }

        @Override
        protected void onBindData(SleepRewardEntity data) {
            if (data != null) {
                // Refreshed on every bind because row views are reused for other entities. Without
                // this, a row would keep the previous entity's favourite icon.
                initScState();
                dubbing_name.setText(data.getTitle());
                GlideUtils.loadTopRoundImage(mContext, data.getImgUrl(), dubbing_image, R.mipmap.img_dubbing1);

                // The completion marker is hidden on every bind, so no row ever shows it.
                dubbing_image_wc.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            if (v.getId() == R.id.dubbing_sc) {
                // This changes the same entity object the list holds, so the posted event and
                // later binds both see the new state.
                itemData.changeSelect();
                initScState();
                // CALL_Collection_SleepReward is the type that SleepRewardDetailActivity's
                // subscriber checks for.
                MyEventEntity eventEntity = new MyEventEntity(AppMyEventType.CALL_Collection_SleepReward);
                eventEntity.setData(itemData);
                EventBus.getDefault().post(eventEntity);
            } else {
                SleepRewardDetailActivity.startActivity(mContext, itemData);
            }
        }

        /**
         * Reads itemData, so it only works after an entity has been assigned to this holder.
         */
        private void initScState() {
            if (itemData.isBaseSelect()) {
                sc.setImageResource(R.mipmap.ic_xin_sc);
            } else {
                sc.setImageResource(R.mipmap.ic_sc_unselected_red);
            }
        }
    }
}
