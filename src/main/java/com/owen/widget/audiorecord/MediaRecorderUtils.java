/*
 * Records microphone audio to an AAC file through one shared MediaRecorder, serialised by a
 * private lock. A caller passes a Listener to start; the private myListener wraps it, adding a
 * start timestamp, a 500 ms elapsed-time tick on the main thread and cleanup when the take ends.
 * Every end path, whether stop, cancel, a failed start or a recorder error, goes through stop,
 * which releases the recorder, sends onStop and detaches the caller's listener. Error paths send
 * onErr first, so a listener can tell a failed take from a finished one. Starting a new take first
 * ends any take still running.
 */
package com.owen.widget.audiorecord;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XFileUtil;

import java.io.File;

public class MediaRecorderUtils {

    /**
     * Guards the recorder, listener and path; Java monitors are reentrant, so stop can be called
     * from methods already holding it.
     */
    private Object lock = new Object();
    private MediaRecorder mediaRecorder;
    private String dir;
    private Listener listener;
    /**
     * Ticks run on the main thread, so onTime callbacks may touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    /**
     * True only between a successful start and the next stop; it gates the ticks and
     * getVoiceLevel.
     */
    private boolean isPrepared;
    private String currentFilePath;

    private static MediaRecorderUtils audioInstance;

    /**
     * Whichever overload runs first picks the root directory; later calls return that same
     * instance whatever arguments they pass.
     */
    public static MediaRecorderUtils getInstance(Context context) {
        if (audioInstance == null) {
            synchronized (MediaRecorderUtils.class) {
                if (audioInstance == null) {
                    audioInstance = new MediaRecorderUtils("/sdcard/");
                }
            }
        }
        return audioInstance;
    }

    public static MediaRecorderUtils getInstance(Context context, String path) {
        if (audioInstance == null) {
            synchronized (MediaRecorderUtils.class) {
                if (audioInstance == null) {
                    audioInstance = new MediaRecorderUtils("/sdcard/Android/data/" + context.getPackageName() + "/cache");
                }
            }
        }
        return audioInstance;
    }

    /**
     * A plain file with the folder's name is removed so the folder can be created in its place.
     */
    private MediaRecorderUtils(String rootPath) {
        File dirFile = new File(rootPath, "MediaRecorderUtils");
        if (dirFile.isFile()) {
            dirFile.delete();
        }
        dirFile.mkdirs();
        dir = dirFile.getAbsolutePath();
    }

    public void start(Listener listener) {
        synchronized (lock) {
            // Ends a take still running, telling its old listener onErr and onStop before this
            // listener replaces it.
            stopFirst();
            this.listener = listener;
            try {
                isPrepared = false;
                File dir = new File(this.dir);
                if (dir.isFile()) {
                    dir.delete();
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                mediaRecorder = new MediaRecorder();
                // The output path comes from XFileUtil, not from dir.
                currentFilePath = XFileUtil.createRecorderFileInBox();
                LogUtil.i("path2: " + currentFilePath);
                mediaRecorder.setOutputFile(currentFilePath);
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // AAC in an ADTS stream at 128 kbps and 44.1 kHz; setOutputFormat must come before
                // the encoder settings, and prepare before start.
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                ////设置最大音频比特率
                mediaRecorder.setAudioEncodingBitRate(128 * 1000);
                ////Mic的大声采样率
                mediaRecorder.setAudioSamplingRate(44100);
                mediaRecorder.setOnErrorListener(onErrorListener);
                mediaRecorder.setOnInfoListener(onInfoListener);
                mediaRecorder.prepare();
                mediaRecorder.start();
                isPrepared = true;
                // Sets startTime, notifies the listener and posts the first tick.
                myListener.onStart();
            } catch (Exception e) {
                isPrepared = false;
                // The listener gets onErr, then stop releases the recorder and sends onStop, so
                // the caller sees error then stop.
                myListener.onErr();
                stop();
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (mediaRecorder != null) {
                try {
                    // Callbacks are cleared first so no error or info event reaches this object
                    // during teardown.
                    mediaRecorder.setOnErrorListener(null);
                    mediaRecorder.setOnInfoListener(null);
                    mediaRecorder.setPreviewDisplay(null);
                    mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Release runs in its own try so the recorder is freed even if stop threw, for
                // example when stopped right after starting.
                try {
                    mediaRecorder.release();
                    mediaRecorder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sent even when no recorder exists, so onDestroy on an idle view still reaches any
            // attached listener.
            myListener.onStop();
        }
    }

    public void cancel() {
        synchronized (lock) {
            // onErr comes first so the listener marks the take as failed before stop sends onStop;
            // the file is then deleted.
            myListener.onErr();
            stop();
            if (currentFilePath != null) {
                File file = new File(currentFilePath);
                file.delete();
                currentFilePath = null;
            }
        }
    }

    /**
     * Does nothing when no take is running; the old path is forgotten but its file is not deleted.
     */
    private void stopFirst() {
        synchronized (lock) {
            if (isPrepared) {
                myListener.onErr();
                stop();
                currentFilePath = null;
            }
        }
    }

    /**
     * Lets a different listener end someone else's take; passing the current listener does
     * nothing.
     */
    public void notifyOtherCancel(Listener listener) {
        synchronized (lock) {
            if (this.listener != listener) {
                stopFirst();
            }
        }
    }

    public String getCurrentPath() {
        synchronized (lock) {
            return currentFilePath;
        }
    }

    private MediaRecorder.OnErrorListener onErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            synchronized (lock) {
                myListener.onErr();
                stop();
            }
        }
    };
    private MediaRecorder.OnInfoListener onInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {

        }
    };

    private Listener myListener = new Listener() {
        @Override
        public void onStart() {
            startTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStart();
            }
            handler.post(runnable_time);
        }

        @Override
        public void onErr() {
            handler.removeCallbacks(runnable_time);
            if (listener != null) {
                listener.onErr();
            }
        }

        @Override
        public void onStop() {
            isPrepared = false;
            handler.removeCallbacks(runnable_time);
            if (listener != null) {
                listener.onStop();
                // After one onStop the listener is dropped, so later stops notify nobody until the
                // next start.
                listener = null;
            }
        }

        @Override
        public void onTime(long time) {
            // Reposts itself every 500 ms until isPrepared turns false or stop removes the
            // callback.
            if (listener != null && isPrepared) {
                listener.onTime(time);
                handler.postDelayed(runnable_time, 500);
            }
        }
    };

    private Runnable runnable_time = new Runnable() {
        @Override
        public void run() {
            try {
                if (isPrepared) {
                    myListener.onTime(System.currentTimeMillis() - startTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private String generateFileName() {
        return System.currentTimeMillis() + ".aac";
    }

    /**
     * Maps the peak amplitude since the last call into 1..maxLevel, for example maxLevel 7 and
     * amplitude 16384 give 7*16384/32768+1 = 4; idle or on failure it returns 1.
     */
    public int getVoiceLevel(int maxLevel) {
        synchronized (lock) {
            if (isPrepared) {
                try {
                    return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 1;
        }
    }

    /**
     * onTime always runs on the main thread; the other callbacks run on whichever thread triggers
     * them.
     */
    public interface Listener {
        void onStart();

        void onErr();

        void onTime(long mms);

        void onStop();
    }
}
