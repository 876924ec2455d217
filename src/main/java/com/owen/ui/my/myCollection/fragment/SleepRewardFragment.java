/*
 * Shows the user's collected stories in a two-row grid that scrolls horizontally, with paged
 * loading, filtering, edit mode and removal of selected items. initView only finds the list.
 * initListener then configures the layout, holders, spacing and the BPageController, whose
 * callback reads sleepTime and sleepId at request time. initData and setSelecet refresh through
 * that controller. delete hands the selected src_ids to the presenter, whose success callback
 * deleteOk reloads the grid.
 */
package com.owen.ui.my.myCollection.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.base.base.BaseFragment;
import com.msdy.base.utils.EmptyUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.ui.my.myCollection.holder.SleepStoryHolder;
import com.owen.widget.SpaceItemDecoration;
import com.owen.widget.fancyCoverFlow.fancycoverflow.ScreenUtils;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.fragment_sleep_reward)
public class SleepRewardFragment extends BaseFragment<SleepRewardPresenter> implements SleepRewardView {
    XRecyclerView xRecyclerView;

    protected String sleepTime = "utime";//(utime 更新排序   ctime 创建时间排序）
    protected String sleepId = "all";//(类型 默认 全部）

    //刷新
    public void setSelecet(String sleepTime, String sleepId) {
        // These are only stored; the page callback reads them on each request, so the refresh
        // below applies them.
        this.sleepTime = sleepTime;
        this.sleepId = sleepId;
        xRecyclerView.beginRefreshing();
    }

    List<CollEBookEntity> list = new ArrayList<>();

    //删除调用的
    public void delete() {
        // Ids are joined with commas and the trailing comma removed, so src_ids 3 and 8 give
        // "3,8"; nothing is sent when no item is selected.
        list = xRecyclerView.getAdapter().getData(0);
        if (!EmptyUtils.isEmpty(list)) {
            String id = "";
            for (CollEBookEntity entity : list) {
                if (entity.isSelector()) {
                    id = id + entity.getSrc_id() + ",";
                }
            }
            if(!TextUtils.isEmpty(id)){
                id = id.substring(0, id.length() - 1);
                mPresenter.collectionSave(id,"1","0");
            }
        }
    }

    /**
     * select sets every item's isopen and select1 its selection; unlike the dubbing list, this one
     * is redrawn even when it is empty.
     */
    public void resetData(boolean select, boolean select1) {
        List<CollEBookEntity> data = xRecyclerView.getAdapter().getData(0);
        if (!EmptyUtils.isEmpty(data)) {
            for (CollEBookEntity entity : data) {
                entity.setSelector(select1);
                entity.setIsopen(select);
            }
        }
        xRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected SleepRewardPresenter createPresenter() {
        return new SleepRewardPresenter();
    }

    @Override
    protected void initListener() {
        // Relies on xRecyclerView from initView, so it must run after initView. Items are laid out
        // in two rows scrolling horizontally, with 10 dp of spacing each way.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        xRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        xRecyclerView.getAdapter().bindHolder(new SleepStoryHolder());
        xRecyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        xRecyclerView.getRecyclerView().addItemDecoration(new
                SpaceItemDecoration(ScreenUtils.dip2px(mContext, 10), ScreenUtils.dip2px(mContext, 10)));


        BPageController pageController = new BPageController(xRecyclerView);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Requests collected "story" resources, 20 per page, with the current type filter
                // and sort key.
                BaseApi.request(BaseApi.createApi(Api.class).collectionWareList("story", sleepId, sleepTime, 20, page), observer);
            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRecyclerView = view.findViewById(R.id.dubbing_recycler);
    }

    @Override
    protected void initData() {
        xRecyclerView.beginRefreshing();
    }

    @Override
    public void deleteOk() {
        // Reloads after a successful removal so that deleted stories leave the grid.
        xRecyclerView.beginRefreshing();
    }
}
