/*
 * Shows a recorded dubbing video with its score and title, and lets the learner save it to the
 * gallery or share it. Launch data arrives through startActivity: most values come as intent
 * extras, and the details entity comes through a static field. initListener reads the extras, sets
 * up the player and starts it, and initData then reports the study record through the presenter.
 * The save and share buttons both upload through the presenter. When the server accepts, the
 * presenter calls save() back, and the isShare flag set by the tapped button decides between
 * copying the file to the gallery and opening the share sheet.
 */
package com.owen.ui.dubbingPreview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.YContentView;
import com.owen.FirstHint;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.model.DubbingDetailsEntity;
import com.owen.model.StudentInfoEntity;
import com.owen.utils.MobShareUtils;
import com.owen.utils.audio.SoundPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_dubbing_preview)
public class DubbingPreviewActivity extends BaseActivity<DubbingPreviewPresenter> implements DubbingPreviewView {

    /**
     * Passed through this static field rather than as an extra. It is set by startActivity and
     * cleared in onDestroy unless the screen is only being recreated, so it may be null;
     * initListener then falls back to mMaterialName for the heading.
     */
    private static DubbingDetailsEntity itemData;
    private JzvdStd jzVideoPlayerStandard;
    private String path;
    /**
     * Duration as a numeric string; initData parses it and divides it by 1000.
     */
    private String scond;
    private ImageView imageView;
    private Button btn_save;
    private Button btn_share;
    private Dialog dialog;
    private View dialog_view;
    private String id;
    private TextView score;
    private String title = "";
    private TextView tv_title;
    StudentInfoEntity userInfoEntity;
    private String shareContent = "";
    private LinearLayout ll_video;
    private String mMaterialName = "";
    /**
     * Filled from the extra. It is cut to an int for the heading and the upload, but sent whole to
     * saveStudyResources.
     */
    private double total_score;
    /**
     * Default share image, replaced by the img extra in initListener.
     */
    private String img = "http://oss.media-host.example//alive/file/admin/20190522101458/e456d77ae4b9420fa0afe2a3675081a8infos14072s0s0s0/28562d322954616d26536561736f6e73.jpg";

    /**
     * itemData must be non-null, because its resource id becomes the id extra. materialname goes
     * into the title extra, which is used in the share text, while mMaterialName is only the
     * fallback heading.
     */
    public static void startActivity(Context context, DubbingDetailsEntity itemData, String path, double score, String second, String materialname, String img, String mMaterialName) {
        DubbingPreviewActivity.itemData = itemData;
        context.startActivity(new Intent(context, DubbingPreviewActivity.class)
                .putExtra("path", path)
                .putExtra("scond", second)
                .putExtra("id", itemData.getResource_id())
                .putExtra("title", materialname)
                .putExtra("mMaterialName",mMaterialName)
                .putExtra("img", img)
                .putExtra("total_score", score));
    }


    @Override
    protected DubbingPreviewPresenter createPresenter() {
        return new DubbingPreviewPresenter();
    }


    @Override
    protected void initView() {
        // Guarded so that running initView again does not register twice, which EventBus treats as
        // an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ll_video = findViewById(R.id.ll_video);
        userInfoEntity = (StudentInfoEntity) X.user().getUserInfo();
        imageView = findViewById(R.id.dubbing_btn_back);
        btn_save = findViewById(R.id.dubbing_save);
        btn_share = findViewById(R.id.dubbing_share);
        jzVideoPlayerStandard = findViewById(R.id.video_view);
        score = findViewById(R.id.text_score);
        tv_title = findViewById(R.id.tv_title);
    }

    @Override
    protected void initListener() {
        imageView.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_share.setOnClickListener(this);

        path = getIntent().getStringExtra("path");
        scond = getIntent().getStringExtra("scond");
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        img = getIntent().getStringExtra("img");
        mMaterialName = getIntent().getStringExtra("mMaterialName");
        // A missing extra gives 0. The heading shows only the integer part, so 87.9 shows as 87.
        total_score=getIntent().getDoubleExtra("total_score", 0);
        score.setText(String.valueOf((int) total_score));
        if (itemData!=null){
            tv_title.setText(itemData.getMaterial_name());
        }else {
            tv_title.setText(mMaterialName);
        }


        // These are static Jzvd settings, so they apply to every player, not just this one. Both
        // orientations are forced to landscape, and the toolbar is treated as absent.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.TOOL_BAR_EXIST = false;
        jzVideoPlayerStandard.setVisibility(View.VISIBLE);
        jzVideoPlayerStandard.setUp(path, "");

        shareContent = userInfoEntity.getName_en() + " 给【" + title + "】配的音";

        // While the share hint is pending, the guide page is laid over the video area and playback
        // is not started here. Otherwise playback starts at once through a simulated tap on the
        // start button.
        if (FirstHint.getIsHint(FirstHint.pxfx)) {
            addGuidePage(ll_video, jzVideoPlayerStandard, R.raw.share);
        } else {
            jzVideoPlayerStandard.startButton.performClick();
        }


    }

