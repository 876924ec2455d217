/*
 * Lists collected exam items one per row, loaded 20 per page from the server. It follows the same
 * filter, select-all and delete flow as the other collection tabs: delete sends the selected ids
 * to CollInteractiveExercisesPresenter.collectionSave, and deleteOk reloads the list. Unlike those
 * tabs, the page controller is attached in initListener, so that method must have run before any
 * refresh reaches the server.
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
import com.owen.ui.my.myCollection.holder.MyErrorSetCollectHolder;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.fragment_coll_interactive_exercises)
public class CollInteractiveExercisesFragment extends BaseFragment<CollInteractiveExercisesPresenter> implements CollInteractiveExercisesView {
    private XRecyclerView recyclerView;
    private String selectTime="utime";
    private String selcetMaterial="all";
    /**
     * Assigns the filters before the refresh so the callback from initListener sends them.
     */
    public void setSelecet(String selectTime, String selcetMaterial) {
        this.selectTime=selectTime;
        this.selcetMaterial=selcetMaterial;
        recyclerView.beginRefreshing();

    }

    List<CollEBookEntity> list = new ArrayList<>();
    /**
     * Joins the src_id of each selected item with commas; with none selected, nothing is sent.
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
                // Cuts the final comma, so "3,8," becomes "3,8".
                String substring = ids.substring(0, ids.length() - 1);
                mPresenter.collectionSave(substring,"1","0");

            }
        }
    }

    /**
     * Copies both flags to every item and redraws once. delete reads the selector flag, so this
     * selects all or clears all. Empty data changes nothing.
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

    @Override
    protected CollInteractiveExercisesPresenter createPresenter() {
        return new CollInteractiveExercisesPresenter();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) contentView.findViewById(R.id.my_coll_interactive_exercises_recycler);
        // A single column gives one item per row; the holder is built with mContext.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        recyclerView.getAdapter().bindHolder(new MyErrorSetCollectHolder(mContext));
        recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
    }

    @Override
    protected void initListener() {
        // Reads selcetMaterial and selectTime each time a page is requested, asking for the exam
        // kind with page size 20 and the controller's page number p.
        new BPageController(recyclerView).setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int p, Observer call) {
                BaseApi.request(BaseApi.createApi(Api.class).collectionWareList("exam",selcetMaterial,selectTime,20,p),call);
            }
        });
    }

    @Override
    protected void initData() {
        // First load; the request it triggers comes from the controller set up in initListener.
        recyclerView.beginRefreshing();

    }

    @Override
    public void deleteOk() {
        recyclerView.beginRefreshing();
    }
}
