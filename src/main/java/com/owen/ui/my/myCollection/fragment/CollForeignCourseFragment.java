/*
 * Shows collected video items in a three-column grid, loaded 20 per page from the server through a
 * BPageController whose request reads the current filter fields each time. Outer code switches
 * filters with setSelecet, sets every item's flags with resetData, and deletes the selected items
 * through CollForeignCoursePresenter.collectionSave. On success the presenter calls deleteOk,
 * which reloads the list. All public methods use recyclerView, which exists only after initView.
 */
package com.owen.ui.my.myCollection.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.owen.ui.my.myCollection.entity.CollForeignEntity;
import com.owen.ui.my.myCollection.holder.ForeignHolder;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.fragment_coll_foreign_ourse)
public class CollForeignCourseFragment extends BaseFragment<CollForeignCoursePresenter> implements CollForeignCourseView {

    private XRecyclerView recyclerView;
    /**
     * Passed as the filter arguments of collectionWareList; these defaults hold until setSelecet
     * is called.
     */
    private String selectTime="utime";
    private String selcetMaterial="all";
    /**
     * Replaced by delete with the adapter's section 0 list before it is read.
     */
    List<CollEBookEntity> list = new ArrayList<>();
    /**
     * Fields are set before the refresh so that the request callback, which reads them when it
     * runs, sends the new filters.
     */
    public void setSelecet(String selectTime, String selcetMaterial) {
        this.selectTime=selectTime;
        this.selcetMaterial=selcetMaterial;
        recyclerView.beginRefreshing();
    }

    /**
     * Sets both flags on every item in section 0 and redraws once. delete later checks the
     * selector flag, so true selects all and false clears all. Empty or null data is left alone.
     */
    public void resetData(boolean show, boolean selector) {
        List<CollEBookEntity> datas = recyclerView.getAdapter().getData(0);
        if (!EmptyUtils.isEmpty(datas)) {
            for (CollEBookEntity data : datas) {
                data.setSelector(selector);
                data.setIsopen(show);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Sends nothing when the list is empty or no item is selected.
     */
    public void delete() {
        list = recyclerView.getAdapter().getData(0);
        if (!EmptyUtils.isEmpty(list)) {
            // comma-separated ids of the selected items
            String ids="";
            for (CollEBookEntity collEBookEntity : list) {
                if (collEBookEntity.isSelector()){
                    ids+=collEBookEntity.getSrc_id()+",";
                }
            }
            if (!TextUtils.isEmpty(ids)){
                // Removes the trailing comma, so ids "12,15," become "12,15".
                String substring = ids.substring(0, ids.length() - 1);
                mPresenter.collectionSave(substring,"1","0");

            }
        }
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) contentView.findViewById(R.id.my_coll_foreign_recycler);
        // Three columns per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        recyclerView.getAdapter().bindHolder(new ForeignHolder());
        recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        // The anonymous callback reads selcetMaterial and selectTime at request time. It asks for
        // the video kind, 20 items, and the page p given by the controller, then passes the
        // response to the controller's observer.
        new BPageController(recyclerView).setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int p, Observer call) {
                BaseApi.request(BaseApi.createApi(Api.class).collectionWareList("video",selcetMaterial,selectTime,20,p),call);
            }
        });
    }

    @Override
    protected void initData() {
        // First load; it relies on initView having set up recyclerView and the controller.
        recyclerView.beginRefreshing();
    }

    @Override
    protected void initListener() {

    }


    /**
     * Fills section 0 directly from getData, bypassing the page controller and the network.
     */
    private void testRecycler() {
        recyclerView.getAdapter().setData(0, getData());
    }

    /**
     * Seven entities with local mipmap images, all with isopen false; the fourth and fifth are
     * marked via setIsselect(true), and img_two_t is used twice. The local list hides the field of
     * the same name.
     */
    private List<CollForeignEntity> getData() {
        List<CollForeignEntity> list=new ArrayList<>();
        CollForeignEntity collForeignEntity=new CollForeignEntity();
        collForeignEntity.setImg(R.mipmap.img_one_t);
        collForeignEntity.setIsselect(false);
        collForeignEntity.setIsopen(false);
        list.add(collForeignEntity);


        CollForeignEntity collForeignEntity1=new CollForeignEntity();
        collForeignEntity1.setImg(R.mipmap.img_two_t);
        collForeignEntity1.setIsselect(false);
        collForeignEntity1.setIsopen(false);
        list.add(collForeignEntity1);

        CollForeignEntity collForeignEntity2=new CollForeignEntity();
        collForeignEntity2.setImg(R.mipmap.img_three_t);
        collForeignEntity2.setIsselect(false);
        collForeignEntity2.setIsopen(false);
        list.add(collForeignEntity2);

        CollForeignEntity collForeignEntity3=new CollForeignEntity();
        collForeignEntity3.setImg(R.mipmap.img_four_t);
        collForeignEntity3.setIsselect(true);
        collForeignEntity3.setIsopen(false);
        list.add(collForeignEntity3);

        CollForeignEntity collForeignEntity4=new CollForeignEntity();
        collForeignEntity4.setImg(R.mipmap.img_five_t);
        collForeignEntity4.setIsselect(true);
        collForeignEntity4.setIsopen(false);
        list.add(collForeignEntity4);

        CollForeignEntity collForeignEntity5=new CollForeignEntity();
        collForeignEntity5.setImg(R.mipmap.img_six_t);
        collForeignEntity5.setIsselect(false);
        collForeignEntity5.setIsopen(false);
        list.add(collForeignEntity5);


        CollForeignEntity collForeignEntity6=new CollForeignEntity();
        collForeignEntity6.setImg(R.mipmap.img_two_t);
        collForeignEntity6.setIsselect(false);
        collForeignEntity6.setIsopen(false);
        list.add(collForeignEntity6);
        return list;
    }

    @Override
    public void deleteOk() {
        recyclerView.beginRefreshing();
    }

    @Override
    protected CollForeignCoursePresenter createPresenter() {
        return new CollForeignCoursePresenter();
    }
}
