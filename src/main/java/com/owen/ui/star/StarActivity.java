/*
 * Shows the star-selection screen: the presenter's list is split into a sun entry, a comet entry
 * and the scrollable stars, which slide in after the sun image plays its entry animation. Choosing
 * a star posts a LocationEntity through EventBus, either from an adapter image or from a tap left
 * of the first item, which counts as the sun. The subscriber zooms the tapped image, then 300 ms
 * later writes the choice into the saved user info and replaces this screen with MainActivity.
 * While isSc is set, scrolling the list also shifts the sun image and the Lottie layer positions,
 * so the background moves with the stars.
 */
package com.owen.ui.star;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.value.LottieRelativePointValueCallback;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XScreenUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.EmptyUtils;
import com.owen.FirstHint;
import com.owen.MyApp;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.LocationEntity;
import com.owen.model.StarListEntity;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.main.MainActivity;
import com.owen.ui.parentSetting.ParentSettingActivity;
import com.owen.utils.MyKeyPath;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements StarView so that StarPresenter can hand the fetched star list back through starData.
 */
@YContentView(R.layout.activity_star)
public class StarActivity extends BaseActivity<StarPresenter> implements StarView {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed activity and keep delivering LocationEntity events to it.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it creates views and starts animations. The sun is matched
     * by exact name and reuses the sun image with a 5x zoom about the parent's centre. Any other
     * star gets a new ImageView in rl_contain, placed at the entity's on-screen coordinates and
     * zoomed 15x. Both zooms last 400 ms, but the navigation message fires at 300 ms, so the
     * screen changes while the zoom is still running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(final LocationEntity entity) {
        ScaleAnimation scaleAnimation = null;
        ImageView viewById = null;
        if ("太阳".equals(entity.getName())) {
            scaleAnimation = new ScaleAnimation(1f, 5f, 1f, 5f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
             viewById = img_dh;
        }else {
            ImageView imageView = new ImageView(this);
            rl_contain.addView(imageView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = entity.getWidth();
            // Height is taken from the entity's width too, so the overlay is always square
            // whatever height was recorded.
            layoutParams.height = entity.getWidth();
            imageView.setLayoutParams(layoutParams);
            imageView.setX(entity.getX());
            imageView.setY(entity.getY());
            X.image().loadCenterImage(mContext, entity.getPath(), imageView);
            scaleAnimation = new ScaleAnimation(1f, 15f, 1f, 15f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
            viewById = imageView;
        }
        scaleAnimation.setDuration(400);//设置动画持续时间
        scaleAnimation.setFillAfter(false);
        viewById.startAnimation(scaleAnimation);
        // what = 1 is the only case handleMessage acts on; the entity travels in obj so the
        // handler can store it.
        Message message = new Message();
        message.what = 1;
        message.obj = entity;
        handler.sendMessageDelayed(message,300);
    }
    /**
     * Created without a Looper argument while the activity is being constructed, so messages are
     * handled on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    LocationEntity entity =(LocationEntity) msg.obj;
                    Log.e("ddd", "===>"+entity.getName());
                    // userInfo is not assigned anywhere else in this class, so the first selection
                    // loads it from X.user() and later messages reuse that object.
                    if(userInfo == null){
                        userInfo = (StudentInfoEntity) X.user().getUserInfo();
                    }
                    userInfo.setXqId(entity.getId());
                    userInfo.setXqName(entity.getName());
                    userInfo.setXqImg(entity.getPath());
                    userInfo.setStarGrade(entity.getStarGrade());
                    X.user().setUserInfo(userInfo);
                    // Passes the isFirstStar key to FirstHint.setIsHint; initData reads the same
                    // key to decide whether to show the guide.
                    FirstHint.setIsHint(FirstHint.isFirstStar);
                    startActivity(new Intent(StarActivity.this, MainActivity.class));
                    finish();
                }
                break;
            }
        }
    };

    LottieAnimationView animation_view;
    private StarSnappingRecyclerView recyclerView;
    /**
     * Sun entry that starData takes out of the list; while it is null, clickSun only reports that
     * there is no data.
     */
    private StarListEntity mDhEntity;
    ImageView img_dh;
    RelativeLayout rl_contain;
    ImageView btn_setting;
    protected StudentInfoEntity userInfo;
    protected List<StarListEntity> mData = new ArrayList<>();
    boolean isGone = false;

    @Override
    protected StarPresenter createPresenter() {
        return new StarPresenter();
    }

    @Override
    protected void initView() {
        animation_view = (LottieAnimationView) findViewById(R.id.animation_view);
        recyclerView = (StarSnappingRecyclerView) findViewById(R.id.recyclerView);
        rl_contain = (RelativeLayout) findViewById(R.id.rl_contain);
        img_dh = (ImageView) findViewById(R.id.img_dh);
        recyclerView.enableViewScaling(true);
        isGone = getIntent().getBooleanExtra("gone",false);
        btn_setting = (ImageView) findViewById(R.id.btn_setting);
        btn_setting.setOnClickListener(this);
        // Half of (screen width minus 200), negated, used as the sun's horizontal slide in
        // initData. On a 1080 px screen, (1080 - 200) / -2 = -440, so the sun moves 440 px left.
        // The division is done on ints, so any remainder is dropped before the value is stored in
        // the float.
        tans = (XScreenUtils.getScreenWidth(mContext) - 200)/-2;
        // Registers one relative-point callback for TRANSFORM_POSITION on the keypath built from
        // "**". Its value starts at (0, 0), so there is no offset until onScrolled changes it.
        MyKeyPath keyPath = new MyKeyPath("**");
        largeValueCallback = new LottieRelativePointValueCallback(new PointF(0,0));
        animation_view.addValueCallback(keyPath, LottieProperty.TRANSFORM_POSITION, largeValueCallback);
    }

    private LottieRelativePointValueCallback largeValueCallback;
    /**
     * Running total of horizontal scroll, starting at -300; the Lottie offset is its negation.
     * After a first 100 px scroll, scrool is -200 and the offset becomes (200, 0).
     */
    int scrool = -300;
    @Override
    protected void initListener() {
        // Plays the star-change sound each time StarSnappingRecyclerView reports a newly selected
        // item.
        recyclerView.setOnViewSelectedListener(new StarSnappingRecyclerView.OnViewSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                SoundPlayer.playSound(R.raw.sound_changestar);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // isSc stays false until 100 ms after the list's entry slide ends, so no scrolling
                // before then moves the background.
                if(isSc){
                    scrool += dx;
                    largeValueCallback.setValue(new PointF(-scrool, 0));
                    // Scrolls the sun image's content by the same dx, so the sun and the list move
                    // together.
                    img_dh.scrollBy(dx,0);
                }
            }
        });
    }

    float tans;

    /**
     * Starts the star request, then runs the timed entry sequence for the sun and the list, and
     * schedules the first-time guide.
     */
    @Override
    protected void initData() {
        mPresenter.getStartList();
        // The sun shrinks from 5x to normal size about its own centre over 1000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(5f, 1f, 5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);//设置动画持续时间
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the shrink, the sun slides horizontally by tans (leftwards, since tans is
                // negative) over 1100 ms and keeps that offset through fillAfter. Its width is
                // also widened to the full screen width.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, tans, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                translateAnimation.setDuration(1100);//设置动画持续时间
                translateAnimation.setFillAfter(true);
                img_dh.startAnimation(translateAnimation);
                ViewGroup.LayoutParams layoutParams = img_dh.getLayoutParams();
                layoutParams.width = XScreenUtils.getScreenWidth(mContext);
                img_dh.requestLayout();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        img_dh.startAnimation(scaleAnimation);

        //从右往左移动
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, XScreenUtils.getScreenWidth(mContext), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        translateAnimation.setDuration(1100);//设置动画持续时间
        translateAnimation.setStartOffset(900);//设置动画延迟开始时间
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // 100 ms after the list arrives, scroll tracking is switched on and the list jumps
                // to position 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSc = true;
                        recyclerView.scrollToPosition(1);
                    }
                },100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        recyclerView.startAnimation(translateAnimation);

        // The guide appears only when FirstHint reports the isFirstStar hint. The 4500 ms delay
        // lets the roughly 2.1 s entry animation and the jump to position 1 finish first.
        if(FirstHint.getIsHint(FirstHint.isFirstStar)){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = new ImageView(StarActivity.this);
                    rl_contain.addView(imageView);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    // Converts 150 dp to pixels with rounding: at density 2.0, 150 * 2 + 0.5 =
                    // 300.5, truncated to 300 px.
                    layoutParams.width = layoutParams.height = (int) (150 * getResources().getDisplayMetrics().density + 0.5f);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageView.setLayoutParams(layoutParams);
                    // The guide points at the selected image of the item at adapter position 1. If
                    // that holder is not laid out, the overlay stays empty and no guide is added.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(1);
                    if(holder != null){
                        ImageView viewById = (ImageView) holder.itemView.findViewById(R.id.iv_img_selected);
                        addGuidePage(imageView,viewById,R.raw.starspeak);
                    }
                }
            },4500);
            }

        // The sun sound starts at once, together with the shrink.
        SoundPlayer.playSound(R.raw.sound_sun);
    }
    boolean isSc = false;
    /**
     * Time of the last unconfirmed back press. Starting at 0 means the first press always shows
     * the toast.
     */
    long firstTime = 0;
    /**
     * Plays the click sound for every view that routes clicks here, before BaseActivity's onClick
     * runs. Only the settings button is handled: it opens ParentSettingActivity with click set to
     * false.
     */
    @Override
    public  void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        super.onClick(v);
        if(v.getId() == R.id.btn_setting){
            addAnimotion(btn_setting);
            startActivity(new Intent(this, ParentSettingActivity.class).putExtra("click", false));
        }
    }

    /**
     * Filters the list in place. Null entries and entries with an empty name are dropped. The last
     * entry whose name contains the comet name is taken out for the adapter's comet view, and the
     * last sun is taken out into mDhEntity. Each removal steps i back, so the element that shifts
     * into slot i is not skipped. Example: [sun, comet, A] loses the sun (i goes back to 0), then
     * the comet now at slot 0, so the adapter gets [A].
     */
    @Override
    public void starData(List<StarListEntity> data) {
        if (!EmptyUtils.isEmpty(data)) {
            StarListEntity entity = null;
            for (int i = 0; i < data.size(); i++) {
                StarListEntity starListEntity =  data.get(i);
                if (starListEntity != null) {
                    if (TextUtils.isEmpty(starListEntity.getName())) {
                        data.remove(i);
                        i--;
                        continue;
                    }
                    if (starListEntity.getName().contains("彗星")) {  //移除彗星
                        entity = data.get(i);
                        data.remove(i);
                        i--;
                    }
                    if (starListEntity.getName().contains("太阳")) {//设置太阳
                        mDhEntity = data.get(i);
                        data.remove(i);
                        i--;
                    }
                }else{
                    data.remove(i);
                    i--;
                }
            }
            // The adapter and mData hold the same list object, so both see the filtered contents.
            StarAdapter mAdapter = new StarAdapter(this,data,entity);
            recyclerView.setAdapter(mAdapter);
            mData = data;
        } else {
            // A null or empty list shows a re-login toast and makes the settings button visible.
            XToastUtil.showToast("没有获取到已解锁的星球信息、请重新登录");
            findViewById(R.id.btn_setting).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back has to be pressed twice within 2000 ms. The first press records its time and shows a
     * toast; the second exits through MyApp. Example: presses at t=10000 and t=11500 are 1500 ms
     * apart, so the app exits; a second press at t=13000 would be 3000 ms later, above 2000, and
     * would restart the wait instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                XToastUtil.showToast("再点击一次退出程序");
                firstTime = secondTime;
                return false;
            } else {
                MyApp.getMyApp().exit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    int mDownX;
    int mDownY;
    int mTempX = 0;
    int mTempY = 0;
    boolean mIsWaitUpEvent;
    /**
     * Movement in pixels on either axis beyond which a touch no longer counts as a tap.
     */
    private final static int MAX_DISTANCE_FOR_CLICK = 50;
    /**
     * Sees every touch before the views do, so that a tap in the sun area can count as a sun
     * click; the event is passed on to super in every case. A touch is a tap if neither axis moves
     * more than 50 px between down and up. Example: down at (100, 400) and up at (130, 420) is a
     * tap, but up at (160, 400) is not.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                mIsWaitUpEvent = true;
                break;
            case MotionEvent.ACTION_MOVE:
                mTempX = (int) ev.getX();
                mTempY = (int) ev.getY();
                if (Math.abs(mTempX - mDownX) > MAX_DISTANCE_FOR_CLICK || Math.abs(mTempY - mDownY) > MAX_DISTANCE_FOR_CLICK) {
                    mIsWaitUpEvent = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                mTempX = (int) ev.getX();
                mTempY = (int) ev.getY();
                if (Math.abs(mTempX - mDownX) > MAX_DISTANCE_FOR_CLICK || Math.abs(mTempY - mDownY) > MAX_DISTANCE_FOR_CLICK) {
                    mIsWaitUpEvent = false;
                    return super.dispatchTouchEvent(ev);
                }
                if (mIsWaitUpEvent) {
                    if(recyclerView.getChildCount() > 0){
                        // Child 0 is the leftmost visible star. Only when its left edge is right
                        // of 0 is there open space for the sun, and a tap at any x less than that
                        // edge goes to clickSun.
                        float x = recyclerView.getChildAt(0).getX();
                        float y = recyclerView.getChildAt(0).getY();
                        // a tap left of the first star hits the sun
                        if( x > 0){
                            if(ev.getX() < x){
                                clickSun();
                            }
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handles the sun the same way the adapter handles a star. An unlock value of "0" means locked
     * and only shows a toast. Otherwise the sun image's on-screen position and size, plus the
     * sun's data, are posted to the EventBus subscriber above. The click sound plays whether the
     * sun is locked or not.
     */
    private void clickSun() {
        if(mDhEntity != null){
            if(TextUtils.equals("0",mDhEntity.getUnlock())){
                XToastUtil.showToast("该星球未解锁");
            }else{
                int[] location = new int[2];
                img_dh.getLocationOnScreen(location);
                LocationEntity entity = new LocationEntity();
                entity.setX(location[0]);
                entity.setY(location[1]);
                entity.setWidth(img_dh.getWidth());
                entity.setHeight(img_dh.getHeight());
                entity.setId(mDhEntity.getId());
                entity.setName(mDhEntity.getName());
                entity.setPath(mDhEntity.getImage());
                entity.setStarGrade(mDhEntity.getStarGrade());
                EventBus.getDefault().post(entity);
            }
            SoundPlayer.playSound(R.raw.sound_click);
        }else{
            XToastUtil.showToast("当前该星球没有数据");
        }
    }
}
