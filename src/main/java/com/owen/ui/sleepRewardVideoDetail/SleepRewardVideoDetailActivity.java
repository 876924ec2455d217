/*
 * Shows one sleep-reward item as a video: the entity is handed in through a static field before
 * launch, its file is downloaded behind a progress dialog, and the local copy is played on a
 * SurfaceView through the shared MediaPlayerUtils player. When the download succeeds, the saved
 * path is stored and the duration is read for the time label. Only after that can the play button
 * start playback. The player listener flips isPlay and updates the play icon, background image,
 * time text and progress bar. Favourite taps and bus events both go to the presenter's
 * collectionSave.
 */
package com.owen.ui.sleepRewardVideoDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.MyTime;
import com.msdy.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.msdy.base.utils.downloadFile.DownLoadFileTask;
import com.msdy.base.utils.downloadFile.DownLoadListener;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.dialog.DownLoadDialog;
import com.owen.event.AppMyEventType;
import com.owen.model.SleepRewardEntity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.audioplay.MediaPlayerTimeUtils;
import com.owen.widget.audioplay.MediaPlayerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_sleep_reward_video_detail)
public class SleepRewardVideoDetailActivity extends BaseActivity<SleepRewardVideoDetailPresenter> implements SleepRewardVideoDetailView, View.OnClickListener {

    protected ImageView ivBg;
    protected ImageView ivSc;
    protected ImageView ivPlay;
    protected ProgressBar progressBar;
    protected TextView tvTime;
    protected ImageView ivSy;
    protected ImageView dubbingBack;

    /**
     * Set true by the player listener's onStart and false by onStop. It decides whether a play tap
     * pauses or resumes the current playback, or starts a new one.
     */
    private boolean isPlay;
    /**
     * Formatted total duration. It stays null until the download succeeds and MediaPlayerTimeUtils
     * reports the duration.
     */
    private String allTime;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Stays empty until a download completes, and while it is empty the play button does nothing.
     */
    private String pathOrUrl;//文件本地路径
    /**
     * Favourite state. It starts from the item's val and is flipped on every tap of ivSc.
     */
    private boolean isSc;

    /**
     * Static so that startActivity can pass the entity without Intent extras. onDestroy clears it
     * again, unless the screen is only being recreated (a rotation).
     */
    private static SleepRewardEntity itemData;
    private MediaPlayerTimeUtils mediaPlayerTimeUtils;

    /**
     * Stores the entity before starting the screen. If no entity is stored, initListener shows a
     * toast and finishes the activity.
     */
    public static void startActivity(Context context, SleepRewardEntity itemData) {
        SleepRewardVideoDetailActivity.itemData = itemData;
        context.startActivity(new Intent(context, SleepRewardVideoDetailActivity.class));
    }

    @Override
    protected SleepRewardVideoDetailPresenter createPresenter() {
        return new SleepRewardVideoDetailPresenter();
    }


