/*
 * Shows the user's collected dubbing resources in a three-column paged grid and lets selected
 * items be removed from the collection. initView configures the grid and a BPageController whose
 * callback reads the sort and type fields at request time, and initData and setSelecet trigger
 * refreshes through it. delete gathers the src_id of each selected item and passes them to the
 * presenter. On success the presenter calls deleteOk, which reloads the grid. resetData sets edit
 * mode and selection on every loaded item at once.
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
import com.owen.ui.my.myCollection.entity.CollDubbingShowEntity;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.ui.my.myCollection.holder.SuperDubbingHolder;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.fragment_coll_super_dubbing)
public class CollSuperDubbingFragment extends BaseFragment<CollSuperDubbingPresenter>  implements CollSuperDubbingView {
    /**
     * Assigned in initView; every public method here uses it, so they all need the view to have
     * been created.
     */
    private XRecyclerView recyclerView;

    private String selectTime = "utime";//(utime 更新排序   ctime 创建时间排序）
    private String selcetMaterial = "all";//(类型 默认 全部）

    //刷新
    public void setSelecet(String sleepTime, String sleepId) {
        // These are only stored; the page callback reads them on each request, so the refresh
        // below loads with the new filter.
        this.selectTime = sleepTime;
        this.selcetMaterial = sleepId;
        recyclerView.beginRefreshing();
    }

    /**
     * Reassigned by delete to whatever the adapter's first data section returns.
     */
    List<CollEBookEntity> list = new ArrayList<>();

    //删除调用的
    public void delete() {
        list = recyclerView.getAdapter().getData(0);
        if (!EmptyUtils.isEmpty(list)) {
            // Builds a comma-separated id list: selected items with src_id 5 and 9 give "5,9,",
            // and the trailing comma is cut below to give "5,9".
            String id = "";
            for (CollEBookEntity entity : list) {
                if (entity.isSelector()) {
                    id = id + entity.getSrc_id() + ",";
                }
            }
            // No request is sent when nothing is selected; the string stays empty if no item
            // matched.
            if(!TextUtils.isEmpty(id)){
               id = id.substring(0, id.length() - 1);
                // The presenter sends the ids with "1" as type and "0" as status; on success it
                // calls deleteOk, which reloads the grid.
                mPresenter.collectionSave(id,"1","0");
            }
        }
    }

    /**
     * select goes to each item's isopen and select1 to its selection, so resetData(true, true)
     * opens edit mode with everything checked and resetData(false, false) clears both. An empty
     * list is left without a redraw.
     */
    public void resetData(boolean select, boolean select1) {
        List<CollEBookEntity> data = recyclerView.getAdapter().getData(0);
        if (!EmptyUtils.isEmpty(data)) {
            for (CollEBookEntity entity : data) {
                entity.setSelector(select1);
                entity.setIsopen(select);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected CollSuperDubbingPresenter createPresenter() {
        return new CollSuperDubbingPresenter();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.fragment_dubbing_show_recycler);
        // Three columns scrolling vertically; the holder and the empty-state holder are bound
        // before paging starts.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        recyclerView.getAdapter().bindHolder(new SuperDubbingHolder());
        recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        BPageController pageController = new BPageController(recyclerView);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Asks for collected "dubbing" resources, 20 per page, with the current type
                // filter and sort key.
                BaseApi.request(BaseApi.createApi(Api.class).collectionWareList("dubbing", selcetMaterial, selectTime, 20, page), observer);
            }
        });
    }

    @Override
    protected void initData() {
        recyclerView.beginRefreshing();
    }

    private void testRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        recyclerView.getAdapter().bindHolder(new SuperDubbingHolder());
        recyclerView.getAdapter().setData(0, getData());
    }

    private List<CollDubbingShowEntity> getData() {
        List<CollDubbingShowEntity> list = new ArrayList<>();
        CollDubbingShowEntity collDetailEntity = new CollDubbingShowEntity();
        collDetailEntity.setImg(R.mipmap.img_one_p);
        collDetailEntity.setIsselect(false);
        collDetailEntity.setIsopen(false);
        collDetailEntity.setResource_name("里约大冒险");
        list.add(collDetailEntity);

        collDetailEntity = new CollDubbingShowEntity();
        collDetailEntity.setImg(R.mipmap.img_two_p);
        collDetailEntity.setIsselect(false);
        collDetailEntity.setIsopen(false);
        collDetailEntity.setResource_name("愤怒的小鸟");
        list.add(collDetailEntity);

        collDetailEntity = new CollDubbingShowEntity();
        collDetailEntity.setImg(R.mipmap.img_three_p);
        collDetailEntity.setIsselect(false);
        collDetailEntity.setIsopen(false);
        collDetailEntity.setResource_name("超人总动员");
        list.add(collDetailEntity);

        collDetailEntity = new CollDubbingShowEntity();
        collDetailEntity.setImg(R.mipmap.img_four_p);
        collDetailEntity.setIsselect(true);
        collDetailEntity.setIsopen(false);
        collDetailEntity.setResource_name("海洋奇缘");
        list.add(collDetailEntity);

        collDetailEntity = new CollDubbingShowEntity();
        collDetailEntity.setImg(R.mipmap.img_five_p);
        collDetailEntity.setIsselect(true);
        collDetailEntity.setIsopen(false);
        collDetailEntity.setResource_name("疯狂动物城");
        list.add(collDetailEntity);

        collDetailEntity = new CollDubbingShowEntity();
        collDetailEntity.setImg(R.mipmap.img_six_p);
        collDetailEntity.setIsselect(false);
        collDetailEntity.setIsopen(false);
        collDetailEntity.setResource_name("汽车总动员");
        list.add(collDetailEntity);

        collDetailEntity = new CollDubbingShowEntity();
        collDetailEntity.setImg(R.mipmap.img_two_p);
        collDetailEntity.setIsselect(false);
        collDetailEntity.setIsopen(false);
        collDetailEntity.setResource_name("愤怒的小鸟");
        list.add(collDetailEntity);

        return list;
    }

    @Override
    public void deleteOk() {
        // Reloads from the first page so that removed items disappear from the grid.
        recyclerView.beginRefreshing();
    }
}
