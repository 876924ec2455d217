/*
 * Shows a parent hub screen of six tiles and a notice icon, each opening another screen. initView
 * looks up the views by id, initListener routes every tile and the icon to this activity's
 * onClick, and onClick plays a click sound and starts the matching activity with an explicit
 * Intent. initListener depends on the fields that initView fills, so it must run after initView or
 * it dereferences null. The presenter holds no logic, and the only shared state is the view
 * references.
 */
package com.owen.ui.parentalPlatform;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.YContentView;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.ui.advise.AdviseActivity;
import com.owen.ui.fQA.FQAActivity;
import com.owen.ui.growthArchives.GrowthArchivesActivity;
import com.owen.ui.offlineCurriculum.OfflineCurriculumActivity;
import com.owen.ui.parentSetting.ParentSettingActivity;
import com.owen.ui.parentalNotice.ParentalNoticeActivity;
import com.owen.ui.studyReport.StudyReportActivity;
import com.owen.utils.audio.SoundPlayer;

/**
 * The layout named here must contain every id looked up in initView. A missing id makes
 * findViewById return null, and the setOnClickListener call in initListener then throws.
 */
@YContentView(R.layout.activity_parental_platform)
public class ParentalPlatformActivity extends BaseActivity<ParentalPlatformPresenter> implements View.OnClickListener {

    /**
     * The presenter is bound to ParentalPlatformView but defines no behaviour, so this screen
     * loads no data.
     */
    @Override
    protected  ParentalPlatformPresenter createPresenter() {
        return new ParentalPlatformPresenter();
    }

    protected ImageView btnBack, notice;
    protected RelativeLayout imgXxkcb, imgXxbg, imgPremit, imgCcda, imgTjjy, imgSz;
    protected TextView textNum;

    @Override
    protected void initView()
    {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        imgXxkcb = (RelativeLayout) findViewById(R.id.img_xxkcb);
        imgXxbg = (RelativeLayout) findViewById(R.id.img_xxbg);
        imgPremit = (RelativeLayout) findViewById(R.id.img_premit);
        imgCcda = (RelativeLayout) findViewById(R.id.img_Ccda);
        imgTjjy = (RelativeLayout) findViewById(R.id.img_tjjy);
        imgSz = (RelativeLayout) findViewById(R.id.img_sz);
        notice = (ImageView) findViewById(R.id.activity_parental_notice_img);
        textNum = (TextView) findViewById(R.id.activity_parental_notice_text);
    }


    @Override
    protected void initListener()
    {
        imgXxkcb.setOnClickListener(this);
        imgXxbg.setOnClickListener(this);
        imgPremit.setOnClickListener(this);
        imgCcda.setOnClickListener(this);
        imgTjjy.setOnClickListener(this);
        imgSz.setOnClickListener(this);
        notice.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. The sound plays on every click, even for an id that matches no
     * branch. Each branch starts a new activity without finishing this one, so Back returns to
     * this hub.
     */
    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);

        if (v.getId() == R.id.img_xxkcb) {
            //线下课程表
            startActivity(new Intent(this, OfflineCurriculumActivity.class));
        } else if (v.getId() == R.id.img_xxbg) {
            //  学习报告
            startActivity(new Intent(this, StudyReportActivity.class));
        } else if (v.getId() == R.id.img_premit) {
            //疑问解答
            startActivity(new Intent(this, FQAActivity.class));
        } else if (v.getId() == R.id.img_Ccda) {
            //  成长档案
            startActivity(new Intent(this, GrowthArchivesActivity.class));
        } else if (v.getId() == R.id.img_tjjy) {
            //  提建议
            startActivity(new Intent(this, AdviseActivity.class));
        } else if (v.getId() == R.id.img_sz) {
            // The settings tile, like the other branches, keeps this activity on the back stack.
            startActivity(new Intent(this, ParentSettingActivity.class));
        } else if (v.getId() == R.id.activity_parental_notice_img) {
            //  消息
            addAnimotion(notice);
            startActivity(new Intent(this, ParentalNoticeActivity.class));
        }
    }

    /**
     * Nothing is loaded here, because each tile opens a fixed destination and no count is fetched
     * for the notice text.
     */
    @Override
    protected void initData() {
    }

}
