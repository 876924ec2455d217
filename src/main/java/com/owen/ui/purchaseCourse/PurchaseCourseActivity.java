/*
 * Fetches a list of course entries and shows it in a SnappingRecyclerView. initData asks the
 * presenter for the list, and the presenter calls setPurchaseData back when the server replies.
 * setPurchaseData relies on initView having already assigned snappingRecyclerView.
 */
package com.owen.ui.purchaseCourse;

import com.elvatra.mvpframework.utils.YContentView;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.widget.SnappingRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

@YContentView(R.layout.activity_purchase_course)
public class PurchaseCourseActivity extends BaseActivity<PurchaseCoursePresenter> implements PurchaseCourseView {

    protected SnappingRecyclerView snappingRecyclerView;
    protected List<PurchaseCourseEntity> list = new ArrayList<>();
    protected ExecutorService executorService = null;

    @Override
    protected PurchaseCoursePresenter createPresenter() {
        return new PurchaseCoursePresenter();
    }

    @Override
    protected void initView() {
        snappingRecyclerView = findViewById(R.id.activity_purchase_snapping);

    }

    @Override
    protected void initData() {
        mPresenter.purchaseList();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPurchaseData(List<PurchaseCourseEntity> data) {
        // A new adapter is built on every call, so each reply replaces the whole list instead of
        // merging with earlier rows. The adapter keeps a reference to data.
        PurchaseCourseAdapter adapter = new PurchaseCourseAdapter(PurchaseCourseActivity.this, data);
        snappingRecyclerView.setAdapter(adapter);
    }
}
