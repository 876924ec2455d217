/*
 * Hosts two leaderboards, sign-in days and coins, as fragments in an XViewPager that two tab
 * buttons switch between. Each fragment loads its own ranking and posts an EventBus event with the
 * current user's figure and placement. The activity stores the latest values in sign, coin and
 * each board's placement, and showHeader copies the values for the visible page into the header
 * text views. Clicking a tab enlarges it, shrinks the other, switches the page and refreshes the
 * header. EventBus registration happens in onCreate and is undone in onDestroy.
 */
package com.owen.ui.rankingList;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.viewPager.XViewPager;
import com.owen.R;
import com.owen.adapter.DefaultFragmentAdapterTwo;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.fancyCoverFlow.fancycoverflow.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_ranking_list)
public class RankingListActivity extends BaseActivity<RankingListPresenter> {
    private XViewPager mViewPager;
    Button temp;
    Button tab_qiandao, tab_tkb;
    private List<Fragment> fragments;
    private ImageView ivHead;
    private TextView tvPlace, tvFigure;
    RelativeLayout.LayoutParams params_tab_qiandao;
    RelativeLayout.LayoutParams params_tab_tkb;
    /**
     * These defaults show until a fragment reports: zero days signed in, zero coins, and not
     * ranked on either board.
     */
    private String sign = "签到0天", coin = "0枚", signPlace = "未上榜", coinPlace = "未上榜";
    int smallHeight = 0;
    int bigHeight = 0;

    @Override
    protected RankingListPresenter createPresenter() {
        return new RankingListPresenter();
    }

    @Override
    protected void initView() {
        mViewPager = (XViewPager) findViewById(R.id.mViewPager);
        temp = (Button) findViewById(R.id.temp);
        tab_qiandao = (Button) findViewById(R.id.tab_qiandao);
        tab_tkb = (Button) findViewById(R.id.tab_tkb);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvPlace = (TextView) findViewById(R.id.tv_myph);
        tvFigure = (TextView) findViewById(R.id.tv_pm);
        fragments = new ArrayList<>();
        fragments.add(getRankingListFragment("sign"));
        fragments.add(getRankingListFragment("coin"));
        // Both fragments are created up front, and an offscreen limit of 2 keeps both pages. Each
        // runs its request and posts its event even while its page is hidden.
        DefaultFragmentAdapterTwo mAapter = new DefaultFragmentAdapterTwo(getFragmentManager(), fragments);
        mViewPager.setAdapter(mAapter);
        mViewPager.setOffscreenPageLimit(2);
        // Page 0 is the sign board because it was added first, and showHeader treats item 0 as
        // sign, so these must stay in the same order.
        mViewPager.setCurrentItem(0);
        mViewPager.setScrollble(false);
    }

    /**
     * The "type" argument selects which ranking the fragment requests and which event it posts.
     * The strings must match the "sign" and "coin" checks in RankingListFragment.
     */
    private RankingListFragment getRankingListFragment(String type) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListener() {
        // The activity itself is the listener. Its onClick calls the base onClick first and then
        // handles the two tab ids.
        tab_qiandao.setOnClickListener(this);
        tab_tkb.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. EventBus only finds public subscriber methods,
        // so the handler below must stay public.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it writes to views. Type CALL_My_SignPH carries the sign
     * board's text and CALL_My_CoiniPH the coin board's. data becomes the value label and msg
     * becomes the placement. For example, an event of type CALL_My_CoiniPH with msg "第3名" sets coin
     * and coinPlace, which the header shows while page 1 is showing. Any other type changes no
     * field but still refreshes the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity entity) {
        if(entity.getType()== AppMyEventType.CALL_My_SignPH){
            // The cast relies on RankingListFragment always putting a String into data.
            sign = (String)entity.getData();
            signPlace = entity.getMsg();
        }else if(entity.getType() == AppMyEventType.CALL_My_CoiniPH){
            coin = (String)entity.getData();
            coinPlace = entity.getMsg();
        }
        showHeader();
    }

    @Override
    protected void initData() {
        X.image().loadCircleImage(mContext, X.user().getUserInfo().getUserHead(),
                ivHead, R.mipmap.pic_my_img_default);
        // Shows the defaults at once; later events overwrite them.
        showHeader();
    }

    /**
     * Item 0 shows sign and any other item shows coin, each with its own board's placement.
     */
    private void showHeader() {
        if(mViewPager.getCurrentItem() == 0){
            tvFigure.setText(sign);
            tvPlace.setText(signPlace);
        }else {
            tvFigure.setText(coin);
            tvPlace.setText(coinPlace);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The sound plays for every click reaching this method, including ids other than the two
        // tabs.
        SoundPlayer.playSound(R.raw.sound_click);
        switch (v.getId()) {
            case R.id.tab_qiandao:
                // The chosen tab grows to 32dp with half_circle_ffc812, and the other shrinks to
                // 25dp with half_circle_c79900. Both heights are converted to pixels for the
                // screen density.
                params_tab_qiandao = (RelativeLayout.LayoutParams) tab_qiandao.getLayoutParams();
                params_tab_qiandao.height = ScreenUtils.dip2px(mContext, 32);
                tab_qiandao.setLayoutParams(params_tab_qiandao);
                tab_qiandao.setBackgroundResource(R.drawable.half_circle_ffc812);

                params_tab_tkb = (RelativeLayout.LayoutParams) tab_tkb.getLayoutParams();
                params_tab_tkb.height = ScreenUtils.dip2px(mContext, 25);
                tab_tkb.setLayoutParams(params_tab_tkb);
                tab_tkb.setBackgroundResource(R.drawable.half_circle_c79900);

                // The page is switched before showHeader so the header reads the new current item.
                mViewPager.setCurrentItem(0);
                showHeader();
                break;
            case R.id.tab_tkb:
                params_tab_tkb = (RelativeLayout.LayoutParams) tab_tkb.getLayoutParams();
                params_tab_tkb.height = ScreenUtils.dip2px(mContext, 32);
                tab_tkb.setLayoutParams(params_tab_tkb);
                tab_tkb.setBackgroundResource(R.drawable.half_circle_ffc812);

                params_tab_qiandao = (RelativeLayout.LayoutParams) tab_qiandao.getLayoutParams();
                params_tab_qiandao.height = ScreenUtils.dip2px(mContext, 25);
                tab_qiandao.setLayoutParams(params_tab_qiandao);
                tab_qiandao.setBackgroundResource(R.drawable.half_circle_c79900);

                mViewPager.setCurrentItem(1);
                showHeader();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
