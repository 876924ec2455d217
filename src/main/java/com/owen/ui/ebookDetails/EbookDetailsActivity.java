/*
 * Shows an e-book page in a WebView, lets the user toggle a collect flag, and reports reading
 * progress through the presenter. After the URL loads, loopInject keeps redefining the page's
 * sendvisitinfo function so page turns go to the NativeInterface bridge, and asks the page for its
 * global.totalPageCount. checkState repeats that attempt two seconds later unless a bridge
 * callback has bumped taskIndex in between. The first valid page count may jump to the saved
 * percentage, later page changes report the furthest page reached, and onDestroy sends the final
 * page and percentage. State shared by the UI thread and the bridge thread is guarded by lock.
 */
package com.owen.ui.ebookDetails;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elvatra.mvpframework.utils.WebViewUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.AppThreadUtils;
import com.msdy.base.utils.NumberUtils;
import com.msdy.base.utils.listener.RunnablePack;
import com.msdy.base.utils.webView.MyWebViewUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.utils.audio.SoundPlayer;

@YContentView(R.layout.activity_ebook_details)
public class EbookDetailsActivity extends BaseActivity<EbookDetailsPresenter> {

    private WebView mWebview;
    private String path;
    private String id;
    /**
     * Total page count as last reported by the page; it is the divisor for the percentage sent in
     * onDestroy.
     */
    private int totle;
    /**
     * Most recent page number reported by onChangePage, sent as the current page on destroy.
     */
    private int page1;
    /**
     * Collect flag from the intent; the value "2" means the book starts out collected.
     */
    private String collect;
    private boolean isSc;
    private ImageView btn_souchang;
    private ImageView btn_back;
    /**
     * Starts as the page to resume at for the saved progress, then holds the highest page seen, so
     * only movement past it triggers a rate upload.
     */
    private int jumpPage;
    /**
     * Saved reading percentage from the intent, kept as text.
     */
    private String progress;
    /*是否注入成功*/
    private boolean isInject;

    /**
     * Guards taskIndex, isInject, totle and jumpPage, which are written both by UI-thread
     * runnables and by the bridge methods, which the WebView calls on its own thread.
     */
    private Object lock = new Object();

    @Override
    protected EbookDetailsPresenter createPresenter() {
        return new EbookDetailsPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        btn_souchang = (ImageView) findViewById(R.id.btn_souchang);
        btn_back =  (ImageView) findViewById(R.id.btn_back);
        mWebview = findViewById(R.id.ebook_webview);
        WebViewUtils.seWebSettingst(mWebview);
    }

