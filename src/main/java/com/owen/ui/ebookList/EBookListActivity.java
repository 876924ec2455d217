/*
 * Shows a horizontally scrolling, paged list of e-book entries from the study-list API, filtered
 * by an id, type and date taken from the launching Intent. initView binds the back button and the
 * list widget. initListener reads the extras, sets up the layout and holders, and hands paging to
 * a BPageJController. That controller calls the request callback once per page and is told to
 * start refreshing straight away. setData replaces the adapter contents when the presenter
 * delivers a list, and any click routed to onClick closes the screen.
 */
package com.owen.ui.ebookList;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageJController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.holder.EBookListHolder;
import com.owen.model.EBookEntity;
import com.owen.utils.UserInfoUtils;
import com.owen.utils.audio.SoundPlayer;

import io.reactivex.Observer;

import java.util.List;

@YContentView(R.layout.activity_ebook_list)
public class EBookListActivity extends BaseActivity<EbookListPresenter> implements EbookListView {

    ImageView img_back;
    XRecyclerView recyclerView;

    /**
     * Request filters read from the Intent in initListener and captured by the paging callback on
     * every page request.
     */
    private String id;
    private String type;
    private String date;

    @Override
    protected void initView() {
        img_back = (ImageView) findViewById(R.id.ebookList_back);
        recyclerView = (XRecyclerView) findViewById(R.id.ebookList_recycler);
    }

    @Override
    protected EbookListPresenter createPresenter() {
        return new EbookListPresenter();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");


        // A missing or empty id extra both become null, so the request sends the same value in
        // either case.
        if(TextUtils.isEmpty(id)) {
            id = null;
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.getRecyclerView().setLayoutManager(manager);
        recyclerView.getAdapter().bindHolder(new EBookListHolder());
        //设置默认显示视图
        recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());

        // The controller owns paging: it calls onRequest with the page number and an Observer that
        // receives that page's response.
        BPageJController pageJController = new BPageJController(recyclerView);
        pageJController.setRequest(new BPageJController.OnRequest(){
            @Override
            public void onRequest(int page, Observer observer) {

                // The user's xqId is read again on each page request rather than once, so every
                // page uses the current user info.
                String xqId = UserInfoUtils.getUserInfo().getXqId();

                // A type of "1" maps to "home" and anything else, including null, maps to
                // "school". The page size is fixed at "10", so for type "1" and page 2 the call
                // sends "home", "2", "10".
                BaseApi.request(BaseApi.createApiJava(Api.class).studyList(id,TextUtils.equals("1",type)?"home":"school",null,xqId,"ebook",String.valueOf(page),"10",date), observer);

            }

        });
        // Starts the first refresh right away, so page loading begins as soon as the listeners are
        // set up.
        pageJController.onBGARefreshLayoutBeginRefreshing(recyclerView);



    }

    @Override
    public void onClick(View v) {
        // The click sound plays and the base handler runs before finish closes the screen,
        // whichever view sent the click.
        SoundPlayer.playSound(R.raw.sound_click);
        super.onClick(v);
        finish();
    }



    @Override
    public void setData(List<EBookEntity> arrayList) {
        recyclerView.getAdapter().setData(0, arrayList);
    }
}
