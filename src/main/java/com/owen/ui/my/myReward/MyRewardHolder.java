/*
 * Supplies reward rows inflated from view_reward. Each row shows its layout unchanged and, when
 * tapped, plays a click sound, opens DubbingActivity and shows the row's item id in a toast.
 */
package com.owen.ui.my.myReward;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.ui.dubbing.DubbingActivity;
import com.owen.utils.audio.SoundPlayer;

public class MyRewardHolder extends IViewHolder {
    /**
     * Used by the click handler to start DubbingActivity.
     */
    private Context context;
    public MyRewardHolder(Context context) {
        this.context = context;
    }
    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.view_reward;
    }

    /**
     * 内部类ViewHolder
     */
    public class ViewHolder extends XViewHolder<MyRewardEntity> {
        private RelativeLayout rl;

        /**
         * 构造
         *
         * @param itemView 布局View
         * @param adapter  该Holder的适配器
         */
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            rl = view.findViewById(R.id.my_reward_rl);
        }

        /**
         * No data is bound, so every row looks the same whatever entity it holds.
         */
        @Override
        protected void onBindData(MyRewardEntity data) {

        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            // The dubbing screen opens with no extras, so every row leads to the same screen.
            MyRewardHolder.this.context.startActivity(new Intent(MyRewardHolder.this.context, DubbingActivity.class));
            // Shows getItemId() as text in a toast after the activity has been started.
            XToastUtil.showToast(getItemId() + "");
        }
    }
}
