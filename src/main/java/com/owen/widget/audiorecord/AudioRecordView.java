/*
 * Wraps a record-then-play audio widget around the shared MediaRecorderUtils singleton and the
 * MediaPlayerUtils player. The integer step drives which panel is visible: 0 shows only the add
 * button, 1 the recording panel with a running timer, and 2 the playback panel with the delete
 * button. Clicks only issue commands; state changes happen in the recorder and player callbacks,
 * so the UI follows what the recorder actually reports. After a take stops without error, the file
 * path is read back from the recorder and its length fetched for the end label. The host must call
 * onDestroy to stop playback and any running take.
 */
package com.owen.widget.audiorecord;

import java.io.File;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.msdy.base.utils.MyTime;
import com.msdy.base.utils.YScreenUtils;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.audioplay.MediaPlayerTimeUtils;
import com.owen.widget.audioplay.MediaPlayerUtils;

public class AudioRecordView extends LinearLayout implements View.OnClickListener{
    protected float mDensity;
    protected float mScaledDensity;
    /**
     * 屏幕宽度
     */
    public int screenWidth;
    /**
     * 屏幕高度
     */
    public int screenHeight;

    private Context context;
    protected ImageView ivAddRecord;
    protected ImageView ivCancel;
    protected TextView tvTime;
    protected TextView tvOk;
    protected LinearLayout llRecording;
    protected ImageView ivPlay;
    protected TextView tvTimeStart;
    protected SeekBar seekBar;
    protected TextView tvTimeEnd;
    protected LinearLayout llPlay;
    protected ImageView ivDelRecord;

    /**
     * Only initState and the recorder callbacks change this, so the visible panels always match
     * it; isNext and getStep expose it to the host.
     */
    private int step;
    /**
     * Set only by the player's onStart and onStop callbacks; decides whether the play button stops
     * or starts playback.
     */
    private boolean isPlay;
    /**
     * Filled from the recorder when a take ends without error, and kept until the take is deleted
     * or the next successful take replaces it.
     */
    private String pathOrUrl;
    private MediaPlayerTimeUtils mediaPlayerTimeUtils;
    private MediaRecorderUtils mediaRecorderUtils;
    /**
     * Milliseconds, first set from the file-length lookup and then overwritten by the player's max
     * while playing; onStop shows it on the end label.
     */
    private int duration;

    public AudioRecordView(Context context) {
        this(context, null);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        DisplayMetrics dm = YScreenUtils.getShowDisplayMetrics(context);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mDensity = dm.density;
        mScaledDensity = dm.scaledDensity;
        // Falls back to 960 when the metrics report no width.
        if (screenWidth <= 0) {
            screenWidth = 960;
        }
        // Inflated without a parent, so the layout root's own layout params are ignored and
        // addView gives it default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.view_audio_record, null);
        addView(view);
        initView(view);
        // Every instance of this view shares one recorder; starting a take here ends any take
        // another listener had running.
        mediaRecorderUtils = MediaRecorderUtils.getInstance(context);
        mediaPlayerTimeUtils = new MediaPlayerTimeUtils();
    }

    private void initView(View view) {
        ivAddRecord = (ImageView) view.findViewById(R.id.iv_add_record);
        ivAddRecord.setOnClickListener(this);
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        llRecording = (LinearLayout) view.findViewById(R.id.ll_Recording);
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        tvTimeStart = (TextView) view.findViewById(R.id.tv_time_start);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        tvTimeEnd = (TextView) view.findViewById(R.id.tv_time_end);
        llPlay = (LinearLayout) view.findViewById(R.id.ll_play);
        ivDelRecord = (ImageView) view.findViewById(R.id.iv_del_record);
        ivDelRecord.setOnClickListener(this);

        // The bar only displays progress as a percentage from 0 to 100; the user cannot drag it.
        seekBar.setEnabled(false);
        seekBar.setMax(100);
        seekBar.setProgress(0);
        // 默认状态
        step = 0;
        initState();
    }

