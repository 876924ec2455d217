/*
 * Lists the user's collected oral-practice ("evaluation") items in a paged vertical list, and
 * starts the audio service when the view is built. initView binds the item holder and the
 * empty-state holder. It then gives a BPageController a callback that reads the sort and type
 * fields at request time, and initData and setSelecet refresh through that controller. resetData
 * flips edit mode on the loaded items in place.
 */
package com.owen.ui.my.myCollection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.msdy.base.base.BaseFragment;
import com.msdy.base.utils.EmptyUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.model.SpeechEntity;
import com.owen.service.AudioService;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.ui.my.myCollection.holder.CollSpeechListHolder;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

/*
* 口语练习
* */
@YContentView(R.layout.fragment_coll_oral_practice)
public class CollOralPracticeFragment extends BaseFragment<CollOralPracticePresenter> {
    /**
     * Assigned in initView; every public method here uses it, so initView must run first.
     */
    private XRecyclerView recyclerView;
    private XRecyclerViewAdapter mAdapter;

    private String selectTime = "utime";//(utime 更新排序   ctime 创建时间排序）
    private String selcetMaterial = "all";//(类型 默认 全部）

    //刷新
    public void setSelecet(String sleepTime, String sleepId) {
        // These are only stored; the page callback reads them on each request, so the refresh
        // below already uses the new values.
        this.selectTime = sleepTime;
        this.selcetMaterial = sleepId;
        recyclerView.beginRefreshing();
    }
    /**
     * Edit-mode flag that resetData copies onto each item's isopen; it starts false, so the first
     * call turns edit mode on.
     */
    private boolean isDelete = false;

    public void resetData() {
        isDelete = !isDelete;
        List<CollEBookEntity> data = recyclerView.getAdapter().getData(0);
        //让列表中的所有数据进行调反
        if (!EmptyUtils.isEmpty(data)) {
            // Selection is inverted per item rather than set to one value: with A selected and B
            // not, one call leaves B selected and A not, and both get isopen equal to the new
            // flag. An empty list is not redrawn.
            for (CollEBookEntity entity : data) {
                entity.setSelector(!entity.isSelector());
                entity.setIsopen(isDelete);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void resetData(boolean allSelect) {
        // Because isDelete is forced to true before the toggle, this always ends with isDelete
        // false and every item's isopen false, with selections inverted as in the other overload.
        isDelete = true;
        resetData();
    }

    @Override
    protected CollOralPracticePresenter createPresenter() {
        return new CollOralPracticePresenter();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.my_coll_oral_recycler);
        initAudio();
        mAdapter = recyclerView.getAdapter();
        recyclerView.getAdapter().bindHolder(new CollSpeechListHolder());
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.onAttachedToRecyclerView(recyclerView.getRecyclerView());
        recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        BPageController pageController = new BPageController(recyclerView);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Asks for collected "evaluation" resources, 20 per page, with the current type
                // filter and sort key; BPageController supplies the page number and the observer
                // that fills the list.
                BaseApi.request(BaseApi.createApi(Api.class).collectionWareList("evaluation", selcetMaterial, selectTime, 20, page), observer);
            }
        });
    }

    @Override
    protected void initData() {
        recyclerView.beginRefreshing();
    }

    //控制音乐播放的服务
    private void initAudio() {
        Intent in = new Intent();
        // Any exception while starting the service is caught and shown as a toast, so initView
        // still goes on to set up the list.
        try {
            in.setClass(getActivity(), AudioService.class);
            getActivity().startService(in);
        } catch (Exception e) {
            XToastUtil.showToast(e.toString());
        }
    }

    private void testData() {
        List<SpeechEntity> list = new ArrayList<>();
        SpeechEntity speechEntity = new SpeechEntity();
        speechEntity.setContent("Nam fermentum, nulla luctus pharetra vulputate");
        speechEntity.setId("11");
        list.add(speechEntity);

        speechEntity = new SpeechEntity();
        speechEntity.setContent("Nam fermentum, nulla luctus pharetra vulputate, felis tellus mollis orc");
        speechEntity.setId("12");
        list.add(speechEntity);

        speechEntity = new SpeechEntity();
        speechEntity.setContent("Nam fermentum, nulla luctus pharetra vulputate, felis tellus");
        speechEntity.setId("13");
        list.add(speechEntity);

        speechEntity = new SpeechEntity();
        speechEntity.setContent("Nam fermentum, nulla luctus pharetra vulputate");
        speechEntity.setId("14");
        list.add(speechEntity);

        mAdapter.setData(0, list);
    }
}