    @Override
    protected void initView() {
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        dubbingBack = (ImageView) findViewById(R.id.dubbing_back);
        dubbingBack.setOnClickListener(this);
        ivSc = (ImageView) findViewById(R.id.iv_sc);
        ivSc.setOnClickListener(this);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivSy = (ImageView) findViewById(R.id.iv_sy);
        ivSy.setOnClickListener(this);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Keeps the shared player tied to this surface. Every size or format change re-binds the
        // display, and losing the surface stops playback.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                MediaPlayerUtils.getInstance().updateDisplay(surfaceHolder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                MediaPlayerUtils.getInstance().stop();
            }
        });

        // Only an item whose val is exactly "1" starts as favourited. A null item counts as not
        // favourited.
        isSc = itemData != null && TextUtils.equals("1", itemData.getVal());
        ivSc.setImageResource(isSc ? R.mipmap.ic_xin_sc : R.mipmap.ic_sc_unselected_red);


    }

    @Override
    protected void initListener() {
        // The bar is display-only and scaled 0 to 100, so onSeek can set a plain percentage.
        progressBar.setEnabled(false);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Checked before anything else, because the rest of this method and onClick dereference
        // itemData.
        if (itemData == null) {
            XToastUtil.showToast("数据异常");
            finish();
            return;
        }
        X.image().loadFitImage(mContext, itemData.getImgUrl(), ivBg, R.mipmap.img_dubbing1);

        // The dialog shows download progress and also acts as a cancel flag: downSuccess ignores a
        // result that arrives after the dialog was dismissed.
        DownLoadDialog downLoadDialog = new DownLoadDialog(mContext);
        downLoadDialog.show();
        DownLoadFileTask task = new DownLoadFileTask();
        task.addListener(new DownLoadListener() {
            @Override
            public void downSuccess(DownLoadFileTask task) {
                // When the dialog is already gone, the path is never stored, so play stays
                // disabled.
                if (!downLoadDialog.isShowing()) {
                    return;
                }
                downLoadDialog.dismiss();
                // Only a completed task provides a save path. Otherwise the dialog just closes.
                if (task.isDown()) {
                    pathOrUrl = task.getSavePath();
                    mediaPlayerTimeUtils = new MediaPlayerTimeUtils();
                    mediaPlayerTimeUtils.getTime(pathOrUrl, new MediaPlayerTimeUtils.Listener() {
                        @Override
                        public void onDuration(int duration) {
                            allTime = MyTime.formatTimeInterval(duration);
                            tvTime.setText("00:00 / " + allTime);
                            progressBar.setProgress(0);
                        }
                    });
                }
            }

            @Override
            public void downError(DownLoadFileTask task) {
                downLoadDialog.dismiss();
                XToastUtil.showToast("下载失败");
            }

            @Override
            public void onProgress(int progress, int total) {
                // Computed in double arithmetic, so a zero total does not throw. Example: 512 of
                // 2048 gives 0.25 * 100 = 25. The cast truncates, so 999 of 1000 shows 99.
                downLoadDialog.setVaul((int) (progress * 1.0 / total * 100));
            }
        });
        task.setUrl(itemData.getFileUrl());
        // Queued on the shared download manager, which delivers its callbacks to the listener
        // above.
        DownLoadFileManagerImpl.getInstance().addTask(task);
    }

    @Override
    public void onClick(View view) {
        // The click sound plays for every tap, including the favourite and mute buttons.
        SoundPlayer.playSound(R.raw.sound_click);
        if (view.getId() == R.id.iv_sc) {
            //收藏
            isSc = !isSc;
            addAnimotion(ivSc);
            // The icon flips at once, before the server answers. The new state is sent as "1" or
            // "0", with "1" as the second argument.
            ivSc.setImageResource(isSc ? R.mipmap.ic_xin_sc : R.mipmap.ic_sc_unselected_red);
            mPresenter.collectionSave(itemData.getId(), "1", isSc ? "1" : "0");
        } else if (view.getId() == R.id.iv_play) {
            addAnimotion(ivPlay);

            // While playing, a tap toggles pause through changePause, and onPause swaps the icon.
            // Otherwise a tap starts playing the downloaded file, and it does nothing before a
            // path exists.
            if (isPlay) {
                MediaPlayerUtils.getInstance().changePause();
            } else if (!TextUtils.isEmpty(pathOrUrl)) {
                //播放
                MediaPlayerUtils.getInstance().play(pathOrUrl, listener, surfaceHolder);
                // A fresh playback resets the sound button to the icon it shows when changeMute
                // returns false.
                ivSy.setImageResource(R.mipmap.ic_sy2);
            }
        } else if (view.getId() == R.id.iv_sy) {
            //关音
            if (MediaPlayerUtils.getInstance().changeMute()) {
                // The icon follows changeMute's boolean result: true gives ic_jy and false gives
                // ic_sy2.
                ivSy.setImageResource(R.mipmap.ic_jy);
            } else {
                ivSy.setImageResource(R.mipmap.ic_sy2);
            }
        } else if (view.getId() == R.id.dubbing_back) {
            finish();
        }
    }


    /**
     * Player callbacks that drive the UI. isPlay is the only state they share with onClick.
     */
    private MediaPlayerUtils.Listener listener = new MediaPlayerUtils.Listener() {
        @Override
        public void onStart() {
            //开始
            isPlay = true;
            ivPlay.setImageResource(R.mipmap.ic_zt);
            // The background image covers the surface only while nothing is playing. onStop shows
            // it again.
            ivBg.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onStop() {
            // Resets the label and the bar, so the next tap starts again from zero.
            isPlay = false;
            tvTime.setText("00:00 / " + allTime);
            progressBar.setProgress(0);
            ivPlay.setImageResource(R.mipmap.ic_bf);
            ivBg.setVisibility(View.VISIBLE);
        }

        @Override
        public void onErr() {

        }

        @Override
        public void onSeek(int currentPosition, int duration) {
            // Position updates are ignored unless playback is running, for example after onStop.
            if (isPlay) {
                // A duration of -1 is treated as unknown and shows zero progress. Otherwise
                // integer math gives the percentage: position 30000 of duration 120000 gives
                // 3000000 / 120000 = 25.
                if (duration != -1) {
                    tvTime.setText(MyTime.formatTimeInterval(currentPosition) + " / " + allTime);
                    progressBar.setProgress(currentPosition * 100 / duration);
                } else {
                    tvTime.setText("00:00 / " + allTime);
                    progressBar.setProgress(0);
                }
            }
        }

        /**
         * @param isPause true:为 暂停
         */
        @Override
        public void onPause(boolean isPause) {
            if (isPause) {
                ivPlay.setImageResource(R.mipmap.ic_bf);
            } else {
                //播放
                ivPlay.setImageResource(R.mipmap.ic_zt);
            }
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. EventBus rejects registering the same
        // subscriber twice, so these two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the static entity keeps a later launch from reusing this item; a recreated
        // screen still needs it. Stopping the shared player ends any playback that is still
        // running.
        if (!isChangingConfigurations()) {
            itemData = null;
        }
        MediaPlayerUtils.getInstance().stop();
    }

    /**
     * Delivered on the main thread. Only type CALL_Collection_SleepReward is handled, and its data
     * must be a SleepRewardEntity, which shadows the static field here. Its selection state is sent
     * as "1" or "0", with "3" as the second argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity entity) {
        if (entity.getType() == AppMyEventType.CALL_Collection_SleepReward) {
            //选中、取消
            SleepRewardEntity itemData = (SleepRewardEntity) entity.getData();
            mPresenter.collectionSave(itemData.getId(), "3", itemData.isBaseSelect() ? "1" : "0");

        }
    }

}