    @Override
    protected void initListener() {
        id = getIntent().getStringExtra("id");
        path = getIntent().getStringExtra("path");
        collect = getIntent().getStringExtra("collect");
        progress = getIntent().getStringExtra("progress");
        myWebViewUtils = new MyWebViewUtils(mContext, mWebview);
        myWebViewUtils.initWeb();

        // Registered before loadUrl so the scripts injected into the loaded page can reach
        // NativeInterface.
        mWebview.addJavascriptInterface(new JsInteraction(), "NativeInterface");
        mWebview.loadUrl(path);

        isSc = TextUtils.equals("2", collect);
        btn_souchang.setImageResource(isSc?R.mipmap.ic_sc_selected:R.mipmap.ic_sc_unselected);
        btn_souchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                addAnimotion(btn_souchang);
                isSc = !isSc;
                btn_souchang.setImageResource(isSc?R.mipmap.ic_sc_selected:R.mipmap.ic_sc_unselected);
                // The icon flips before the request is sent, whatever the server answers; the new
                // state goes out as "1" or "0".
                mPresenter.collectionSave(id, "1",isSc?"1":"0");
            }
        });
        // Starts the inject-and-check cycle, which keeps retrying until the page reports a usable
        // page count.
        loopInject();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAnimotion(btn_back);
                SoundPlayer.playSound(R.raw.sound_click);
                XToastUtil.showToast("22");
            }
        });

    }


    /**
     * Runs one attempt a second later on the UI thread: bumps taskIndex, redefines sendvisitinfo,
     * asks the page for its count and arms checkState with the new index; it does nothing once the
     * activity is finishing.
     */
    private void loopInject() {
        AppThreadUtils.getInstance().runOnUiThread(new RunnablePack() {
            @Override
            public void work() {
                synchronized (lock) {
                    if (isFinishing()) {
                        return;
                    }
                    taskIndex++;
                    /*不管这个sendvisitinfo有没有注入进去,都看下看不能成功page*/
                    myWebViewUtils.evaluateJavascript(getInjectJs());
                    // An empty or non-numeric count passed back here makes onTotalPageCount
                    // schedule another attempt.
                    myWebViewUtils.evaluateJavascript(checkTotalPageCountJs());
                    // Passes the index just set so checkState can tell whether anything ran in the
                    // meantime.
                    checkState(taskIndex);
                }
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //支持js 在pause和resume时也要暂停和恢复js执行
        mWebview.onPause();
        mWebview.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebview.resumeTimers();
        mWebview.onResume();
    }


    @Override
    protected void onDestroy() {
        // Percentage rounded to nearest: page 75 of 200 gives 0.375, sent as 38.
        double progress = (double) page1 / totle;
        mPresenter.endsaveStudyResources(id, page1, totle, Math.round(progress * 100));
        mWebview.destroy();
        mWebview = null;
        super.onDestroy();
    }

    /**
     * Methods exposed to page scripts as NativeInterface; they run off the UI thread, so UI work
     * is posted back through AppThreadUtils.
     */
    public class JsInteraction {
        @JavascriptInterface
        public void onTotalPageCount(String totalPageCount) {
            synchronized (lock) {
                Log.e("MSDY", "onTotalPageCount 参数 totalPageCount:" + totalPageCount);
                // Any callback bumps taskIndex, which disarms the pending checkState retry.
                taskIndex++;
                // An empty, non-numeric or negative count means the page is not ready yet, so
                // another attempt is scheduled.
                if (TextUtils.isEmpty(totalPageCount) || NumberUtils.getIntFromString(totalPageCount, -1) < 0) {
                    /*看能否重新加载sendvisitinfo的方法成功*/
                    loopInject();
                } else {
                    totle = Integer.parseInt(totalPageCount);
                    // Runs on every valid callback, including those after the jump below; the
                    // presenter keeps the returned id for the final save.
                    mPresenter.saveStudyResources(id,"0",totle+"");
                    Log.e("MSDY", "js方法注入成功!");
                    // Only the first valid count performs the resume jump; later ones stop here.
                    if (isInject)
                        return;
                    isInject = true;
                    // Resume page from the percentage, truncated: 200 pages at progress "30" gives
                    // 6000 / 100 = 60.
                    jumpPage = (NumberUtils.getIntFromString(totalPageCount, 1) * NumberUtils.getIntFromString(progress, 1)) / 100;
                    Log.e("MSDY", "页面跳转:" + jumpPage+",progress:"+progress);
                    // No jump for a target of page 1 or less, or for a book already at 100 percent
                    // or more.
                    if (jumpPage > 1&&NumberUtils.getIntFromString(progress, 1)<100) {
                        final String temp = path + "#p=" + jumpPage;
                        Log.e("MSDY", "翻页跳转地址:" + temp);
                        AppThreadUtils.getInstance().runOnUiThread(new RunnablePack() {
                            @Override
                            public void work() {
                                // Navigates to the same URL with a #p= fragment and reloads, which
                                // starts a fresh page without the injected function, so loopInject
                                // runs again.
                                myWebViewUtils.evaluateJavascript("javascript:location.replace('" + temp + "')");
                                myWebViewUtils.evaluateJavascript("javascript:location.reload()");

                                loopInject();
                            }
                        });
                    }
                }
            }
        }

        @JavascriptInterface
        public void onChangePage(String type, String page, String totalPageCount) {
            // Parsed outside the lock and before the isInject check, so the final save uses the
            // last reported page.
            page1 = Integer.parseInt(page);
            Log.e("MSDY", "onChangePage 参数 type:" + type + ",page:" + page + ",totalPageCount:" + totalPageCount);
            double progress;
            synchronized (lock) {
                if (isInject) {
                    totle = Integer.parseInt(totalPageCount);
                    int max = NumberUtils.getIntFromString(page, 0);
                    // Only a page beyond the furthest one seen triggers an upload: with jumpPage
                    // at 60, page 75 of 200 sends 0.375, while going back to page 50 sends
                    // nothing.
                    if (max > jumpPage) {
                        jumpPage = max;
                        progress = (double) jumpPage / NumberUtils.getIntFromString(totalPageCount, 1);
                        // Capped at 1 so a page above the count never reports more than the whole
                        // book.
                        if (progress > 1) {
                            progress = 1;
                        }
                        mPresenter.learningResourceRate(id,progress);
                    }
                }
            }
        }
    }


    private int taskIndex;
    private MyWebViewUtils myWebViewUtils;

    /**
     * Two seconds later, retries loopInject only if taskIndex still equals the index from that
     * attempt, meaning no bridge callback and no other attempt has run since.
     */
    private void checkState(final int taskIndexTemp) {
        AppThreadUtils.getInstance().runOnUiThread(new RunnablePack() {
            @Override
            public void work() {
                synchronized (lock) {
                    if (taskIndex == taskIndexTemp) {
                        if (isFinishing()) {
                            return;
                        }
                        loopInject();
                    }
                }
            }
        }, 2000);
    }

    /**
     * Builds a javascript: URL that hands the page's global.totalPageCount to onTotalPageCount.
     */
    private String checkTotalPageCountJs() {
        StringBuilder locationBuilder = new StringBuilder();
        locationBuilder.append("javascript:");
        locationBuilder.append("NativeInterface" + ".onTotalPageCount(" + "global.totalPageCount" + ")");
        return locationBuilder.toString();
    }

    /**
     * Builds a call reporting page '1' with the current total to onChangePage, tagged 'loop'.
     */
    private String getCallBackJs() {
        StringBuilder locationBuilder = new StringBuilder();
        locationBuilder.append("javascript:");
        locationBuilder.append("NativeInterface" + ".onChangePage('loop','1'," + "global.totalPageCount" + ")");
        return locationBuilder.toString();
    }

    /**
     * Replaces the page's global sendvisitinfo(type, page) with a function that forwards both
     * arguments plus global.totalPageCount to onChangePage, so page turns reach the activity.
     */
    private String getInjectJs() {
        StringBuilder locationBuilder = new StringBuilder();
        locationBuilder.append("javascript:sendvisitinfo = function(type,page){");
        locationBuilder.append("NativeInterface" + ".onChangePage(type,page," + "global.totalPageCount" + ");");
        locationBuilder.append("}");
        return locationBuilder.toString();
    }
}