    @Override
    protected void initData() {
        // The cast binds before the division, so "12345.6" becomes 12345 and then 12 seconds.
        // scond must already hold a numeric string read in initListener before this runs.
        int scondint = (int) Double.parseDouble(scond) / 1000;
        // total_score is sent untruncated, for example "87.9".
        mPresenter.saveStudyResources(id, total_score + "", scondint + "");
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        switch (v.getId()) {
            case R.id.dubbing_btn_back:
                callFinish();

                break;
            case R.id.dubbing_save:
                // Both buttons set isShare and start the upload only while the presenter holds no
                // video URL. What happens next is chosen in save() once the presenter reports
                // success.
                addAnimotion(btn_save);
                isShare = false;
                if (TextUtils.isEmpty(mPresenter.getMp4Url())){
                    mPresenter.save(id,path,String.valueOf((int) total_score));
                }
                break;
            case R.id.dubbing_share:
                addAnimotion(btn_share);
                isShare = true;
                if (TextUtils.isEmpty(mPresenter.getMp4Url())){
                    mPresenter.save(id,path,String.valueOf((int) total_score));
                }
                break;

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback when leaving the screen; onResume only restores the
        // orientation.
        jzVideoPlayerStandard.reset();
    }

    @Override
    public void onBackPressed() {
        // The player handles back first, for example by leaving full screen; only when it declines
        // does the screen close.
        if (JzvdStd.backPress()) {
            return;
        }
        callFinish();
    }

    private void callFinish() {
        // Both branches post event CALL_Finish_Dubbing_Details and finish, whether or not the
        // dubbing was saved.
        if (mPresenter.isSave()){
            MyEventEntity myEventEntity = new MyEventEntity(AppMyEventType.CALL_Finish_Dubbing_Details);
            EventBus.getDefault().post(myEventEntity);
            finish();
        }else {
            MyEventEntity myEventEntity = new MyEventEntity(AppMyEventType.CALL_Finish_Dubbing_Details);
            EventBus.getDefault().post(myEventEntity);
            finish();
        }
    }

    /**
     * Builds a full-width, full-height dialog at the bottom of the screen on the first call, then
     * only shows it again on later calls.
     */
    public void showShareDialog() {
        // 初始化对话框
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.shareDialog_style);
            // 获得dialog的window窗口
            Window window = dialog.getWindow();
            // 设置dialog在屏幕底部
            window.setGravity(Gravity.BOTTOM);
            // 获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setLayout(lp.width, lp.height);
            dialog_view = getLayoutInflater().inflate(R.layout.inculde_fenxiang_bar, null);
            dialog.setContentView(dialog_view);

            LinearLayout shareWxLayout = dialog_view.findViewById(R.id.share_wx_layout);
            LinearLayout sharePyqLayout = dialog_view.findViewById(R.id.share_pyq_layout);
            LinearLayout shareQqLayout = dialog_view.findViewById(R.id.share_qq_layout);
            LinearLayout shareQzoneLayout = dialog_view.findViewById(R.id.share_qqkongjian_layout);

            // Each platform row passes its own platform code to MobShareUtils.share, together with
            // the title, image, share text and the video URL read at the moment of the tap.
            shareWxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    MobShareUtils.share(mContext , 2, title, mPresenter.getMp4Url(),img, shareContent);
                }
            });

            sharePyqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    MobShareUtils.share(mContext , 3, title, mPresenter.getMp4Url(),img, shareContent);
                }
            });

            shareQqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    MobShareUtils.share(mContext , 0, title, mPresenter.getMp4Url(),img, shareContent);
                }
            });

            shareQzoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    MobShareUtils.share(mContext , 1, title, mPresenter.getMp4Url(),img, shareContent);
                }
            });
        }

        dialog.show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String result) {
        if (TextUtils.equals(result, "shareOnSuccess")) {

        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the preview is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops the static reference so the entity does not outlive this screen; a recreated
        // screen still needs it.
        if (!isChangingConfigurations()) {
            itemData = null;
        }
    }

    /**
     * Set by whichever button was tapped, and exposed through isShare().
     */
    boolean isShare = false;

    @Override
    public boolean isShare() {
        return isShare;
    }

    @Override
    public void save() {
        if (isShare){
            showShareDialog();
        }else {
            mPresenter.saveSdCard(path);
        }
    }
}
