/*
 * Plays one dubbing video full-width in landscape with the JZVideo player. The entry to play is
 * passed through a static field set by startActivity, not through the Intent. initListener reads
 * it to set the title and the video URL. The player is reset on pause, and the field is cleared on
 * destroy unless the screen is only being recreated (turning to landscape).
 */
package com.owen.ui.my.myDubbingPreview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.elvatra.mvpframework.utils.YContentView;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.MyDubbingEntity;
import com.owen.utils.audio.SoundPlayer;

@YContentView(R.layout.activity_my_dubbing_preview)
public class MyDubbingPreviewActivity extends BaseActivity<MyDubbingPreviewPresenter> {

    private ImageView imageView;
    private JzvdStd jzVideoPlayerStandard;
    private String id;
    private String path;
    private TextView tv_title;
    private AlertDialog dialog;
    private View dialog_view;
    /**
     * Static and shared by all instances. It is set just before launch and cleared in onDestroy,
     * so it is only valid while a preview is alive.
     */
    private static MyDubbingEntity itemData;

    @Override
    protected MyDubbingPreviewPresenter createPresenter() {
        return new MyDubbingPreviewPresenter();
    }



    @Override
    protected void initView() {
        imageView = findViewById(R.id.dubbing_btn_back);
        jzVideoPlayerStandard = findViewById(R.id.video_view);
        tv_title = findViewById(R.id.tv_title);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        imageView.setOnClickListener(this);
        // With no entry the player is given a null path.
        path = itemData != null ? itemData.getDubbing_url() : null;
        id = getIntent().getStringExtra("id");
        if(itemData!=null){
         tv_title.setText(itemData.getName());
        }
        // These are static Jzvd settings, so they also change every other player in the process
        // from this point on.
        Jzvd.FULLSCREEN_ORIENTATION=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.TOOL_BAR_EXIST=false;
        jzVideoPlayerStandard.setVisibility(View.VISIBLE);
        jzVideoPlayerStandard.setUp(path, "");


    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        if (v.getId() == R.id.dubbing_btn_back) {
            callFinish();
        }
    }

    /**
     * Stores the entry statically instead of putting it in the Intent. Only the most recent call's
     * entry is seen by the next preview that starts.
     */
    public static void startActivity(Context context, MyDubbingEntity dubbingEntity) {
        itemData=dubbingEntity;
        Intent intent = new Intent(context, MyDubbingPreviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting releases playback when the screen leaves the foreground, so the video starts
        // over after resuming.
        jzVideoPlayerStandard.reset();
    }





    @Override
    public void onBackPressed() {
        // Lets the player leave fullscreen first. The activity finishes only when the player did
        // not consume the back press.
        if (JzvdStd.backPress()) {
            return;
        }
        callFinish();
    }

    private void callFinish() {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the entry keeps the last played entry from being held after the screen closes;
        // a recreated screen still needs it.
        if (!isChangingConfigurations()) {
            itemData=null;
        }
    }
}
