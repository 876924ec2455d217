/*
 * Base for the app's MVP screens: it runs the activity full screen with the navigation and status
 * bars hidden, keeps the screen on, wires an optional toolbar and back button, and hands the
 * launching intent to the presenter once a layout is set. Both back paths play the click sound
 * first, and the on-screen back button also scales up and delays navigation. Subclasses can show a
 * one-page newbie guide that, when tapped, removes itself and replays a tap on a chosen view. On
 * each onStart, every LottieAnimationView in the window is collected into a list.
 */
package com.owen.base;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.GuideLayout;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.elvatra.mvpframework.activity.base.XBaseActivity;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.StatusBarUtil;
import com.elvatra.mvpframework.view.Toolbar;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public  abstract class BaseActivity<T extends XBasePresenter> extends XBaseActivity<T> implements View.OnClickListener {
    /**
     * Optional back button from the layout; it is null when the layout has no R.id.btn_back, and
     * then no listener is attached.
     */
    protected View btn_back;

    /**
     * Read in onCreate after super.onCreate, so a subclass must change it before then (for example
     * in a field initializer) to suppress the toolbar's up arrow.
     */
    protected boolean showBack = true;

    protected Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because window features can only be requested before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Looked up right after super.onCreate, so these are found only if a layout is already set
        // by then; either may be null, and both are checked below.
        toolbar = findViewById(R.id.toolbar);
        btn_back = findViewById(R.id.btn_back);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            if (showBack)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (btn_back != null) {
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    addAnimotion(btn_back);
                    // Navigation waits 100 ms, so the 200 ms scale-up from addAnimotion is visibly
                    // under way before the screen closes.
                    btn_back.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This button calls onBackPressed directly, so overriding
                            // onBackListener changes only the toolbar's up arrow, not this button.
                            onBackPressed();
                        }
                    }, 100);
                }
            });
        }
        StatusBarUtil.setStatusIconDark(BaseActivity.this, false);
        // Applies the immersive flags at once rather than waiting for the first real focus event.
        onWindowFocusChanged(true);
        Window _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        // Also puts hide-navigation and immersive flags in the window attributes;
        // onWindowFocusChanged sets a fuller set on the decor view whenever focus returns.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        _window.setAttributes(params);
    }
    /**
     * Guide with no change listener; see the four-argument overload.
     */
    protected void addGuidePage(View view, View groupView, int voiceRawId) {
        addGuidePage(view, groupView, voiceRawId, null);
    }

    public void addAnimotion(View view) {
        // Grows the view from 100% to 130% around its own centre (pivots 0.5, 0.5 relative to
        // itself) over 200 ms; with fill-after off, it snaps back to normal size when the
        // animation ends.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,  ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);//设置动画持续时间
        /** 设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态 */
        animation.setFillAfter(false);
        view.startAnimation(animation);
    }

    protected void addGuidePage(View view, View groupView, int voiceRawId, OnGuideChangedListener listener) {
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GuideLayout) v).remove();
                        setSimulateClick(groupView, 1, 1);
                    }
                })
                .build();
        GuidePage page = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setLayoutRes(R.layout.item_newuser)
                .addHighLightWithOptions(view, HighLight.Shape.ROUND_RECTANGLE, options);
        NewbieGuide.with(mContext)
                .setLabel("a" + view.getId())
                .setVoiceRawId(voiceRawId != -1 ? voiceRawId : -1)//音频id
                .setOnGuideChangedListener(listener)
                .alwaysShow(true)
                .addGuidePage(page)
                .show();
    }

    /**
     * Builds a tap from a DOWN and an UP event at the same time and point (x, y), in the view's
     * own coordinates, and dispatches both straight to the view. The events come from the
     * MotionEvent pool and are recycled right after dispatch, so they must not be kept.
     */
    private void setSimulateClick(View view, float x, float y) {
        long downTime = SystemClock.uptimeMillis();
        final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(downEvent);
        view.dispatchTouchEvent(upEvent);
        downEvent.recycle();
        upEvent.recycle();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, for example after a dialog closes, because
        // these decor flags can be lost while another window has focus; IMMERSIVE_STICKY exists
        // only from API 19.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar

                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            //保持屏幕常亮的 flag
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SoundPlayer.playSound(R.raw.sound_click);
        // The toolbar's up arrow arrives as android.R.id.home and goes through the overridable
        // onBackListener; every other item falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackListener();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The presenter gets the intent only after the layout is inflated, and only when it
        // extends BasePresenter; other presenters are left alone.
        if (mPresenter != null && mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).init(getIntent());
        }
    }

    /**
     * Empty so that subclasses which register this activity as a listener can override it with
     * only the cases they handle.
     */
    @Override
    public void onClick(View view) {

    }
    /**
     * Hook for the toolbar's up arrow; by default it performs ordinary back navigation.
     */
    protected void onBackListener() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The whole window tree is scanned every time the activity starts.
        lottieAnimationViewlist.clear();
        getAllChildViews(getWindow().getDecorView());
    }

    /**
     * Depth-first walk: a LottieAnimationView is added and not descended into, any other ViewGroup
     * is recursed into, and plain views are ignored.
     */
    private void getAllChildViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);
                if (viewChild instanceof LottieAnimationView) {
                    lottieAnimationViewlist.add((LottieAnimationView) viewChild);
                } else {
                    getAllChildViews(viewChild);    //递归
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Filled by getAllChildViews and cleared at the start of each onStart, so it holds only the
     * views found by the latest scan.
     */
    List<LottieAnimationView> lottieAnimationViewlist = new ArrayList<>();

    @Override
    protected void onPause() {
        super.onPause();
    }
}
