/*
 * Finds an audio source's total length by preparing a throwaway MediaPlayer, reporting getDuration
 * once to the caller's listener, and then releasing the player. getTime and the prepared,
 * completion and error callbacks all end in stop under ob_lock. So each instance holds at most one
 * probe, and a new request discards the old probe and its listener.
 */
package com.owen.widget.audioplay;

import android.media.MediaPlayer;
import android.media.TimedText;
import android.text.TextUtils;
import android.util.Log;

/**
 * 获取音频的总时长
 */
public class MediaPlayerTimeUtils {
    private MediaPlayer mediaPlayer;

    private Listener listener;

    public void getTime(String pathOrUrl, Listener listener) {
        synchronized (ob_lock) {
            // Clears the previous probe and its listener first, so only the newest request is
            // answered.
            stop();

            if (TextUtils.isEmpty(pathOrUrl)) {
                return;
            }

            this.listener = listener;
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(onPreparedListener);
                mediaPlayer.setOnErrorListener(onErrorListener);
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                    @Override
                    public void onTimedText(MediaPlayer mp, TimedText text) {
                        Log.e("MSDY", "TimedText:" + text.getText());
                    }
                });
                mediaPlayer.setDataSource(pathOrUrl);
                mediaPlayer.prepareAsync();    // 准备完成自动执行MediaPlayer.OnPreparedListener

            } catch (Exception e) {
                Log.e("MSDY", "播放错误", e);
                // Because stop clears the listener, a failed setup gives the caller no onDuration
                // at all rather than an error value.
                stop();
            }
        }

    }

    /**
     * Also called from getTime and the callbacks while they already hold ob_lock; Java monitors
     * are reentrant, so this does not deadlock.
     */
    private void stop() {
        synchronized (ob_lock) {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("MSDY", "停止:", e);
                }
                mediaPlayer = null;
            }

            listener = null;
        }

    }

    private Object ob_lock = new Object();

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            synchronized (ob_lock) {
                try {
                    if (listener != null) {
                        // getDuration is in milliseconds; an exception thrown by the listener is
                        // caught so that the release below still runs.
                        listener.onDuration(mp.getDuration());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The probe is released as soon as the length is read; it is never started.
                stop();
            }
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.e("MSDY", "播放完成");
            synchronized (ob_lock) {
                stop();
            }
        }
    };

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e("MSDY", "播放错误,what:" + what + ",extra:" + extra);
            synchronized (ob_lock) {
                stop();
            }
            // Returning true marks the error as handled, which keeps MediaPlayer from also calling
            // the completion callback.
            return true;
        }
    };

    public interface Listener {
        public void onDuration(int duration);
    }
}
