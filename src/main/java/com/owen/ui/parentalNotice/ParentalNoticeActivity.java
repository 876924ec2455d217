/*
 * Shows a single-column list of parent notices loaded from the server. initView sets up the list
 * and binds ParentalNoticeHolder with an empty data set, then initData asks the presenter for page
 * pageNo of pageSize items, and getData receives them. pageNo decides whether a page replaces the
 * list or is appended to it.
 */
package com.owen.ui.parentalNotice;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长通知
 */
@YContentView(R.layout.activity_parental_notice)
public class ParentalNoticeActivity extends BaseActivity<ParentalNoticePresenter> implements ParentalNoticeView {


    /**
     * Wraps the inner RecyclerView and its adapter; assigned in initView, so it is null before
     * that.
     */
    protected XRecyclerView recyclerView;





    @Override
    protected ParentalNoticePresenter createPresenter() {
        return new ParentalNoticePresenter();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.activity_parental_notice_recycler);

        // Must run before any data arrives, since getData writes into the adapter bound here.
        testRecycler();
    }


    @Override
    protected void initListener() {

    }

    /**
     * Paging state: with pageNo 1 and pageSize 1000, one request fetches up to 1000 notices.
     */
    private int pageNo = 1;
    private int pageSize = 1000;

    @Override
    protected void initData() {
        // The message type argument is passed as null.
        mPresenter.getMsgList(pageNo + "", pageSize + "", null);
    }


    private void testRecycler() {

        // A grid with one span lays items out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ParentalNoticeActivity.this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        recyclerView.getAdapter().bindHolder(new ParentalNoticeHolder());
        List<ParentalNoticeEntity> list = new ArrayList<>();
        // An empty list under index 0 gives the adapter its data slot before the first reply;
        // getData uses the same index.
        recyclerView.getAdapter().setData(0, list);
    }


    /**
     * Builds five sample notices, each with a local icon through setTestimg, which the holder
     * shows when the id is positive.
     */
    private List<ParentalNoticeEntity> getData() {
        List<ParentalNoticeEntity> list = new ArrayList<>();

        ParentalNoticeEntity noticeEntity = new ParentalNoticeEntity();
        noticeEntity.setImg("http://img.zcool.cn/community/01291656f3b98832f875a94497f37e.jpg@1280w_1l_2o_100sh.jpg");
        noticeEntity.setContent("开课提醒");
        noticeEntity.setTime("刚刚");
        noticeEntity.setTestimg(R.mipmap.ic_xxrw_tx);
        list.add(noticeEntity);


        ParentalNoticeEntity noticeEntity2 = new ParentalNoticeEntity();
        noticeEntity2.setImg("http://img.zcool.cn/community/01291656f3b98832f875a94497f37e.jpg@1280w_1l_2o_100sh.jpg");
        noticeEntity2.setContent("发布了新的视频");
        noticeEntity2.setTime("三天前");
        noticeEntity2.setTestimg(R.mipmap.ic_sp_tx);
        list.add(noticeEntity2);

        ParentalNoticeEntity noticeEntity3 = new ParentalNoticeEntity();
        noticeEntity3.setImg("http://img.zcool.cn/community/01291656f3b98832f875a94497f37e.jpg@1280w_1l_2o_100sh.jpg");
        noticeEntity3.setContent("今日还未签到，请签到");
        noticeEntity3.setTime("2019年3月8日");
        noticeEntity3.setTestimg(R.mipmap.ic_qd_tx);
        list.add(noticeEntity3);

        ParentalNoticeEntity noticeEntity4 = new ParentalNoticeEntity();
        noticeEntity4.setImg("http://img.zcool.cn/community/01291656f3b98832f875a94497f37e.jpg@1280w_1l_2o_100sh.jpg");
        noticeEntity4.setContent("2月学习报告已经，完成，请查看");
        noticeEntity4.setTime("2019年2月22日");
        noticeEntity4.setTestimg(R.mipmap.ic_bg_tx);
        list.add(noticeEntity4);

        ParentalNoticeEntity noticeEntity5 = new ParentalNoticeEntity();
        noticeEntity5.setImg("http://img.zcool.cn/community/01291656f3b98832f875a94497f37e.jpg@1280w_1l_2o_100sh.jpg");
        noticeEntity5.setContent("今日学习任务完成");
        noticeEntity5.setTime("2019年2月16日");
        noticeEntity5.setTestimg(R.mipmap.ic_xxrw_tx);
        list.add(noticeEntity5);


        return list;
    }

    @Override
    public void getData(List<ParentalNoticeEntity> data) {
        // A null result leaves the current list unchanged.
        if (data != null) {
            // On page 1 the received items replace the list; a later page would be appended after
            // the existing rows.
            if (pageNo == 1) {
                recyclerView.getAdapter().setData(0, data);
            } else {
                recyclerView.getAdapter().addDataAll(0, data);
            }
        }
    }
}
