/*
 * Shows two horizontal lists of materials, which are loaded in initData as types "1" and "2" and
 * filled through setMaterialList when the presenter's responses arrive. Each list has a left and a
 * right arrow image. Three things drive their visibility: the scroll positions once scrolling
 * stops, the ShowDataFinishEvent posted over EventBus while rows are bound, and empty results. On
 * a first run (the FirstHint isFirstJc flag), an overlay image is moved onto the first item of
 * list 1 after a delay; tapping it opens that item through the holder's inten() and clears the
 * flag. The activity is registered with EventBus from initView until onDestroy.
 */
package com.owen.ui.selectMater;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.NumberUtils;
import com.msdy.base.utils.ViewSizeUtils;
import com.msdy.base.utils.YScreenUtils;
import com.owen.FirstHint;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.model.MaterialEntity;
import com.owen.model.ShowDataFinishEvent;
import com.owen.ui.schoolMater.SchoolMaterActivity;
import com.owen.ui.selectMater.holder.SelectMater1Holder;
import com.owen.ui.selectMater.holder.SelectMater2Holder;
import com.owen.utils.UserInfoUtils;
import com.owen.utils.audio.SoundPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_select_mater)
public class SelectMaterActivity extends BaseActivity<SelectMaterPresenter> implements SelectMaterView {
    protected ImageView btnBack;
    protected TextView textView;
    protected ImageView ivLeft1;
    protected ImageView ivRight1;
    protected ImageView ivLeft2;
    protected ImageView ivRight2;
    protected XRecyclerView xRecyclerView1, xRecyclerView2;
    /**
     * First-run hint overlay, created only while the isFirstJc hint flag is set; the delayed
     * positioning in initListener and the click handler both use it.
     */
    ImageView imageView;
    /**
     * Kept so the overlay click calls inten() on the same holder instance that binds list 1, since
     * that instance remembers the item at position 0.
     */
    SelectMater1Holder selectMater1Holder;
    private RelativeLayout rl_contain;
    @Override
    protected SelectMaterPresenter createPresenter() {
        return new SelectMaterPresenter();
    }

    @Override
    protected void initView() {
        rl_contain = (RelativeLayout) findViewById(R.id.rl_contain);
        xRecyclerView1 = (XRecyclerView) findViewById(R.id.xRecyclerView_1);
        xRecyclerView2 = (XRecyclerView) findViewById(R.id.xRecyclerView_2);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        textView = (TextView) findViewById(R.id.textView);
        ivLeft1 = (ImageView) findViewById(R.id.ic_left1);
        ivRight1 = (ImageView) findViewById(R.id.ic_right1);
        ivLeft2 = (ImageView) findViewById(R.id.ic_left2);
        ivRight2 = (ImageView) findViewById(R.id.ic_right2);

        // Both lists start at their first item, so only the right arrows are shown at first.
        ivLeft1.setVisibility(View.GONE);
        ivRight1.setVisibility(View.VISIBLE);
        ivLeft2.setVisibility(View.GONE);
        ivRight2.setVisibility(View.VISIBLE);

        // The check prevents registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        if (FirstHint.getIsHint(FirstHint.isFirstJc)) {
            imageView = new ImageView(this);
            rl_contain.addView(imageView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // 140dp converted to pixels with rounding; at density 2.0 this gives 280 px.
            int width = (int) (140 * getResources().getDisplayMetrics().density + 0.5f);
            // Same formula as the logo in SelectMater1Holder, so the overlay matches the first
            // item; a 1920 px screen at density 2 gives (1920 - 200) * 150 / 272 = 948 px.
            int height = (int) ((YScreenUtils.getScreenHeight(mContext) - YScreenUtils.dip2px(mContext, 100)) * 150.0 / 272.0);
            ViewSizeUtils.setSize(imageView, 0, height, (int) NumberUtils.getMapWidth(height, 116, 150));
            // The layout params then set the width to the 140dp value and the height to the
            // computed height.
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the first item first, then stores the flag so the overlay is not
                    // created on later visits, then removes the overlay.
                    selectMater1Holder.inten();
                    FirstHint.setIsHint(FirstHint.isFirstJc);
                    rl_contain.removeView(imageView);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        selectMater1Holder = new SelectMater1Holder();
        // The adapter is attached by hand after the horizontal layout manager is set, and
        // NoDataDefaultHolder is used when the list has no data.
        xRecyclerView1.getAdapter().bindHolder(selectMater1Holder);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xRecyclerView1.getRecyclerView().setLayoutManager(linearLayoutManager);
        xRecyclerView1.getAdapter().onAttachedToRecyclerView(xRecyclerView1.getRecyclerView());
        xRecyclerView1.getAdapter().setDefaultHolder(new NoDataDefaultHolder());

        // List 2 gets the same setup, with its own holder type and layout manager.
        xRecyclerView2.getAdapter().bindHolder(new SelectMater2Holder());
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        xRecyclerView2.getRecyclerView().setLayoutManager(linearLayoutManager2);
        xRecyclerView2.getAdapter().onAttachedToRecyclerView(xRecyclerView2.getRecyclerView());
        xRecyclerView2.getAdapter().setDefaultHolder(new NoDataDefaultHolder());

        // Any change of scroll state shows both arrows; once the list is idle, showView1 hides an
        // arrow whose end has been reached.
        xRecyclerView1.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                ivLeft1.setVisibility(View.VISIBLE);
                ivRight1.setVisibility(View.VISIBLE);
//当不滚动的时候
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取第一个可见view的位置
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    //获取最后一个完全可见view的位置
                    int lastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    showView1(firstItemPosition, lastItemPosition);
                }
            }

        });

        // Same arrow handling for list 2, using showView2 and the second pair of arrows.
        xRecyclerView2.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                ivLeft2.setVisibility(View.VISIBLE);
                ivRight2.setVisibility(View.VISIBLE);
