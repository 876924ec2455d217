/*
 * Shows six fixed video entries in a horizontal grid. initData builds the entries locally; each
 * has the same image address and link but a different bundled picture. It passes them to the
 * presenter, which returns them through setData at once if a view is attached. setData then
 * configures the grid, binds PushNewVideoHolder as the row type and loads the entries.
 */
package com.owen.ui.pushNewVideo;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.activity_push_new_video)
public class PushNewVideoActivity extends BaseActivity<PushNewVideoPresenter> implements PushNewVideoView {

    protected XRecyclerView recyclerView;

    @Override
    protected PushNewVideoPresenter createPresenter() {
        return new PushNewVideoPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.activity_push_new_recycler);
    }

    @Override
    protected void initData() {
        // The holder displays only the resource given to setTestimg, so the picture set here is
        // what each cell shows. Order in the list is display order.
        List<PushNewVideoEntiy> list = new ArrayList<>();
        PushNewVideoEntiy entiy = new PushNewVideoEntiy();
        entiy.setImg("http://pic.597.com/logo/2016/11/02/16110203164894009.jpg");
        entiy.setUrl("https://www.baidu.com/");
        entiy.setTestimg(R.mipmap.img_four_t);
        list.add(entiy);

        PushNewVideoEntiy entiy1 = new PushNewVideoEntiy();
        entiy1.setImg("http://pic.597.com/logo/2016/11/02/16110203164894009.jpg");
        entiy1.setUrl("https://www.baidu.com/");
        entiy1.setTestimg(R.mipmap.img_one_t);
        list.add(entiy1);

        PushNewVideoEntiy entiy2 = new PushNewVideoEntiy();
        entiy2.setImg("http://pic.597.com/logo/2016/11/02/16110203164894009.jpg");
        entiy2.setUrl("https://www.baidu.com/");
        entiy2.setTestimg(R.mipmap.img_six_t);
        list.add(entiy2);

        PushNewVideoEntiy entiy3 = new PushNewVideoEntiy();
        entiy3.setImg("http://pic.597.com/logo/2016/11/02/16110203164894009.jpg");
        entiy3.setUrl("https://www.baidu.com/");
        entiy3.setTestimg(R.mipmap.img_three_t);
        list.add(entiy3);

        PushNewVideoEntiy entiy4 = new PushNewVideoEntiy();
        entiy4.setImg("http://pic.597.com/logo/2016/11/02/16110203164894009.jpg");
        entiy4.setUrl("https://www.baidu.com/");
        entiy4.setTestimg(R.mipmap.img_two_t);
        list.add(entiy4);

        PushNewVideoEntiy entiy5 = new PushNewVideoEntiy();
        entiy5.setImg("http://pic.597.com/logo/2016/11/02/16110203164894009.jpg");
        entiy5.setUrl("https://www.baidu.com/");
        entiy5.setTestimg(R.mipmap.img_five_t);
        list.add(entiy5);

        // The list goes through the presenter instead of straight to setData, so it appears only
        // while the presenter has a view attached.
        mPresenter.getData(list);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void setData(List<PushNewVideoEntiy> list) {
        // Span count 2 with horizontal orientation gives two rows that scroll sideways; the six
        // entries fill three columns.
        GridLayoutManager manager1 = new GridLayoutManager(this, 2);
        manager1.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.getRecyclerView().setLayoutManager(manager1);
        recyclerView.getAdapter().bindHolder(new PushNewVideoHolder());
        // setData is reached once per initData call, and each call also replaces the layout
        // manager and rebinds the holder.
        recyclerView.getAdapter().setData(0, list);
    }

}
