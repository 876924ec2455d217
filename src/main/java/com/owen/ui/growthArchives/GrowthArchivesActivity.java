/*
 * Paged list of growth-archive photo entries with commenting. BPageController drives paging
 * through Api.getphotos, GrowthArchivesHolder renders the rows, and a default holder shows when
 * there is no data. Comment requests and data-finished notices arrive over EventBus, which stays
 * registered for the activity's lifetime. A comment goes to GrowthArchivesReportPresenter, whose
 * success callback refreshes the list from the start.
 */
package com.owen.ui.growthArchives;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.base.utils.EmptyUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.holder.GrowthArchivesHolder;
import com.owen.model.ShowDataFinishEvent;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成长档案
 */
@YContentView(R.layout.activity_growth_archives)
public class GrowthArchivesActivity extends BaseActivity<GrowthArchivesReportPresenter> implements GrowthArchivesView {


    static public String TAG = "OkHttp";
    private XRecyclerView recyclerView;
    private TextView mTvHint;


    /**
     * Shown by the adapter in place of rows when there is no data.
     */
    NoDataDefaultHolder holder = new NoDataDefaultHolder();

    @Override
    protected GrowthArchivesReportPresenter createPresenter() {
        return new GrowthArchivesReportPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        recyclerView.getAdapter().bindHolder(new GrowthArchivesHolder());
        recyclerView.getAdapter().setDefaultHolder(holder);//默认布局


        // The hint starts visible and is hidden only after a data-finished event reports that the
        // adapter holds rows.
        mTvHint.setVisibility(View.VISIBLE);

        new BPageController(recyclerView).setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Each page asks for 10 items; page is the number BPageController passes, sent as
                // a string.
                BaseApi.request(BaseApi.createApi(Api.class).getphotos(page + "", "10"), observer);
            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity entity) {
        if (entity.getType() == AppMyEventType.CALL_Refresh_GrowthArchives_Comment) {//自由评论
            // The event data must be a GrowthArchivesRecyclerEntity or the cast throws; it is kept
            // in the entity field.
            this.entity = (GrowthArchivesRecyclerEntity) entity.getData();
            if (this.entity != null) {
                // Comments as the signed-in user, with the event message as the content and null
                // as the replied-to user ID.
                mPresenter.comment(this.entity.getPhoto_desc_id(), X.user().getUserInfo().getUid(),
                        X.user().getUserInfo().getUserName(), entity.getMsg(), null);
            }
        } else if (entity.getType() == AppMyEventType.CALL_LOAD_DATA_FINISH) {//是否有数据
            ShowDataFinishEvent entity1 = (ShowDataFinishEvent) entity.getData();
            if (entity1 != null) {
                if (entity1.isFinished()) {
                    // Only a finished event changes the hint: zero rows shows it, and any row
                    // hides it.
                    if (recyclerView.getAdapter().getAllCount() <= 0) {
                        mTvHint.setVisibility(View.VISIBLE);
                    } else {
                        mTvHint.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * Last entry a comment was posted for, set by the event handler above.
     */
    private GrowthArchivesRecyclerEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with unregister in onDestroy, so events stop reaching the
        // activity once it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Starts the first load, and BPageController then requests the page data.
        recyclerView.beginRefreshing();//刷新
    }

    /**
     * 测试假数据
     */
    private void testFragment() {
        recyclerView.getAdapter().setData(0, testData());
    }

    /**
     * Builds three fixed entries with local drawable heads.
     */
    private List<GrowthArchivesRecyclerEntity> testData() {
        List<GrowthArchivesRecyclerEntity> data = new ArrayList<>();

        GrowthArchivesRecyclerEntity entity1 = new GrowthArchivesRecyclerEntity();
        entity1.setHead(R.mipmap.ic_test_t1);
        entity1.setName("小溪");
        entity1.setIsback(false);
        entity1.setMsg("When you understand life and self are not used to overcome but to get along! ");
        entity1.setTime("2019-3-14");
        entity1.setIsbottom(false);
        data.add(entity1);

        GrowthArchivesRecyclerEntity entity2 = new GrowthArchivesRecyclerEntity();
        entity2.setHead(R.mipmap.ic_test_t2);
        entity2.setName("木木");
        entity2.setIsback(true);
        entity2.setMsg("@小溪 You will understand some things although not reasonable。");
        entity2.setTime("2019-3-14");
        entity2.setIsbottom(true);
        data.add(entity2);

        GrowthArchivesRecyclerEntity entity3 = new GrowthArchivesRecyclerEntity();
        entity3.setHead(R.mipmap.ic_test_t2);
        entity3.setName("哈哈");
        entity3.setIsback(true);
        entity3.setMsg("@哈哈 You will understand some things although not reasonable。");
        entity3.setTime("2019-3-12");
        entity3.setIsbottom(true);
        data.add(entity3);


        return data;
    }

    @Override
    public void setGrowthArchives(List<GrowthArchivesRecyclerEntity> list) {
        // An empty or null list leaves the current rows as they are instead of clearing them.
        if (!EmptyUtils.isEmpty(list)) {
            recyclerView.getAdapter().setData(0, list);
        }
    }

    @Override
    public void commentSuccess() {
        // Reloading from the start brings the new comment into the list.
        recyclerView.beginRefreshing();
    }
}
