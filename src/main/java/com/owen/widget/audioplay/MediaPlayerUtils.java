/*
 * Holds one player for the whole process that plays an audio file or network stream, with an
 * optional surface for video. play releases any current player, keeps one caller Listener and
 * prepares asynchronously. Every player event goes through myListener, which forwards it to that
 * Listener and runs a 100 ms main-thread poll reporting position and length while playing. stop
 * always sends the current Listener onStop and forgets it, so starting a new source notifies the
 * previous caller first. Public operations take ob_lock before touching mediaPlayer.
 */
package com.owen.widget.audioplay;

import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * 播放音频 文件或网络
 */
public class MediaPlayerUtils {

    private static final MediaPlayerUtils instance = new MediaPlayerUtils();

    private MediaPlayerUtils() {
    }

    public static MediaPlayerUtils getInstance() {
        return MediaPlayerUtils.instance;
    }

    private MediaPlayer mediaPlayer;


    public void play(String pathOrUrl, Listener listener) {
        play(pathOrUrl, listener, null);
    }

    public void play(String pathOrUrl, Listener listener, SurfaceHolder holder) {
        synchronized (ob_lock) {
            // Runs before the new listener is stored, so the previous caller, not the new one,
            // receives onStop.
            stop();

            if (TextUtils.isEmpty(pathOrUrl)) {
                return;
            }

            this.listener = listener;
            try {
                mediaPlayer = new MediaPlayer();
                // Each new player starts at full volume (set just below), so mute is reset to
                // match.
                mute = false;
                prepared = false;
                mediaPlayer.setOnPreparedListener(onPreparedListener);
                mediaPlayer.setOnErrorListener(onErrorListener);
                mediaPlayer.setVolume(1, 1);
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                    @Override
                    public void onTimedText(MediaPlayer mp, TimedText text) {
                        Log.e("MSDY", "TimedText:" + text.getText());
                    }
                });
                mediaPlayer.setDataSource(pathOrUrl);
                if (holder != null){
                    mediaPlayer.setDisplay(holder);
                }
                mediaPlayer.prepareAsync();    // 准备完成自动执行MediaPlayer.OnPreparedListener

            } catch (Exception e) {
                Log.e("MSDY", "播放错误", e);
                // Sends the error to the newly stored listener; the stop that follows then sends
                // it onStop and clears it.
                myListener.onErr();
                stop();
            }
        }

    }

    /**
     * Only attaches a surface to an existing player; a null holder or no current player leaves
     * everything unchanged.
     */
    public void updateDisplay(SurfaceHolder holder){
        synchronized (ob_lock) {
            try {
                if (mediaPlayer != null) {
                    if (holder != null){
                        mediaPlayer.setDisplay(holder);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    private Object ob_lock = new Object();

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            synchronized (ob_lock) {
                try {
                    // onStart runs before start so the listener and the first poll tick are set up
                    // first; the poll reports only once isPlaying is true.
                    prepared = true;
                    myListener.onStart();
                    mp.start();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.e("MSDY", "播放完成");
            // stop takes ob_lock itself; completion cancels the poll and sends the listener
            // onStop.
            stop();
        }
    };

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            synchronized (ob_lock) {
                myListener.onErr();
                Log.e("MSDY", "播放错误,what:" + what + ",extra:" + extra);
                stop();
            }
            // Returning true keeps MediaPlayer from also calling onCompletion, since stop has
            // already run.
            return true;
        }
    };


    public boolean isMute() {
        return mute;
    }

    /**
     * Returns the new mute state, or false when no player is loaded; starting unmuted, one call
     * sets the volume to 0,0 and returns true.
     */
    public boolean changeMute() {
        synchronized (ob_lock) {
            if (mediaPlayer == null) {
                return false;
            }
            try {
                if (mute) {
                    mediaPlayer.setVolume(1, 1);
                } else {
                    mediaPlayer.setVolume(0, 0);
                }
                mute = !mute;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return mute;
        }
    }

    /**
     * Decides by asking the player: pausing sends onPause(true); resuming sends onPause(false) and
     * onStart, which restarts the position poll that ended while isPlaying was false.
     */
    public void changePause() {
        synchronized (ob_lock) {
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        myListener.onPause(true);
                        mediaPlayer.pause();
                    } else if (prepared) {
                        myListener.onPause(false);
                        myListener.onStart();
                        mediaPlayer.start();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void seekTo(int msec) {
        synchronized (ob_lock) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(msec);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void stop() {
        synchronized (ob_lock) {
            // Sent even when no player exists, so the stored listener is always dropped after this
            // call.
            myListener.onStop();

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
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts only through myListener.onSeek, so the loop ends when the player is gone or not
     * playing, or when the listener has been cleared.
     */
    private Runnable runnable_time = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        myListener.onSeek(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Listener listener;

    private boolean mute = false;

    private boolean prepared = false;

    /**
     * Wraps the caller's listener so each event also starts or cancels the poll under ob_lock; the
     * handler uses the main looper, so poll-driven callbacks reach the caller on the main thread.
     */
    private Listener myListener = new ListenerPack() {
        @Override
        public void onStart() {
            synchronized (ob_lock) {
                if (listener != null) {
                    listener.onStart();
                }
                handler.removeCallbacks(runnable_time);
                handler.postDelayed(runnable_time, 100);
            }
        }

        @Override
        public void onStop() {
            synchronized (ob_lock) {
                handler.removeCallbacks(runnable_time);

                if (listener != null) {
                    listener.onStop();
                    listener = null;
                }
            }
        }

        @Override
        public void onErr() {
            synchronized (ob_lock) {
                handler.removeCallbacks(runnable_time);

                if (listener != null) {
                    listener.onErr();
                }
            }
        }

        @Override
        public void onSeek(int currentPosition, int duration) {
            synchronized (ob_lock) {
                if (listener != null) {
                    // Reads position and length again from the player instead of using the
                    // arguments, then schedules the next tick 100 ms later.
                    listener.onSeek(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    handler.postDelayed(runnable_time, 100);
                }
            }
        }

        @Override
        public void onPause(boolean isPause) {
            synchronized (ob_lock) {
                if (listener != null) {
                    listener.onPause(isPause);
                }
            }
        }
    };


    public interface Listener {
        public void onStart();

        public void onStop();

        public void onErr();

        public void onSeek(int currentPosition, int duration);

        public void onPause(boolean isPause);
    }


    /**
     * Gives onPause an empty default, so subclasses need not implement it.
     */
    public static abstract class ListenerPack implements Listener {

        @Override
        public void onPause(boolean b) {

        }
    }
}
