/*
 * Shows one entity's cover, its rich-text content and its audio, and saves favourites.
 * startActivity sends .mp4 files to the video screen; for anything else it stores the entity in a
 * static field that initView and initListener read. onDestroy stops playback and, unless the
 * screen is only being recreated (a rotation), clears that field. initListener downloads the
 * audio behind a progress dialog, then stores the local path and measures its length. The play
 * button then drives the shared MediaPlayerUtils singleton, whose listener updates the play icon,
 * time label and progress bar. Favourite saves use type "1" from this screen's button and type
 * "3" for events posted by list rows.
 */
package com.owen.ui.sleepRewardDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.MyString;
import com.msdy.base.utils.MyTime;
import com.msdy.base.utils.YStringUtils;
import com.msdy.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.msdy.base.utils.downloadFile.DownLoadFileTask;
import com.msdy.base.utils.downloadFile.DownLoadListener;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.dialog.DownLoadDialog;
import com.owen.event.AppMyEventType;
import com.owen.model.SleepRewardEntity;
import com.owen.ui.sleepRewardVideoDetail.SleepRewardVideoDetailActivity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.audioplay.MediaPlayerTimeUtils;
import com.owen.widget.audioplay.MediaPlayerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赏析详情Activity
 */
@YContentView(R.layout.activity_sleep_reward_detail)
public class SleepRewardDetailActivity extends BaseActivity<SleepRewardDetailPresenter> implements SleepRewardDetailView, View.OnClickListener {

    /**
     * Static hand-off, so only one entity is held at a time. It must be set before the Intent is
     * sent; once cleared in onDestroy, a new instance finds null and closes with a toast. A
     * recreation keeps it for the new instance.
     */
    private static SleepRewardEntity item;

    /**
     * Formatted total length, set by the duration callback and appended to every time label.
     */
    private String allTime;
    private MediaPlayerTimeUtils mediaPlayerTimeUtils;

    protected ImageView ivBg;// 背景图片;
    protected ImageView dubbingBack;// 返回
    protected ImageView ivSc;// 收藏
    protected ImageView ivPlay;// 开关播放;
    /**
     * Set only by the listener's onStart and onStop, so it stays true while paused.
     */
    private boolean isPlay;

    protected ProgressBar progressBar; // 播放进度条;
    /**
     * Starts from the entity's val in initView and is then flipped locally on each favourite tap.
     */
    private boolean isSc;
    protected TextView tvTime; // 播放时间;
    protected ImageView ivSy;// 静音状态;

    TextView tv_txt;

    public static void startActivity(Context context, SleepRewardEntity t) {
        // For example, "a/Clip.MP4" lowercases to an .mp4 name and opens the video screen. A null
        // or empty fileUrl falls through to this audio screen.
        if (!TextUtils.isEmpty(t.getFileUrl()) && t.getFileUrl().toLowerCase().endsWith(".mp4")) {
            SleepRewardVideoDetailActivity.startActivity(context, t);
        } else {
            item = t;
            context.startActivity(new Intent(context, SleepRewardDetailActivity.class));
        }
    }

    @Override
    protected SleepRewardDetailPresenter createPresenter() {
        return new SleepRewardDetailPresenter();
    }

    @Override
    protected void initView() {
        ivBg = findViewById(R.id.iv_bg);
        dubbingBack = findViewById(R.id.dubbing_back);
        dubbingBack.setOnClickListener(this);

        ivSc = findViewById(R.id.iv_sc);
        ivSc.setOnClickListener(this);
        ivPlay = findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar);
        tvTime = findViewById(R.id.tv_time);
        ivSy = findViewById(R.id.iv_sy);
        ivSy.setOnClickListener(this);
        tv_txt = findViewById(R.id.tv_txt);
        // A val of "1" means the entity is already a favourite.
        isSc = item != null && TextUtils.equals("1", item.getVal());
        ivSc.setImageResource(isSc ? R.mipmap.ic_xin_sc : R.mipmap.ic_sc_unselected_red);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Display-only, and it holds a percentage from 0 to 100.
        progressBar.setEnabled(false);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        // Guards the case where the static hand-off was never set or was cleared by an earlier
        // instance's onDestroy.
        if (item == null) {
            XToastUtil.showToast("数据异常");
            finish();
            return;
        }

        X.image().loadFitImage(mContext, item.getImgUrl(), ivBg, R.mipmap.img_dubbing1);

