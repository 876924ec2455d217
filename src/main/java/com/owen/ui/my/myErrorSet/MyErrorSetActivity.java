/*
 * Lists the user's wrong-answer records in a recycler list. initView must run before initListener,
 * because initListener uses the views it finds. initListener sets a vertical LinearLayoutManager,
 * binds MyErrorSetHolder for the rows and adds a NoDataDefaultHolder for the empty case. initData
 * then asks MyErrorSetPresenter for the records, which it hands back through setList.
 */
package com.owen.ui.my.myErrorSet;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.MyErrorSetEntity;

import java.util.List;

@YContentView(R.layout.activity_my_error_set)
public class MyErrorSetActivity extends BaseActivity<MyErrorSetPresenter> implements  MyErrorSetView{
    protected XRecyclerView recyclerView;
    protected TextView errorNum;
    @Override
    protected MyErrorSetPresenter createPresenter() {
        return new MyErrorSetPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.activity_parental_notice_recycler);
        errorNum = findViewById(R.id.my_error_set_num);

    }

    @Override
    protected void initListener() {
        // 调用方法设置布局管理器
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.getAdapter().bindHolder(new MyErrorSetHolder(this));

        // 设置默认指示器
        recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
    }
    @Override
    protected void initData() {
        // Page 1 with a page size of 1000 fetches all records in one request; no later page is
        // ever requested.
        mPresenter.wrongRecordList(1, 1000);
    }
    /**
     * Puts num into the format placeholders of the my_error_set string resource.
     */
    private void setErrorSetNum(String num) {
        errorNum.setText(String.format(getString(R.string.my_error_set), num));
    }

    @Override
    public void setList(List<MyErrorSetEntity> list) {
        // 设置数据
        recyclerView.getAdapter().setData(0, list);
    }
}
