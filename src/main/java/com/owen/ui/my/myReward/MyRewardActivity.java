/*
 * Shows the reward screen, whose included block opens SleepRewardActivity with a click sound.
 * initView finds the views, initListener makes the activity the block's click listener, and
 * initData loads nothing. The list is filled only by testRecycler, which binds MyRewardHolder rows
 * to three default entities.
 */
package com.owen.ui.my.myReward;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.ui.sleepReward.SleepRewardActivity;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.activity_my_reward)
public class MyRewardActivity extends BaseActivity<MyRewardPresenter> implements View.OnClickListener {
    protected RelativeLayout rl;
    protected XRecyclerView recyclerView;
    @Override
    protected MyRewardPresenter createPresenter() {
        return new MyRewardPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.my_reward_recycler);
        rl = findViewById(R.id.my_reward_include_rl);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        // Only the included block is handled; a click on any other view just plays the sound.
        switch (v.getId()) {
            case R.id.my_reward_include_rl:
                startActivity(new Intent(this, SleepRewardActivity.class));
                break;
        }
    }

    private void testRecycler() {

        // Three default-constructed entities give three identical rows, since MyRewardHolder binds
        // no data.
        List<MyRewardEntity> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(new MyRewardEntity());
        }
        // 设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);


        // 调用方法设置布局管理器
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.getAdapter().bindHolder(new MyRewardHolder(this));

        // 设置数据
        recyclerView.getAdapter().setData(0, list);
    }


}
