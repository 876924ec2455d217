/*
 * Shows sleep-reward entries in a two-row grid that scrolls sideways. initListener sets up the
 * grid and fetches the entries directly through BaseApi, then puts the page's list into the
 * adapter. The presenter is used only to save a collection change when a matching EventBus event
 * arrives. The activity stays registered on EventBus from onCreate until onDestroy, and any click
 * handled here closes it.
 */
package com.owen.ui.sleepReward;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.model.DubbingEntity;
import com.owen.model.SleepRewardEntity;
import com.owen.ui.sleepReward.holder.SleepRewardHolder;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.SpaceItemDecoration;
import com.owen.widget.fancyCoverFlow.fancycoverflow.ScreenUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_sleep_reward)
public class SleepRewardActivity extends BaseActivity<SleepRewardPresenter> implements SleepRewardView {

    /**
     * The same adapter receives both the fetched entries and anything passed to setData.
     */
    XRecyclerView xRecyclerView;

    @Override
    protected SleepRewardPresenter createPresenter() {
        return new SleepRewardPresenter();
    }

    @Override
    protected void initView() {
        xRecyclerView = findViewById(R.id.dubbing_recycler);
    }

    @Override
    protected void initListener() {
        // With horizontal orientation, a span count of 2 gives two rows that scroll sideways.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        xRecyclerView.getAdapter().bindHolder(new SleepRewardHolder());
        // This holder is shown when the adapter has no data.
        xRecyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        // Adds 10dp spacing in both directions, converted to pixels for this screen.
        xRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(mContext, 10), ScreenUtils.dip2px(mContext, 10)));

        // Only the list inside the response's page is used; the response's other fields are not
        // read.
        BaseApi.request(BaseApi.createApiJava(Api.class).sleepstory1("1", "10", ""), new Observer<CommonEntity<PageEntity<SleepRewardEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<PageEntity<SleepRewardEntity>> sleepRewardEntityCommonEntity) {
                // Replaces the adapter's data at position 0 with the fetched page's list.
                xRecyclerView.getAdapter().setData(0, sleepRewardEntityCommonEntity.getData().getList());
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        // super handles the click first, then the activity closes whatever was clicked.
        super.onClick(v);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        xRecyclerView.beginRefreshing();
    }

    @Override
    public void setData(List<DubbingEntity> list) {
        xRecyclerView.getAdapter().setData(0, list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. For type CALL_Collection_SleepReward the event data is cast to
     * SleepRewardEntity, so any other data type there throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity myEventEntity) {

        switch (myEventEntity.getType()) {
            case AppMyEventType.CALL_Collection_SleepReward:
                SleepRewardEntity model_playList = (SleepRewardEntity) myEventEntity.getData();
                // isBaseSelect becomes "1" when true and "0" otherwise; the id and "3" are passed
                // through unchanged.
                mPresenter.collectionSave(model_playList.getId(), "3", model_playList.isBaseSelect() ? "1" : "0");
                break;
        }
    }
}
