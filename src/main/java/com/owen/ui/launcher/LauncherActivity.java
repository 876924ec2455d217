/*
 * Splash screen that gates entry to the app. Until privacy consent is stored, it shows the
 * protocol dialog and waits. After consent, it shows a three-page guide on the first start of a
 * new version, or else a random ad and a three-second countdown. The shared fields time and isGo
 * decide navigation: resetTime counts time down once per second and calls gotoMain at zero only
 * while isGo holds, onPause clears isGo, and onResume then goes straight to gotoMain. gotoMain
 * opens MainActivity when the stored user has an xqName, otherwise the login screen.
 */
package com.owen.ui.launcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.adapter.XViewPagerAdapter;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XAppUtil;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.owen.Api;
import com.owen.InitUtil;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.dialog.ProtocolDialog;
import com.owen.model.LauncherAdModel;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.loginRegister.LoginRegisterActivity;
import com.owen.ui.loginRegister.LoginRegisterPresenter;
import com.owen.ui.main.MainActivity;
import com.owen.utils.audio.SoundPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;


/**
 * 启动页
 */
@YContentView(R.layout.activity_launcher)
public class LauncherActivity extends BaseActivity<LoginRegisterPresenter> {


    List<Integer> resBootPage = new ArrayList<>();      //引导图图片资源
    private ImageView mIvLauncher;
    private ImageView mIvAd;
    private Button btGO;
    private ViewPager mViewPager;
    private LinearLayout llContainer;
    /**
     * Ads read from the "SP_AD" preference; null when nothing could be parsed, which tells the
     * network callback to show fresh ads itself.
     */
    List<LauncherAdModel> launcherAds;
    /**
     * Link of the ad on screen; while empty, tapping the ad does nothing.
     */
    String hrefUrl = "";
    private TextView tvTime;

    @Override
    protected LoginRegisterPresenter createPresenter() {
        return new LoginRegisterPresenter();
    }