    /*设置状态*/
    private void initState(){
        // INVISIBLE rather than GONE keeps the space of the hidden panels, so the widget's size
        // stays the same across steps; any other step value leaves visibility unchanged.
        switch (step) {
            case 0:
                ivAddRecord.setVisibility(VISIBLE);
                llRecording.setVisibility(INVISIBLE);
                llPlay.setVisibility(INVISIBLE);
                ivDelRecord.setVisibility(INVISIBLE);
                break;
            case 1:
                ivAddRecord.setVisibility(INVISIBLE);
                llRecording.setVisibility(VISIBLE);
                llPlay.setVisibility(INVISIBLE);
                ivDelRecord.setVisibility(INVISIBLE);
                break;
            case 2:
                ivAddRecord.setVisibility(INVISIBLE);
                llRecording.setVisibility(INVISIBLE);
                llPlay.setVisibility(VISIBLE);
                ivDelRecord.setVisibility(VISIBLE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        if (v.getId() == R.id.iv_add_record) { // 开始录音
            // The step stays at 0 here; listener_recorder.onStart moves it to 1 only if the
            // recorder actually started.
            mediaRecorderUtils.start(listener_recorder);
        } else if (v.getId() == R.id.iv_cancel) { // 取消
            // The recorder reports onErr before onStop, so onStop sees recorderErr and returns to
            // step 0; the recorder also deletes the file.
            mediaRecorderUtils.cancel();
        } else if (v.getId() == R.id.tv_ok) { // 录音完成
            // With no error flagged, the resulting onStop moves to step 2 and loads the new file.
            mediaRecorderUtils.stop();
        } else if (v.getId() == R.id.iv_del_record) { // 删除录音
            // 默认状态
            step = 0;
            initState();
            // Playback of the removed take is stopped so the player's onStop resets the bar and
            // labels.
            if (isPlay) {
                MediaPlayerUtils.getInstance().stop();
            }
            if (!TextUtils.isEmpty(pathOrUrl)) {
                new File(pathOrUrl).delete();
            }
            pathOrUrl = null;
            duration = 0;
        } else if (v.getId() == R.id.iv_play) { // 播放、暂停
            if (isPlay) { // 停止播放
                MediaPlayerUtils.getInstance().stop();
            } else if (!TextUtils.isEmpty(pathOrUrl)) {// 开始播放
                MediaPlayerUtils.getInstance().play(pathOrUrl, listener);
            }
        }
    }

    /*录音 接口*/
    private MediaRecorderUtils.Listener listener_recorder = new MediaRecorderUtils.Listener() {

        @Override
        public void onStart() {
            // Cleared on every new take so an earlier failure does not send a good take back to
            // step 0.
            recorderErr = false;
            step = 1;
            initState();
            tvTime.setText("00:00");
        }

        @Override
        public void onErr() {
            // Only flags the error; the step change waits for onStop, which the recorder always
            // sends after onErr on cancel, failure to start, or a recorder error.
            recorderErr = true;
        }

        @Override
        public void onStop() {
            if (!recorderErr) {
                step = 2;
                initState();
                pathOrUrl = mediaRecorderUtils.getCurrentPath();
                // The length arrives later through listener_time and fills the end label.
                mediaPlayerTimeUtils.getTime(pathOrUrl, listener_time);
            } else {
                step = 0;
                initState();
            }
        }

        @Override
        public void onTime(long time) {
            // Time is milliseconds since the take began, delivered about every 500 ms.
            if (time > 0) {
                tvTime.setText(MyTime.formatTimeInterval(time));
            } else {
                tvTime.setText("00:00");
            }
        }
    };

    private boolean recorderErr;

    /*获取录音时间*/
    private MediaPlayerTimeUtils.Listener listener_time = new MediaPlayerTimeUtils.Listener() {
        @Override
        public void onDuration(int mms) {
            // Any exception from formatting or setting the label is ignored, leaving duration
            // already set.
            try {
                duration = mms;
                tvTimeEnd.setText(MyTime.formatTimeInterval(mms));
            } catch (Exception e) {
            }
        }
    };

    /*播放/暂停 监听*/
    private MediaPlayerUtils.Listener listener = new MediaPlayerUtils.Listener() {

        @Override
        public void onStart() {
            isPlay = true;
        }

        @Override
        public void onPause(boolean isPause) {

        }

        @Override
        public void onSeek(int mms, int max) {
            // Ticks arriving after playback stopped are ignored, so they cannot overwrite the
            // reset labels.
            if (isPlay) {
                if (max != -1) {
                    duration = max;
                    tvTimeStart.setText(MyTime.formatTimeInterval(mms));
                    // The position becomes a whole percentage, for example 1500 ms of 6000 ms
                    // gives 150000 / 6000 = 25.
                    seekBar.setProgress(mms * 100 / max);
                } else {
                    tvTimeStart.setText("00:00");
                }
            }
        }

        @Override
        public void onStop() {
            isPlay = false;
            seekBar.setProgress(0);
            tvTimeStart.setText("00:00");
            // Restores the total length on the end label after a stop.
            tvTimeEnd.setText(MyTime.formatTimeInterval(duration));
        }

        @Override
        public void onErr() {

        }
    };

    public void onDestroy() {
        if (isPlay) {
            MediaPlayerUtils.getInstance().stop();
        }
        // Always called, even when idle; the recorder then notifies any listener still attached
        // and detaches it.
        mediaRecorderUtils.stop();
    }

    public String getAudioRecordPath(){
        return pathOrUrl;
    }

    /**
     * False only while a take is being recorded.
     */
    public boolean isNext(){
        return step != 1;
    }

    public int getStep() {
        return step;
    }

    public int getDuration() {
        return duration;
    }
}
