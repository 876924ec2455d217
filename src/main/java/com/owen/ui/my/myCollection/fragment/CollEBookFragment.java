/*
 * Shows the user's collected e-books in a five-column grid, loaded page by page from the server
 * through a BPageController. The controller's request reads the current time and material filter
 * fields on every call. An outer screen calls setSelecet to change those filters, resetData to set
 * every item's open and selected flags, and delete to send the selected items' ids to
 * CollEBookPresenter.collectionSave. On success the presenter calls back deleteOk, which reloads
 * the list. recyclerView is only assigned in initView, so every public method here needs the view
 * to exist first.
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
import com.owen.ui.my.myCollection.holder.EBookHolder;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.fragment_coll_ebook)
public class CollEBookFragment extends BaseFragment<CollEBookPresenter> implements CollEBookView  {

    /**
     * Assigned in initView; its adapter's section 0 is the list that resetData and delete read.
     */
    private XRecyclerView recyclerView;
    /**
     * Filter strings passed as the third and second arguments of collectionWareList; they keep
     * these defaults until setSelecet replaces them.
     */
    private String selectTime="utime";
    private String selcetMaterial="all";
    /**
     * Writes the same two flags onto every item in adapter section 0, then redraws once. delete
     * later reads isSelector, so selector true marks all items for deletion and false clears the
     * selection. An empty or null section leaves the adapter untouched.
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
     * Overwritten by delete with the adapter's section 0 list; it holds no data of its own before
     * that.
     */
    List<CollEBookEntity> list = new ArrayList<>();

    /**
     * Builds the id string in list order and calls the presenter only if at least one item is
     * selected. The list is not changed here; it is reloaded once deleteOk is called back.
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
                // Drops the trailing comma the loop leaves: items with src_id 7 and 9 selected
                // give "7,9," and then "7,9".
                String substring = ids.substring(0, ids.length() - 1);
                // "1" and "0" are passed unchanged as the type and action arguments of
                // collectionSave.
                mPresenter.collectionSave(substring,"1","0");

            }
        }
    }

    /**
     * Both fields are assigned before the refresh, because the request callback set up in initView
     * reads them when it runs; any request started by the refresh therefore sends the new values.
     */
    public void setSelecet(String selectTime, String selcetMaterial) {
        this.selectTime=selectTime;
        this.selcetMaterial=selcetMaterial;
        recyclerView.beginRefreshing();

    }


    @Override
    protected CollEBookPresenter createPresenter() {
        return new CollEBookPresenter();
    }


    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) contentView.findViewById(R.id.my_coll_ebook_recycler);
        // Five columns per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        recyclerView.getAdapter().bindHolder(new EBookHolder());
        // The anonymous OnRequest reads selcetMaterial and selectTime from the fragment each time
        // it runs, so later setSelecet calls change what is requested without rebuilding the
        // controller. It asks for the ebook kind with 20 items per page and the page number p that
        // the controller supplies, and hands the response to the controller's observer.
        new BPageController(recyclerView).setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int p, Observer call) {
                BaseApi.request(BaseApi.createApi(Api.class).collectionWareList("ebook",selcetMaterial,selectTime, 20,p),call);
            }
        });

    }

    @Override
    protected void initData() {
        // Starts the first load, relying on the recyclerView and page controller that initView set
        // up.
        recyclerView.beginRefreshing();


    }


    @Override
    protected void initListener() {

    }




    /**
     * Builds a fixed list of twelve entities from local mipmap images, all with isopen false;
     * entries 3, 4 and 10 (zero-based) get setIsselect(true). Nothing here touches the adapter or
     * the network.
     */
    private List<CollEBookEntity> getTestData() {
        List<CollEBookEntity> list1 = new ArrayList<>();
        CollEBookEntity collEBookEntity = new CollEBookEntity();
        collEBookEntity.setImg(R.mipmap.img_ebooklist);
        collEBookEntity.setIsselect(false);
        collEBookEntity.setIsopen(false);
        list1.add(collEBookEntity);
        CollEBookEntity collEBookEntity1 = new CollEBookEntity();
        collEBookEntity1.setImg(R.mipmap.img_exercises_default);
        collEBookEntity1.setIsselect(false);
        collEBookEntity1.setIsopen(false);
        list1.add(collEBookEntity1);

        CollEBookEntity collEBookEntity2 = new CollEBookEntity();
        collEBookEntity2.setImg(R.mipmap.img_five);
        collEBookEntity2.setIsselect(false);
        collEBookEntity2.setIsopen(false);
        list1.add(collEBookEntity2);


        CollEBookEntity collEBookEntity3 = new CollEBookEntity();
        collEBookEntity3.setImg(R.mipmap.img_five1);
        collEBookEntity3.setIsselect(true);
        collEBookEntity3.setIsopen(false);
        list1.add(collEBookEntity3);

        CollEBookEntity collEBookEntity4 = new CollEBookEntity();
        collEBookEntity4.setImg(R.mipmap.img_four);
        collEBookEntity4.setIsselect(true);
        collEBookEntity4.setIsopen(false);
        list1.add(collEBookEntity4);

        CollEBookEntity collEBookEntity5 = new CollEBookEntity();
        collEBookEntity5.setImg(R.mipmap.img_four1);
        collEBookEntity5.setIsselect(false);
        collEBookEntity5.setIsopen(false);
        list1.add(collEBookEntity5);

        CollEBookEntity collEBookEntity6 = new CollEBookEntity();
        collEBookEntity6.setImg(R.mipmap.img_one);
        collEBookEntity6.setIsselect(false);
        collEBookEntity6.setIsopen(false);
        list1.add(collEBookEntity6);

        CollEBookEntity collEBookEntity7 = new CollEBookEntity();
        collEBookEntity7.setImg(R.mipmap.img_six1);
        collEBookEntity7.setIsselect(false);
        collEBookEntity7.setIsopen(false);
        list1.add(collEBookEntity7);

        CollEBookEntity collEBookEntity8 = new CollEBookEntity();
        collEBookEntity8.setImg(R.mipmap.img_three);
        collEBookEntity8.setIsselect(false);
        collEBookEntity8.setIsopen(false);
        list1.add(collEBookEntity8);


        CollEBookEntity collEBookEntity9 = new CollEBookEntity();
        collEBookEntity9.setImg(R.mipmap.img_three1);
        collEBookEntity9.setIsselect(false);
        collEBookEntity9.setIsopen(false);
        list1.add(collEBookEntity9);

        CollEBookEntity collEBookEntity10 = new CollEBookEntity();
        collEBookEntity10.setImg(R.mipmap.img_two);
        collEBookEntity10.setIsselect(true);
        collEBookEntity10.setIsopen(false);
        list1.add(collEBookEntity10);

        CollEBookEntity collEBookEntity11 = new CollEBookEntity();
        collEBookEntity11.setImg(R.mipmap.img_two1);
        collEBookEntity11.setIsselect(false);
        collEBookEntity11.setIsopen(false);
        list1.add(collEBookEntity11);

        return list1;

    }

    @Override
    public void deleteOk() {
        recyclerView.beginRefreshing();
    }
}