    @Override
    protected void initView() {
        mIvLauncher = findViewById(R.id.iv_launcher_bg);
        mIvAd = findViewById(R.id.iv_launcher_ad);
        mViewPager = findViewById(R.id.viewPager);
        btGO = findViewById(R.id.bt_launcher_bg);
        llContainer = findViewById(R.id.ll_bottom);
        tvTime = findViewById(R.id.tv_time);
        tvTime.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        // This button only becomes visible on the last guide page.
        btGO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                gotoMain();
            }
        });
        mIvAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                if (!TextUtils.isEmpty(hrefUrl)) {
                    // Clearing isGo stops the countdown from navigating while the link is open;
                    // coming back triggers onResume, which then calls gotoMain.
                    isGo = false;
                    // Relative links get the base URL in front; for example, "/a/1" becomes the
                    // base URL followed by "/a/1".
                    if (!hrefUrl.startsWith("http")) {
                        hrefUrl = XUriUtil.getBaseUrl() + hrefUrl;
                    }
                    Uri uri = Uri.parse(hrefUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Seconds left on the countdown, shown as "3s", "2s", "1s", then "0s" just before navigating.
     */
    int time = 3;
    boolean isGo = true;

    /**
     * Shows the current value, then either navigates at zero or posts a one-second tick that
     * decrements time and calls itself again. Starting from 3, navigation happens about three
     * seconds later.
     */
    private void resetTime() {
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(time + "s");
        if (time <= 0) {
            if (isGo) {
                gotoMain();
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    time--;
                    resetTime();
                }
            }, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isGo is false here after any pause, after an ad tap, or while the protocol dialog is up;
        // gotoMain's own consent check keeps that last case from skipping the dialog.
        if (!isGo) {
            gotoMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown from navigating while the screen is in the background.
        isGo = false;
    }

    @Override
    protected void initData() {
        // An unset preference reads as false, so a fresh install always sees the protocol dialog.
        boolean check = SPUtils.getInstance().getBoolean("PRIVACY_POLICY");
        if (!check) {
            showProtocolDialog();
        } else {
            start();
        }
    }


    private void start() {
        isGo = true;
        // startTime lets the ad callback hold back a freshly loaded ad until one second after
        // start.
        startTime = System.currentTimeMillis();
        if (XAppUtil.isFirstForVer(mContext)) {      //判断版本更新后第一次启动
            showBootPage();
            // On this path the guide replaces both the ad and the countdown, and only btGO leaves
            // the screen.
            mViewPager.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);
        } else {
            getLauncherAd();
            resetTime();
        }
    }


    /**
     * 引导页
     */
    private void showBootPage() {
        // Clearing first means repeated calls never double the pages or the dots.
        if (resBootPage != null)
            resBootPage.clear();
        if (llContainer != null)
            llContainer.removeAllViews();
        resBootPage.add(R.mipmap.boot_page1);
        resBootPage.add(R.mipmap.boot_page2);
        resBootPage.add(R.mipmap.boot_page3);
        List<View> viewList = new ArrayList<>();
        // One dot is added per page in the same order, so dot index i matches page i.
        for (int i = 0; i < resBootPage.size(); i++) {
            ImageView imageView = new ImageView(this);
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(resBootPage.get(i));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewList.add(imageView);
            View dotView = getLayoutInflater().inflate(R.layout.tab_round_dot, null);
            llContainer.addView(dotView);
        }
        resetState(0);

        XViewPagerAdapter adapter = new XViewPagerAdapter(this, viewList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resetState(position);
                // With three pages, only position 2 shows the button.
                if (position >= resBootPage.size() - 1) {
                    btGO.setVisibility(View.VISIBLE);
                } else {
                    btGO.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置选中的tip的背景
     *
     * @param selectItems 选中的位置
     */
    private void resetState(int selectItems) {
        if (llContainer == null)
            return;
        // An index past the last dot is ignored and keeps the previous selection.
        if (selectItems < llContainer.getChildCount()) {
            for (int i = 0; i < llContainer.getChildCount(); i++) {
                if (i == selectItems) {
                    llContainer.getChildAt(i).setSelected(true);
                } else {
                    llContainer.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    /**
     * 获取广告图片
     */

    public void getAds(List<LauncherAdModel> ads) {
        if (ads != null && ads.size() > 0) {
            Random r = new Random();
            // nextInt(size) picks a value from 0 to size - 1, so with three ads one of indexes 0,
            // 1 or 2 is chosen.
            int index = r.nextInt(ads.size());
            if (index >= ads.size()) {
                index = ads.size() - 1;
            }
            hrefUrl = ads.get(index).getHrefUrl();
            X.image().loadCenterImage(LauncherActivity.this, ads.get(index).getImageUrl(), mIvAd, R.mipmap.launcher_bg);
        }
    }

    private long startTime;

    private void gotoMain() {
        // When the countdown has finished and isGo holds, navigation goes ahead. Otherwise,
        // outside the guide, it stops unless consent is stored. On guide pages it always goes
        // ahead.
        if (time > 0 || !isGo) {
            if (mViewPager.getVisibility() != View.VISIBLE) {
                if (!SPUtils.getInstance().getBoolean("PRIVACY_POLICY")) {
                    return;
                }
            }
        }
        mIvLauncher.setVisibility(View.GONE);
        StudentInfoEntity infoEntity = (StudentInfoEntity) X.user().getUserInfo();
        // Runs only after the guard above, so app initialisation happens once consent exists or
        // the guide is showing.
        InitUtil.init();
        // A user with no stored xqName is sent to the login screen.
        if (null != infoEntity && !TextUtils.isEmpty(infoEntity.getXqName())) {
            startActivity(new Intent(LauncherActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(mContext, LoginRegisterActivity.class));
        }
        // Finishing keeps Back from returning to the splash screen.
        finish();
    }

    /**
     * 显示用户协议政策弹窗
     */
    private void showProtocolDialog() {
        tvTime.setVisibility(View.GONE);
        // With isGo false and the timer hidden, nothing leaves this screen until the dialog is
        // answered.
        isGo = false;
        ProtocolDialog protocolDialog = new ProtocolDialog(this);
        protocolDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog closes the splash screen without storing consent.
                finish();
            }
        });
        protocolDialog.setOnOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Consent is saved before start, so gotoMain's check passes and later launches
                // skip the dialog.
                SPUtils.getInstance().put("PRIVACY_POLICY", true);
                start();
            }
        });
        protocolDialog.show();
        // The window attributes are read after show() and set to wrap the dialog's content.
        WindowManager.LayoutParams layoutParams = protocolDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        protocolDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Cached ads are shown at once, then the list is refreshed from the network and cached for the
     * next launch. A fresh ad is shown now only when nothing was cached.
     */
    public void getLauncherAd() {
        try {
            // A missing or unparsable cache throws IOException and leaves launcherAds null.
            launcherAds = XJsonUtils.getObjectMapper().readValue(SPUtils.getInstance().getString("SP_AD"), new TypeReference<List<LauncherAdModel>>() {
            });
        } catch (IOException e) {
        }
        if (launcherAds != null) {
            getAds(launcherAds);
        }
        BaseApi.request(BaseApi.createApiJava(Api.class).getLauncherAd(), new ObserverPack<CommonEntity<List<LauncherAdModel>>>() {
            @Override
            public void onNext(CommonEntity<List<LauncherAdModel>> ads) {
                super.onNext(ads);
                if (ads.isSuccess()) {
                    try {
                        // A serialization failure only skips caching; the response is still used
                        // below.
                        SPUtils.getInstance().put("SP_AD", XJsonUtils.getObjectMapper().writeValueAsString(ads.getData()));
                    } catch (JsonProcessingException e) {

                    }
                    if (launcherAds == null) {
                        // Keeps the ad from appearing earlier than one second after start: a reply
                        // after 300 ms waits 700 ms more, and a reply after 1500 ms is shown at
                        // once.
                        long offset = System.currentTimeMillis() - startTime;
                        if (offset > 1000) {
                            offset = 0;
                        } else {
                            offset = 1000 - offset;
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getAds(ads.getData());
                            }
                        }, offset);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Besides ObserverPack's own handling nothing else happens, so the countdown runs
                // on without an ad.
                super.onError(e);
            }
        });
    }
}
