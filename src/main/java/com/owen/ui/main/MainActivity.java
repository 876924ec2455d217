/*
 * Drives the home screen: a two-page gallery whose taps open one of two learning screens depending
 * on the student's grade value, a set of icon buttons that pulse and open other screens, a music
 * toggle, a back-press exit guard and a one-time hint overlay. initView wires views and listeners.
 * initData loads the cached user, sets the star icon, asks the presenter for sign and image data,
 * and may add the hint. Presenter results come back through setbg, setSignList and setUserSign,
 * which share isSign, conGolds and today. userInfo is read by taps, onResume and those callbacks,
 * so it must already be loaded when they run.
 */
package com.owen.ui.main;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieRelativePointValueCallback;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.ViewSizeUtils;
import com.msdy.base.utils.YScreenUtils;
import com.owen.FirstHint;
import com.owen.MyApp;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.LocationEntity;
import com.owen.model.SignListEntity;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.my.MyActivity;
import com.owen.ui.parentalPlatform.ParentalPlatformActivity;
import com.owen.ui.rankingList.RankingListActivity;
import com.owen.ui.scanCode.ScanCodeActivity;
import com.owen.ui.selectMater.SelectMaterActivity;
import com.owen.ui.spaceCoin.SpaceCoinActivity;
import com.owen.ui.star.StarActivity;
import com.owen.ui.studentLearning.StudentLearningActivity;
import com.owen.utils.DateUtils;
import com.owen.utils.PermissionUtil;
import com.owen.utils.audio.SoundPlayer;
import com.xgallery.android.XGallery;
import com.xuexiang.xupdate.XUpdate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout comes from the YContentView annotation. The overridden setbg, setSignList and
 * setUserSign are where the presenter hands its results back.
 */
@YContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity<MainPresenter> implements MainView {
    private ImageView btn_camera;
    private ImageView btn_parents;
    private ImageView btn_ranking_list;
    private ImageView btn_space_coin;
    private ImageView btn_star;
    private RelativeLayout rl_contain;
    private ImageView mIvHeader;
    private XGallery xGallery;
    private ImageView mBtnVoice;
    LottieAnimationView lottieAnimationView;
    SampleAdapter sampleAdapter;
    protected XRecyclerView recyclerView;
    /**
     * generateRandomString appends three distinct entries from numsString here; the 3 is only an
     * initial capacity.
     */
    private ArrayList<String> randomString = new ArrayList<>(3);
    /**
     * Ten entries, indexed 0 to 9 by the nextInt(10) draw in generateRandomString.
     */
    private String[] numsString = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    protected PopupWindow mPopupWindow;
    protected TextView singdays;
    protected View mPopView;
    /**
     * Coin amount shown in the sign-in popup; it stays "0" until setSignList finds today's entry
     * unsigned with a non-empty value.
     */
    private String conGolds = "0";
    /**
     * Becomes true when setSignList finds today's entry already signed, or after setUserSign.
     */
    private boolean isSign = false;
    private List<SignListEntity> mData = new ArrayList<>();
    protected SignListEntity today;
    protected StudentInfoEntity userInfo;
    /**
     * Gallery selection recorded at the moment a drag begins.
     */
    int mViewPagerIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe method below receive LocationEntity events on the main
        // thread.
        EventBus.getDefault().register(this);
        // Each onCreate builds and runs an XUpdate check against a remote JSON descriptor.
        XUpdate.newBuild(this)
                .updateUrl("https://app-updates.example/app/update.json")
                .update();
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        rl_contain = (RelativeLayout) findViewById(R.id.rl_contain);
        lottieAnimationView = findViewById(R.id.animation_view);
        btn_camera = (ImageView) findViewById(R.id.btn_camera);
        btn_parents = findViewById(R.id.btn_parents);
        btn_ranking_list = findViewById(R.id.btn_ranking_list);
        btn_space_coin = findViewById(R.id.btn_space_coin);
        btn_star = findViewById(R.id.btn_star);
        mIvHeader = findViewById(R.id.btn_my);
        mBtnVoice = findViewById(R.id.btn_voice);
        mBtnVoice.setOnClickListener(this);
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.ic_school);
        list.add(R.mipmap.ic_zjx);
        // Both the adapter and the gallery get this same listener, so a page selection from either
        // one ends here.
        XGallery.OnGalleryPageSelectListener listener = new XGallery.OnGalleryPageSelectListener() {
            @Override
            public void onGalleryPageSelected(int position) {
                SoundPlayer.playSound(R.raw.sound_click);
                View viewPagerChidAt = xGallery.getViewPagerChidAt(position);
                // Grows the tapped page from 1.0 to 1.2 around its centre over 200 ms. Because
                // setFillAfter(false), it returns to normal size afterwards.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                scaleAnimation.setFillAfter(false);
                // Navigation is deferred through this Handler: message 1 arrives 150 ms later, so
                // the pulse has started before the next screen opens.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            // Page 0 opens SelectMaterActivity only when the grade string is "3"
                            // or "2". Page 1 opens StudentLearningActivity only for "3" or "1".
                            // Any other value shows a toast. Example: grade "2" opens page 0, but
                            // page 1 only toasts.
                            switch (position) {
                                case 0: {
                                    if (TextUtils.equals(userInfo.getStarGrade(), "3")
                                            || TextUtils.equals(userInfo.getStarGrade(), "2")) {
                                        // Clears the stored progress_add_time value before
                                        // entering the material screen.
                                        XPreferenceUtil.getInstance().setString("progress_add_time", "");
                                        startActivity(new Intent(mContext, SelectMaterActivity.class));
                                    } else {
                                        XToastUtil.showToast("未解锁");
                                    }
                                    break;
                                }
                                case 1: {
                                    if (TextUtils.equals(userInfo.getStarGrade(), "3")
                                            || TextUtils.equals(userInfo.getStarGrade(), "1")) {
                                        startActivity(new Intent(mContext, StudentLearningActivity.class));
                                    } else {
                                        XToastUtil.showToast("未解锁");
                                    }
                                    break;
                                }
                            }
                        }
                    }
                };

                viewPagerChidAt.startAnimation(scaleAnimation);
                // An empty grade never schedules message 1, so neither screen opens and only a
                // toast appears; the pulse still plays.
                if (TextUtils.isEmpty(userInfo.getStarGrade())) {
                    XToastUtil.showToast("请重新选择星球");
                } else {
                    handler.sendEmptyMessageDelayed(1, 150);
                }
            }
        };

        xGallery = findViewById(R.id.xgallery);
        sampleAdapter = new SampleAdapter(listener, this);
        xGallery.setAdapter(sampleAdapter);
        xGallery.setOnGalleryPageSelectListener(listener);


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieAnimationView.getLayoutParams();
        // KeyPath "**" matches every layer, so the callback below shifts the position of the whole
        // Lottie animation.
        KeyPath path = new KeyPath("**");
        // Starts with no offset; onPageScrolled later sets an offset relative to each layer's own
        // position.
        LottieRelativePointValueCallback largeValueCallback = new LottieRelativePointValueCallback(new PointF(0, 0));
        lottieAnimationView.addValueCallback(path, LottieProperty.TRANSFORM_POSITION, largeValueCallback);

        xGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset is -300 times the scroll fraction: a drag halfway (0.5) moves the
                // animation 150 units left. Page 0 always updates, even at offset 0, which resets
                // the shift when it settles on the first page. Other positions skip offset 0, so
                // the last nonzero shift stays.
                if (position == 0) {
                    largeValueCallback.setValue(new PointF(-300 * positionOffset, 0));
                } else if (positionOffset != 0) {
                    largeValueCallback.setValue(new PointF(-300 * positionOffset, 0));
                }
            }

            @Override
            public void onPageSelected(int position) {
                SoundPlayer.playSound(R.raw.sound_changems);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 equals ViewPager.SCROLL_STATE_DRAGGING, so the index is captured as the
                // user starts dragging.
                if (state == 1) {
                    mViewPagerIndex = xGallery.getSelection();
                }
            }
        });

        // A linear interpolator replaces the loaded one, so the star button turns at constant
        // speed.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        btn_star.startAnimation(animation);

    }

    /**
     * Display size, refreshed on every window focus change rather than once at creation.
     */
    int width, height;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }

    @Override
    protected void initData() {
        // The framework's stored user becomes the object that later taps and callbacks read, so it
        // must be set here before they run.
        userInfo = (StudentInfoEntity) X.user().getUserInfo();
        setImg(userInfo);
        // The presenter replies through setSignList, which records today's sign state.
        mPresenter.userSignList();
        mPresenter.getimage();
        addHig();
    }

    private void addHig() {
        // Runs only while FirstHint reports the main-screen hint as pending. The overlay gets two
        // sizes, screen height × 12/18 and screen width × 12/22.5; a 1920×1080 screen gives 1280
        // and 576.
        if (FirstHint.getIsHint(FirstHint.isFirstMain)) {
            ImageView imageView = new ImageView(this);
            ViewSizeUtils.setSize(imageView, 1, YScreenUtils.getScreenHeight(this) * 12 / 18, (int) (YScreenUtils.getScreenWidth(this) * 12 / 22.5));
            // This cast needs setSize to have given the view RelativeLayout params;
            // CENTER_IN_PARENT then centres it in rl_contain.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams);
            rl_contain.addView(imageView);
            // Passes the overlay and a raw audio resource to addGuidePage.
            addGuidePage(imageView, imageView, R.raw.mainzaixiao);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the hint via FirstHint.setIsHint before opening SelectMaterActivity,
                    // then removes the overlay so it cannot be tapped twice.
                    FirstHint.setIsHint(FirstHint.isFirstMain);
                    SoundPlayer.playSound(R.raw.sound_click);
                    startActivity(new Intent(mContext, SelectMaterActivity.class));
                    rl_contain.removeView(imageView);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the voice icon with userInfo on each resume: background "1" shows ic_sy,
        // anything else shows ic_jy2.
        if (TextUtils.equals(userInfo.getBackground(), "1")) {
            mBtnVoice.setImageResource(R.mipmap.ic_sy);
        } else {
            mBtnVoice.setImageResource(R.mipmap.ic_jy2);
        }
    }

    /**
     * Maps five known names from getXqName to bundled mipmaps. Any other name leaves resId at 0,
     * so XqImg is loaded as a circle image with sun21 as placeholder. getXqName must not return
     * null, since equals is called on it.
     */
    protected void setImg(StudentInfoEntity userInfo) {
        int resId = 0;
        if (userInfo.getXqName().equals("地球")) {
            resId = R.mipmap.ic_dq;
        } else if (userInfo.getXqName().equals("水星")) {
            resId = R.mipmap.ic_sx;
        } else if (userInfo.getXqName().equals("金星")) {
            resId = R.mipmap.ic_jx;
        } else if (userInfo.getXqName().equals("彗星")) {
            resId = R.mipmap.ic_hx;
        } else if (userInfo.getXqName().equals("太阳")) {
            resId = R.mipmap.sun21;
        }
        if (resId != 0) {
            btn_star.setImageResource(resId);
        } else {
            X.image().loadCircleImage(btn_star, userInfo.getXqImg(), R.mipmap.sun21);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(LocationEntity event) {

    }


    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        switch (v.getId()) {
            case R.id.btn_camera:
                openAR();
                break;
            case R.id.btn_my:
                addAnimotion(mIvHeader);
                startActivity(new Intent(mContext, MyActivity.class));
                break;
            case R.id.btn_parents:
                addAnimotion(btn_parents);
                startActivity(new Intent(mContext, ParentalPlatformActivity.class));
                break;
            case R.id.btn_ranking_list:
                addAnimotion(btn_ranking_list);
                startActivity(new Intent(mContext, RankingListActivity.class));
                break;
            case R.id.btn_space_coin:
                addAnimotion(btn_space_coin);
                startActivity(new Intent(mContext, SpaceCoinActivity.class));
                break;
            case R.id.tv_scan://扫一扫
                ScanCodeActivity.startActivity(mContext);
                break;
            case R.id.btn_star:
                addAnimotion(btn_star);
                //当前星球
                startActivity(new Intent(MainActivity.this, StarActivity.class).putExtra("from", "1"));
                break;
            case R.id.btn_voice:
                // This only asks the presenter to flip the value between "1" and "2"; the icon and
                // music change later in setbg.
                if (TextUtils.equals(userInfo.getBackground(), "1")) {
                    mPresenter.setBackGround("2");
                } else {
                    mPresenter.setBackGround("1");
                }
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always toast.
     */
    long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // A second back press within 2000 ms exits the app through MyApp. Otherwise the toast
            // shows, the time is stored, and false is returned. Example: presses at 10000 and
            // 11500 ms exit; presses at 10000 and 12500 ms only toast again.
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

    /**
     * 打开AR
     */
    private void openAR() {
        // The callback pulses the camera button and requests AR data from the presenter;
        // PermissionUtil decides whether and when it runs.
        PermissionUtil.camera(this, "在您使用本APP的AR功能时我们将申请摄像头权限,用于扫描周围环境，与虚拟对象进行互动。", () -> {
            addAnimotion(btn_camera);
            mPresenter.getArData();
        });
    }

    @Override
    public void setbg() {
        if (TextUtils.equals(userInfo.getBackground(), "1")) {
            SoundPlayer.setMusicSt(true);
            mBtnVoice.setImageResource(R.mipmap.ic_sy);
        } else {
            SoundPlayer.setMusicSt(false);
            mBtnVoice.setImageResource(R.mipmap.ic_jy2);
        }
    }

    @Override
    public void setSignList(List<SignListEntity> result) {
        if (!EmptyUtils.isEmpty(result)) {
            Calendar cal = Calendar.getInstance();
            //获取今天日期
            int day = cal.get(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < result.size(); i++) {
                if (i + 1 == day) {
                    if (TextUtils.equals(result.get(i).getIsSign(), "1")) {
                        isSign = true;
                    } else {
                        if (TextUtils.isEmpty(result.get(i).getConGolds())) {
                            conGolds = "0";
                        } else {
                            conGolds = result.get(i).getConGolds();
                        }
                        today = result.get(i);
                    }
                }
                if (TextUtils.equals(result.get(i).getIsSign(), "1")) {
                    ;
                }
                ;
            }
            // Keeps the caller's list itself, not a copy.
            mData = result;
        }
    }

    @Override
    public void setUserSign(String result) {
        // The popup shows one more than the number of signed days in mData; six signed days show
        // 7, along with conGolds from setSignList.
        isSign = true;
        int signDays = 0;
        for (SignListEntity entity : mData) {
            if (TextUtils.equals(entity.getIsSign(), "1")) {
                signDays++;
            }
        }
        showPopWindow((signDays + 1) + "", conGolds);
    }

    private void setSignDay(String num) {
        singdays.setText(num);
    }

    /**
     * One blank entry per day of the current month, with rowno running 1 to the last day (1 to 30
     * in a 30-day month).
     */
    private List<SignListEntity> getData() {

        List<SignListEntity> list = new ArrayList<>();
        for (int i = 0; i < DateUtils.getCurrentMonthLastDay(); i++) {
            SignListEntity entity = new SignListEntity();
            entity.setRowno(i + 1);
            list.add(entity);
        }
        return list;
    }

    /**
     * 签到成功弹窗：签到天数与获得的宇宙币
     */
    private void showPopWindow(String month, String money) {
        // A new view is inflated on every call and replaces mPopView; both buttons only play the
        // click sound and dismiss the current mPopupWindow.
        mPopView = getLayoutInflater().inflate(R.layout.pop_sign_msg, null);
        TextView pop_sign_in_month = mPopView.findViewById(R.id.pop_sign_in_day_text);
        TextView pop_sign_in_money = mPopView.findViewById(R.id.sign_in_coin);
        Button pop_sign_in_cancel = mPopView.findViewById(R.id.pop_sign_in_cancel);
        Button pop_sign_cancel_btn = mPopView.findViewById(R.id.pop_sign_cancel_btn);
        pop_sign_in_month.setText(String.format(getString(R.string.month_of_days_sign_in), month));
        pop_sign_in_money.setText(String.format(getString(R.string.num_space_coin), money));
        pop_sign_in_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                mPopupWindow.dismiss();
            }
        });
        pop_sign_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                mPopupWindow.dismiss();
            }
        });


        // Sizes of -1 equal MATCH_PARENT, so the popup fills the window, centred with no offset.
        mPopupWindow = new PopupWindow(mPopView, -1, -1);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mPopView, Gravity.CENTER, 0, 0);
    }

    /**
     * Draws indices 0 to 9 until three entries not already in randomString have been appended. A
     * repeated draw is retried and not counted.
     */
    public void generateRandomString() {
        int i = 0;
        while (i < 3) {
            int index = new Random().nextInt(10);
            if (!randomString.contains(numsString[index])) {
                randomString.add(numsString[index]);
                i++;
            }
        }

    }

}
