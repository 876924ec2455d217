/*
 * Shows a three-column grid of interactive videos. initListener reads the id, type and date extras
 * from the intent and binds the grid's holders, initData passes those three values to
 * InteractVideoPresenter, and the presenter's result comes back through setDataJava as raw maps
 * that fill the adapter. The holder has to be bound before setDataJava runs.
 */
package com.owen.ui.interactVideo;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.holder.InteractVideoHolder;
import com.owen.model.InteractiveVideoEntity;

import java.util.HashMap;
import java.util.List;

@YContentView(R.layout.activity_interact_video)
public class InteractVideoActivity extends BaseActivity<InteractVideoPresenter> implements InteractVideoView {

    XRecyclerView xRecyclerView;

    private InteractVideoHolder interactVideoHolder;

    private String id;
    private String type;
    private String date;

    @Override
    protected InteractVideoPresenter createPresenter() {
        return new InteractVideoPresenter();
    }

    @Override
    protected void initView() {
        xRecyclerView = findViewById(R.id.interact_recycler);
    }

    @Override
    protected void initListener() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");
        // An empty id becomes null, so the presenter only ever gets null or a non-empty id.
        if(TextUtils.isEmpty(id)){
            id = null;
        }
        // Three items per row, with the grid scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        xRecyclerView.getRecyclerView().setLayoutManager(manager);
        interactVideoHolder = new InteractVideoHolder();
        // Every item is drawn by this one InteractVideoHolder, and NoDataDefaultHolder is
        // installed as the adapter's default holder.
        xRecyclerView.getAdapter().bindHolder(interactVideoHolder);
        xRecyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
    }

    @Override
    protected void initData() {
        // Uses the fields filled in initListener; if they were read later, all three would still
        // be null here.
        mPresenter.getInfoJava(id, type, date);
    }

    @Override
    public void setData(List<InteractiveVideoEntity> list) {

    }

    @Override
    public void setDataJava(List<HashMap<String, Object>> list) {
        // Replaces the adapter's data with the whole list, since the presenter asks for a single
        // page of up to 1000 items.
        xRecyclerView.getAdapter().setData(0, list);
    }
}
