/*
 * Shows an FAQ page in a WebView, with a feedback button. The activity sets up the WebView, hooks
 * the feedback click and asks FQAPresenter for data; the presenter calls back setData, which loads
 * a fixed page only when the response carried an entity. An isGone intent extra hides both image
 * buttons, and the feedback button opens ParentalRemittanceActivity and closes this screen.
 */
package com.owen.ui.fQA;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.webView.MyWebViewUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.AboutEntity;
import com.owen.ui.parentalRemittance.ParentalRemittanceActivity;
import com.owen.utils.audio.SoundPlayer;

@YContentView(R.layout.activity_fqa)
public class FQAActivity extends BaseActivity<FQAPresenter> implements FQAView {



    protected WebView              webView;        //webView
    protected ImageView            feedback;        //反馈
    protected ImageView           fqa;        //fqa
    /**
     * Read from the isGone intent extra in initData, and stays false when the extra is absent.
     */
    protected boolean              isGone = false;        //是否不显示

    @Override
    protected FQAPresenter createPresenter() {
        return new FQAPresenter();
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.activity_fqa_webview);
        feedback = (ImageView) findViewById(R.id.activity_fqa_feedback);
        fqa = (ImageView) findViewById(R.id.activity_fqa_fqa);
        // Configures the WebView through MyWebViewUtils; setData later loads into this same
        // instance.
        MyWebViewUtils util = new MyWebViewUtils(mContext,webView);
        util.initWeb();
    }

    @Override
    protected void initListener() {
        feedback.setOnClickListener(this);
        // Starts the request whose successful response reaches setData below.
        mPresenter.getData();
    }

    @Override
    protected void initData() {
        if (getIntent() != null){
            isGone = getIntent().getBooleanExtra("isGone",false);
        }
        if (isGone){
            feedback.setVisibility(View.GONE);
            fqa.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        if (v.getId() == R.id.activity_fqa_feedback){
            startActivity(new Intent(this,ParentalRemittanceActivity.class));
            // finish removes this screen, so going back from the next one does not return here.
            finish();
        }
    }

    @Override
    public void setData(AboutEntity aboutEntity) {
        // The entity's fields are not read; a non-null entity only gates loading the fixed page.
        if (aboutEntity != null){
            webView.loadUrl("http://oss.example/other/fqa/index.html");
        }
    }

}
