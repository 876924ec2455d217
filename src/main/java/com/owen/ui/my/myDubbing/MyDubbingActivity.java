/*
 * Shows the user's dubbings in a three-column grid and lets them enter an edit mode to select
 * items. MyDubbingHolder renders each row and keeps the single edit flag for the whole list. When
 * a row's selection changes, the holder posts an EventBus event, and this activity answers it by
 * refreshing the all-select icon. The delete bar's visibility and the all-select icon are both
 * derived from the holder's flag and the adapter's section 0 data. The list reloads every time the
 * screen resumes.
 */
package com.owen.ui.my.myDubbing;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.base.entity.BaseItemData;
import com.msdy.base.utils.EmptyUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.model.DubbingEntity;
import com.owen.ui.my.myDubbing.holder.MyDubbingHolder;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.SpaceItemDecoration;
import com.owen.widget.fancyCoverFlow.fancycoverflow.ScreenUtils;

import io.reactivex.Observer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_my_dubbing)
public class MyDubbingActivity extends BaseActivity<MyDubbingPresenter> implements MyDubbingView, View.OnClickListener {

    /**
     * The one holder bound to the adapter. Its edit flag applies to every row, so toggling it here
     * changes how all rows bind on the next notifyDataSetChanged.
     */
    private MyDubbingHolder myDubbingHolder;
    @Override
    protected MyDubbingPresenter createPresenter() {
        return new MyDubbingPresenter();
    }

    @Override
    protected void initView() {
        btnBack = findViewById(R.id.btn_back);

        rlDubbing = findViewById(R.id.rl_dubbing);
        rlDubbing.setOnClickListener(this);

        tvEdit =findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(this);

        ivState = findViewById(R.id.iv_state);
        llAllSelect =findViewById(R.id.ll_all_select);
        llAllSelect.setOnClickListener(this);

        tvDel =findViewById(R.id.tv_del);
        tvDel.setOnClickListener(this);

        llDel =findViewById(R.id.ll_del);

        xRecyclerView =findViewById(R.id.xRecyclerView);
    }

    @Override
    protected void initListener() {
        // The same layout manager instance is handed to the adapter so the no-data holder can lay
        // out against the grid.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        xRecyclerView.getRecyclerView().setLayoutManager(manager);
        xRecyclerView.getAdapter().bindHolder(myDubbingHolder=new MyDubbingHolder());
        xRecyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        xRecyclerView.getAdapter().onAttachedToRecyclerView(xRecyclerView.getRecyclerView());
        xRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(mContext, 10),
                ScreenUtils.dip2px(mContext, 10)));
        // INVISIBLE rather than GONE keeps the button's space in the toolbar layout.
        tvEdit.setVisibility(View.INVISIBLE);
        // The controller drives loading into xRecyclerView. The page number is not forwarded, so
        // every request calls the same dubbingList endpoint with no paging argument.
        BPageController pageController = new BPageController(xRecyclerView);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(Api.class).dubbingList(), observer);
            }
        });
    }

    @Override
    protected void initData() {
    }
    @Override
    public void onClick(View v) {

        // The click sound plays for every click, including ids that are then ignored.
        SoundPlayer.playSound(R.raw.sound_click);
        if (v.getId() == R.id.rl_dubbing) {
        } else if (v.getId() == R.id.tv_edit) {
            // The flag is toggled first so that initState reads the new mode when it shows or
            // hides the delete bar and rebinds rows.
            myDubbingHolder.changeEdit();
            initState();


        } else if (v.getId() == R.id.ll_all_select) {
            changeSelectAll();

        } else if (v.getId() == R.id.tv_del) {
            XToastUtil.showToast("删除");
            // Toggles edit mode in the same way as the edit button. From edit mode this leaves it
            // and hides the delete bar.
            myDubbingHolder.changeEdit();
            initState();

        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }



    /**
     * Syncs the screen with the holder state. The delete bar follows the edit flag, and the icon
     * shows "all selected" only if every item in section 0 is selected. For an empty or null list
     * the loop is skipped and isSelectAll stays true.
     */
    private void initState() {
        if (myDubbingHolder.isEdit()) {
            llDel.setVisibility(View.VISIBLE);
        } else {
            llDel.setVisibility(View.GONE);
        }
        List<BaseItemData> list = xRecyclerView.getAdapter().getData(0);
        boolean isSelectAll = true;
        if (!EmptyUtils.isEmpty(list)) {
            for (BaseItemData entity : list) {
                isSelectAll = isSelectAll && entity.isBaseSelect();
            }
        }
        if (!isSelectAll) {
            ivState.setImageResource(R.mipmap.ic_qx_unselected);
        } else {
            ivState.setImageResource(R.mipmap.ic_qx);
        }
        // Forces every row to rebind, so the select icons appear or hide to match the edit flag.
        xRecyclerView.getAdapter().notifyDataSetChanged();

    }


    /**
     * Inverts the group state. If all items are selected, all are cleared; otherwise all are
     * selected. For example, with three items of which two are selected, isSelectAll is false, all
     * three become selected and the icon shows ic_qx. An empty list stays empty and shows the
     * unselected icon.
     */
    private void changeSelectAll() {
        List<BaseItemData> list = xRecyclerView.getAdapter().getData(0);
        boolean isSelectAll = true;
        if (!EmptyUtils.isEmpty(list)) {
            for (BaseItemData entity : list) {
                isSelectAll = isSelectAll && entity.isBaseSelect();
            }
        }

        if (!EmptyUtils.isEmpty(list)) {
            for (BaseItemData entity : list) {
                entity.setBaseSelect(!isSelectAll);
            }
        }
        if (isSelectAll) {
            ivState.setImageResource(R.mipmap.ic_qx_unselected);
        } else {
            ivState.setImageResource(R.mipmap.ic_qx);
        }
        xRecyclerView.getAdapter().notifyDataSetChanged();

    }

    protected ImageView btnBack;
    protected RelativeLayout rlDubbing;
    protected TextView tvEdit;
    protected ImageView ivState;
    protected LinearLayout llAllSelect;
    protected TextView tvDel;
    protected LinearLayout llDel;
    protected XRecyclerView xRecyclerView;


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume also reloads the list after returning from the preview
        // screen.
        xRecyclerView.beginRefreshing();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard prevents a second registration, which EventBus rejects with an exception. The
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread because it touches views. It reacts only to the code that
     * MyDubbingHolder posts after a row toggle, so the all-select icon tracks per-row changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity eventEntity) {
        if (eventEntity.getType() == AppMyEventType.CALL_Edit_Select_MyDubbing) {
            initState();
        }
    }
    @Override
    public void setDubbing(List<DubbingEntity> list) {
        // Null or empty results leave the previously shown rows in place. Otherwise section 0 is
        // replaced.
        if(!EmptyUtils.isEmpty(list)){
            xRecyclerView.getAdapter().setData(0, list);
        }
    }
}