//当不滚动的时候
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取第一个可见view的位置
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    //获取最后一个完全可见view的位置
                    int lastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    showView2(firstItemPosition, lastItemPosition);

                }
            }

        });


        // The 1500 ms delay gives list 1 time to lay out its first row; if that row's ViewHolder
        // is still null, the overlay is not moved and no guide page is added.
        if (FirstHint.getIsHint(FirstHint.isFirstJc)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder viewHolder = xRecyclerView1.getRecyclerView().findViewHolderForAdapterPosition(0);
                    if (viewHolder == null) {
                        return;
                    }
                    int[] location = new int[2];
                    // The first row's on-screen coordinates are copied onto the overlay so it
                    // covers that row.
                    viewHolder.itemView.getLocationOnScreen(location);
                    imageView.setX(location[0]);
                    imageView.setY(location[1]);
                    addGuidePage(imageView, imageView, R.raw.speakjiaocai);
                }
            }, 1500);
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MyEventEntity entity){
        // Type CALL_LOAD_DATA_FINISH carries a ShowDataFinishEvent; when it reports that the last
        // row has been bound, the right arrow of the list named by rcvType is hidden.
        if (entity.getType()==AppMyEventType.CALL_LOAD_DATA_FINISH){
            ShowDataFinishEvent event=(ShowDataFinishEvent) entity.getData();
            if (event!=null){
                if (event.isFinished()){
                    if (event.getRcvType()==1){
                        ivRight1.setVisibility(View.GONE);
                    }else if (event.getRcvType()==2){
                        ivRight2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * This only ever hides arrows; the scroll listener shows them again. With 5 items, a last
     * completely visible index of 4 hides the right arrow, while a last item that is only partly
     * visible keeps it.
     */
    private void showView1(int firstItemPosition, int lastItemPosition){
        if (firstItemPosition==0){
            ivLeft1.setVisibility(View.GONE);
        }
        if (lastItemPosition==(xRecyclerView1.getAdapter().getAllCount()-1)){
            ivRight1.setVisibility(View.GONE);
        }
    }

    private void showView2(int firstItemPosition, int lastItemPosition){
        if (firstItemPosition==0){
            ivLeft2.setVisibility(View.GONE);
        }
        if (lastItemPosition==(xRecyclerView2.getAdapter().getAllCount()-1)){
            ivRight2.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initData() {
        // Both requests use category "2"; the type value comes back with each response and picks
        // the list to fill.
        String xqId = UserInfoUtils.getUserInfo().getXqId();
        mPresenter.getMaterialList(xqId, "2", "1");
        mPresenter.getMaterialList(xqId, "2", "2");
    }

    // 自定义点击方法
    @Override
    public void onClick(View v) {
        // Views carrying a tag open SchoolMaterActivity without extras; any other clicked view
        // only shows the locked toast.
        super.onClick(v);
        SoundPlayer.playSound(R.raw.sound_click);
        if (v.getTag() != null) {
            startActivity(new Intent(mContext, SchoolMaterActivity.class));
        } else {
            XToastUtil.showToast("未解锁");
        }
    }

    /**
     * @param list
     * @param type 1 第一个列表
     *             2 第二个列表
     */
    @Override
    public void setMaterialList(List<MaterialEntity> list, String type) {
        // Section 0 is cleared first so a reload replaces the rows instead of appending to them; a
        // null or empty list leaves the list empty and hides its right arrow, and any other type
        // value is ignored.
        if (TextUtils.equals("1", type)) {
            xRecyclerView1.getAdapter().getData(0).clear();
            if (!EmptyUtils.isEmpty(list)) {
                xRecyclerView1.getAdapter().setData(0, list);
            }else {
                ivRight1.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("2", type)) {
            xRecyclerView2.getAdapter().getData(0).clear();
            if (!EmptyUtils.isEmpty(list)) {
                xRecyclerView2.getAdapter().setData(0, list);
            }else {
                ivRight2.setVisibility(View.GONE);
            }
        }
    }

}