        // 文章富文本内容;
        String str = YStringUtils.getHtmlString(MyString.replaceAll_HtmlToSql(item.getContent()));
        // 富文本显示, 不加载图片;
        tv_txt.setText(Html.fromHtml(MyString.replaceAll_HtmlToSql(str), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

                return null;
            }
        }, null));
        //音频文件下载;
        if (TextUtils.isEmpty(item.getFileUrl())) return;
        // The dialog is shown before the task is queued, so onProgress always has something to
        // update.
        DownLoadDialog downLoadDialog = new DownLoadDialog(mContext);
        downLoadDialog.show();

        final DownLoadFileTask task = new DownLoadFileTask();
        task.addListener(new DownLoadListener() {
            @Override
            public void downSuccess(DownLoadFileTask downLoadFileTask) {
                // If the dialog is already gone, the result is ignored. pathOrUrl then stays
                // empty, and the play button does nothing.
                if (downLoadDialog.isShowing()) {
                    downLoadDialog.dismiss();
                } else {
                    return;
                }
                // 下载成功;
                if (downLoadFileTask.isDown()) {
                    // This is the only place pathOrUrl is set, so playback is possible only after
                    // a successful download.
                    pathOrUrl = downLoadFileTask.getSavePath();
                    mediaPlayerTimeUtils = new MediaPlayerTimeUtils();
                    mediaPlayerTimeUtils.getTime(pathOrUrl, new MediaPlayerTimeUtils.Listener() {
                        @Override
                        public void onDuration(int i) {
                            allTime = MyTime.formatTimeInterval(i);
                            tvTime.setText("00:00 / " + allTime);
                            progressBar.setProgress(0);
                        }
                    });
                }
            }

            @Override
            public void downError(DownLoadFileTask downLoadFileTask) {
                downLoadDialog.dismiss();
                XToastUtil.showToast("下载失败");
            }

            @Override
            public void onProgress(int i, int i1) {
                // The division is done in double so it doesn't truncate to 0. For example, 512 of
                // 2048 bytes gives 0.25 × 100 = 25.
                int num = (int) ((double) i / (double) i1 * 100);
                downLoadDialog.setVaul(num);
            }
        });
        task.setUrl(item.getFileUrl());
        DownLoadFileManagerImpl.getInstance().addTask(task);
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(R.raw.sound_click);
        if (view.getId() == R.id.iv_sc) {// 收藏;
            addAnimotion(ivSc);
            // The flag and icon flip at once. The presenter's reply only shows a toast and never
            // reverts them.
            isSc = !isSc;
            ivSc.setImageResource(isSc ? R.mipmap.ic_xin_sc : R.mipmap.ic_sc_unselected_red);
            mPresenter.collectionSave(item.getId(), "1", isSc ? "1" : "0");
        } else if (view.getId() == R.id.iv_play) {// 播放;
            // While playing, the button toggles pause, and the listener's onPause swaps the icon.
            if (isPlay) {
                MediaPlayerUtils.getInstance().changePause();
            } else {
                if (!TextUtils.isEmpty(pathOrUrl)) {
                    MediaPlayerUtils.getInstance().play(pathOrUrl, listener);//播放音频;
                    ivSy.setImageResource(R.mipmap.ic_sy2);
                }
            }
        } else if (view.getId() == R.id.iv_sy) {// 声音开关;
            // The returned flag is treated as the new mute state: true shows the muted icon.
            if (MediaPlayerUtils.getInstance().changeMute()) {
                ivSy.setImageResource(R.mipmap.ic_jy);
            } else {
                ivSy.setImageResource(R.mipmap.ic_sy2);
            }
        } else if (view.getId() == R.id.dubbing_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. While this screen exists, it receives
        // favourite events posted by list rows.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The entity and the player singleton outlive the activity, so both are reset here; a
        // recreated screen still needs the entity.
        if (!isChangingConfigurations()) {
            item = null;
        }
        MediaPlayerUtils.getInstance().stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity eventEntity) {
        if (eventEntity.getType() == AppMyEventType.CALL_Collection_SleepReward) {// 收藏;
            SleepRewardEntity entity = (SleepRewardEntity) eventEntity.getData();
            // The row has already toggled the entity, so isBaseSelect is the new state to save.
            mPresenter.collectionSave(entity.getId(), "3", entity.isBaseSelect() ? "1" : "0");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 播放相关
    ///////////////////////////////////////////////////////////////////////////
    private String pathOrUrl;
    /**
     * Passed to every play call; its callbacks are the only place isPlay and the playback UI
     * change.
     */
    private MediaPlayerUtils.Listener listener = new MediaPlayerUtils.Listener() {
        @Override
        public void onStart() {
            isPlay = true;
            ivPlay.setImageResource(R.mipmap.ic_zt);
        }

        @Override
        public void onStop() {
            isPlay = false;
            tvTime.setText("00:00" + " / " + allTime);
            progressBar.setProgress(0);
            ivPlay.setImageResource(R.mipmap.ic_bf);
        }

        @Override
        public void onSeek(int i, int i1) {
            // Position updates are ignored while not playing.
            if (isPlay) {
                if (i1 != -1) {
                    tvTime.setText(MyTime.formatTimeInterval(i) + " / " + allTime);
                    // Integer percentage; for example, 30000 of 120000 gives 25. A total of -1
                    // means the length is unknown, so the label and bar reset instead.
                    progressBar.setProgress(i * 100 / i1);
                } else {
                    tvTime.setText("00:00 / " + allTime);
                    progressBar.setProgress(0);
                }
            }
        }

        @Override
        public void onPause(boolean isPause) {
            if (isPause) {
                ivPlay.setImageResource(R.mipmap.ic_bf);
            } else {
                ivPlay.setImageResource(R.mipmap.ic_zt);
            }
        }

        @Override
        public void onErr() {

        }
    };
}
