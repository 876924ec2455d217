/*
 * Wraps an iFlytek SpeechEvaluator that records the user reading an English sentence and scores
 * it. The evaluator is created with the object; ise sets every parameter afresh and starts a take
 * for the given text. Each take is saved as a WAV file named after the caller's key (for example
 * "read_12" becomes <cache>/ise/read_12.wav), so every item keeps its own recording and
 * getRecondPath returns the file of the latest take. getmIse exposes the evaluator so callers can
 * check or stop a running take.
 */
package com.owen.utils;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechEvaluator;

import java.io.File;

public class IseUtils {
    private static final String TAG = "ise";
    private final Context context;
    private final SpeechEvaluator mIse;
    /**
     * Path of the latest take; null before the first ise call.
     */
    private String recordPath;

    public IseUtils(Context context) {
        this.context = context;
        mIse = SpeechEvaluator.createEvaluator(context, mInitListener);
    }

    private final InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
        }
    };

    public SpeechEvaluator getmIse() {
        return mIse;
    }

    /**
     * Starts recording and scoring text; key names the saved recording.
     */
    public void ise(String text, String key, EvaluatorListener listener) {
        File dir = new File(context.getCacheDir(), "ise");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recordPath = new File(dir, key + ".wav").getAbsolutePath();
        setParam();
        int code = mIse.startEvaluating(text, null, listener);
        Log.d(TAG, "startEvaluating code = " + code);
    }

    public String getRecondPath() {
        return recordPath;
    }

    private void setParam() {
        mIse.setParameter("params", null);
        // 英文句子评测
        mIse.setParameter("language", "en_us");
        mIse.setParameter("category", "read_sentence");
        mIse.setParameter("text_encoding", "utf-8");
        // 前端点超时：5 秒不说话结束；后端点：停顿 1.8 秒结束
        mIse.setParameter("vad_bos", "5000");
        mIse.setParameter("vad_eos", "1800");
        mIse.setParameter("speech_timeout", "-1");
        mIse.setParameter("result_level", "complete");
        mIse.setParameter("audio_format", "wav");
        mIse.setParameter("ise_audio_path", recordPath);
    }
}
