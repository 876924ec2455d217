/*
 * Profile hub screen. initData reads the logged-in user's info and shows getName_zh,
 * getUserName_en and a circular head image, passing R.mipmap.default_head to the loader. Six rows
 * share this activity as their click listener. onClick first plays a click sound and then opens
 * the activity that matches the row's id. The presenter adds no behaviour of its own.
 */
package com.owen.ui.my;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.my.myCollection.MyCollectionActivity;
import com.owen.ui.my.myDubbing.MyDubbingActivity;
import com.owen.ui.my.myErrorSet.MyErrorSetActivity;
import com.owen.ui.my.myReward.MyRewardActivity;
import com.owen.ui.purchaseCourse.PurchaseCourseActivity;
import com.owen.ui.signIn.SignInActivity;
import com.owen.utils.audio.SoundPlayer;

@YContentView(R.layout.activity_my)
public class MyActivity extends BaseActivity<MyPresenter> implements  View.OnClickListener {
    /**
     * Row containers; each is bound in initView, given the shared listener in initListener and
     * matched by id in onClick.
     */
    protected RelativeLayout rlpy;
    protected RelativeLayout rlctj;
    protected RelativeLayout rljl;
    protected RelativeLayout rlsc;
    protected RelativeLayout rlygkc;
    protected RelativeLayout rlqd;
    private ImageView myHead;
    private TextView nameZh;
    private TextView nameEn;
    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter();
    }

    @Override
    protected void initView() {
        rlpy = (RelativeLayout) findViewById(R.id.activity_my_ly);
        rlctj= (RelativeLayout) findViewById(R.id.activity_my_ctj);
        rljl=(RelativeLayout) findViewById(R.id.activity_my_jl);
        rlsc=(RelativeLayout) findViewById(R.id.activity_my_sc);
        rlygkc=(RelativeLayout) findViewById(R.id.activity_my_ygkc);
        rlqd=(RelativeLayout) findViewById(R.id.activity_my_qd);
        nameZh=findViewById(R.id.tv_name_zh);
        nameEn=findViewById(R.id.tv_name_en);
        myHead=findViewById(R.id.my_head);

    }

    @Override
    protected void initListener() {
        // All six rows route to the single onClick below, which tells them apart by view id.
        rlpy.setOnClickListener(this);
        rlctj.setOnClickListener(this);
        rljl.setOnClickListener(this);
        rlsc.setOnClickListener(this);
        rlygkc.setOnClickListener(this);
        rlqd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Assumes the stored user info is a non-null StudentInfoEntity; any other type throws
        // ClassCastException, and null throws NullPointerException on the next line.
        StudentInfoEntity entity   = ((StudentInfoEntity)X.user().getUserInfo());
        nameZh.setText(entity.getName_zh());
        nameEn.setText(entity.getUserName_en());
        X.image().loadCircleImage(mContext, entity.getHead_img(), myHead,R.mipmap.default_head);

    }

    @Override
    public void onClick(View v) {
        // Plays before the id check, so the sound is heard for every click, even one whose id
        // matches no branch.
        SoundPlayer.playSound(R.raw.sound_click);
        // A row registered in initListener but missing from this chain would only play the sound.
        if(v.getId() == R.id.activity_my_ly){
            //点击配音
            startActivity(new Intent(this, MyDubbingActivity.class));
        } else if(v.getId() == R.id.activity_my_ctj){
            //点击错题集
            startActivity(new Intent(this, MyErrorSetActivity.class));
        }else if(v.getId() == R.id.activity_my_jl){
            //点击奖励
            startActivity(new Intent(this, MyRewardActivity.class));
        }else if(v.getId() == R.id.activity_my_sc){
            //点击收藏
            startActivity(new Intent(this, MyCollectionActivity.class));
        }else if(v.getId() == R.id.activity_my_ygkc){
            //点击已购课程
            startActivity(new Intent(this, PurchaseCourseActivity.class));
        }else if(v.getId() == R.id.activity_my_qd){
            //点击签到
            startActivity(new Intent(this, SignInActivity.class));
        }

    }
}
