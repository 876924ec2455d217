/*
 * Recording control of one dubbing line: a record button (iv_recording), a progress bar with the
 * line's length, and a button that plays the user's own recording once there is one. The host
 * gives the line's start time and length in milliseconds and any earlier recording path.
 *
 * Recording goes through the shared MediaRecorderUtils. When a take starts, event
 * CALL_Refresh_Dubbing_Recorder_Start asks the dubbing screen to play the video muted from the
 * line's start, so the user speaks over the pictures; the take stops by itself after the line's
 * length plus half a second, or on a second tap, and event CALL_Refresh_Dubbing_Recorder_Stop
 * pauses the video again. A take that ends without error becomes the line's recording and is
 * reported through OnAudioRecordPathListener.onChange. Playing the recording posts
 * CALL_Refresh_Dubbing_Play_Start (muted video from the line's start) and
 * CALL_Refresh_Dubbing_Play_Stop when playback ends. A take another row cancels
 * (MediaRecorderUtils.notifyOtherCancel) ends like a failed take and keeps the old path.
 */
package com.owen.widget.dubbingItem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.msdy.base.utils.MyTime;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.audioplay.MediaPlayerUtils;
import com.owen.widget.audiorecord.MediaRecorderUtils;

import org.greenrobot.eventbus.EventBus;

public class DubbingItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Extra recording time after the line's length, so the last word is not cut off.
     */
    private static final int TAIL_MS = 500;

    private ImageView ivRecording;
    private ImageView ivPlay;
    private ProgressBar progressBar;
    private TextView tvTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorderUtils recorder;

    private int startTime;
    private int duration;
    private String audioRecordPath;
    private OnAudioRecordPathListener onAudioRecordPathListener;
    private boolean recording;
    private boolean recorderErr;
    private boolean playing;

    public interface OnAudioRecordPathListener {
        void onChange(String path);
    }

    public DubbingItemView(Context context) {
        this(context, null);
    }

    public DubbingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.gen_view_dubbing_item, this, true);
        ivRecording = findViewById(R.id.iv_recording);
        ivPlay = findViewById(R.id.gen_dubbing_play);
        progressBar = findViewById(R.id.gen_dubbing_progress);
        tvTime = findViewById(R.id.gen_dubbing_time);
        ivRecording.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        recorder = MediaRecorderUtils.getInstance(context, "");
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        tvTime.setText(MyTime.formatTimeInterval(Math.max(0, duration)));
    }

    /**
     * Shows the play button only when there is a recording.
     */
    public void setAudioRecordPath(String path) {
        this.audioRecordPath = path;
        ivPlay.setVisibility(TextUtils.isEmpty(path) ? INVISIBLE : VISIBLE);
        progressBar.setProgress(TextUtils.isEmpty(path) ? 0 : 100);
    }

    public void setOnAudioRecordPathListener(OnAudioRecordPathListener listener) {
        this.onAudioRecordPathListener = listener;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        if (v.getId() == R.id.iv_recording) {
            if (recording) {
                recorder.stop();
            } else {
                MediaPlayerUtils.getInstance().stop();
                recorder.start(recorderListener);
            }
        } else if (v.getId() == R.id.gen_dubbing_play) {
            if (playing) {
                MediaPlayerUtils.getInstance().stop();
            } else if (!TextUtils.isEmpty(audioRecordPath)) {
                recorder.notifyOtherCancel(null);
                post(AppMyEventType.CALL_Refresh_Dubbing_Play_Start, true);
                // Set before play so that a failure to start still pauses the video again.
                playing = true;
                MediaPlayerUtils.getInstance().play(audioRecordPath, playListener);
            }
        }
    }

    private void post(int type, boolean withTimes) {
        MyEventEntity event = new MyEventEntity(type);
        if (withTimes) {
            event.setDataList(startTime, duration);
        }
        EventBus.getDefault().post(event);
    }

    private final Runnable autoStop = () -> {
        if (recording) {
            recorder.stop();
        }
    };

    private final MediaRecorderUtils.Listener recorderListener = new MediaRecorderUtils.Listener() {
        @Override
        public void onStart() {
            recording = true;
            recorderErr = false;
            handler.post(() -> {
                ivRecording.setImageResource(android.R.drawable.ic_media_pause);
                progressBar.setProgress(0);
                post(AppMyEventType.CALL_Refresh_Dubbing_Recorder_Start, true);
                handler.postDelayed(autoStop, Math.max(0, duration) + TAIL_MS);
            });
        }

        @Override
        public void onErr() {
            recorderErr = true;
        }

        @Override
        public void onTime(long mms) {
            if (duration > 0) {
                progressBar.setProgress((int) Math.min(100, mms * 100 / duration));
            }
            tvTime.setText(MyTime.formatTimeInterval(mms));
        }

        @Override
        public void onStop() {
            recording = false;
            final boolean failed = recorderErr;
            final String path = recorder.getCurrentPath();
            handler.post(() -> {
                handler.removeCallbacks(autoStop);
                ivRecording.setImageResource(android.R.drawable.ic_btn_speak_now);
                tvTime.setText(MyTime.formatTimeInterval(Math.max(0, duration)));
                post(AppMyEventType.CALL_Refresh_Dubbing_Recorder_Stop, false);
                if (!failed && !TextUtils.isEmpty(path)) {
                    setAudioRecordPath(path);
                    if (onAudioRecordPathListener != null) {
                        onAudioRecordPathListener.onChange(path);
                    }
                } else {
                    setAudioRecordPath(audioRecordPath);
                }
            });
        }
    };

    /**
     * Player callbacks may arrive off the main thread, so view changes are posted.
     */
    private final MediaPlayerUtils.Listener playListener = new MediaPlayerUtils.ListenerPack() {
        @Override
        public void onStart() {
            handler.post(() -> ivPlay.setImageResource(android.R.drawable.ic_media_pause));
        }

        @Override
        public void onSeek(int currentPosition, int length) {
            if (length > 0) {
                handler.post(() -> progressBar.setProgress(currentPosition * 100 / length));
            }
        }

        @Override
        public void onErr() {
            endPlayback();
        }

        @Override
        public void onStop() {
            endPlayback();
        }
    };

    /**
     * Runs once per playback, whether it ended, was stopped or failed.
     */
    private void endPlayback() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.post(() -> {
            ivPlay.setImageResource(android.R.drawable.ic_media_play);
            progressBar.setProgress(100);
            post(AppMyEventType.CALL_Refresh_Dubbing_Play_Stop, false);
        });
    }
}
