/*
 * A process-wide singleton that records from the microphone and scores English sentence reading
 * with the iFlytek evaluator. Each startEvaluation destroys the previous evaluator under a lock,
 * then creates a new one, applies setParam and starts evaluating with the caller's listener. The
 * recording goes to a fixed cache path unless a file name was given. That name is kept in a field
 * and is not cleared by the three-argument overload, so it stays in effect for later calls.
 */
package com.owen.utils.msdy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;

/**
 * 语音评测工具类
 */
public class SpeechEvaluationISEUtils {

    private SpeechEvaluator mIse;
    private static SpeechEvaluationISEUtils instance = new SpeechEvaluationISEUtils();
    private String wordGrammar;
    private EvaluatorListener evaluatorListener;
    private Context context;
    /**
     * Guards creation and destruction of mIse; Java monitors are reentrant, so destroy() can be
     * called while the lock is already held.
     */
    private Object lock = new Object();
    private String fileName = "";

    private SpeechEvaluationISEUtils() {
    }

    public static SpeechEvaluationISEUtils getInstance() {
        return instance;
    }


    /**
     * 开始录音
     */
    public void startEvaluation(Context context, String text, EvaluatorListener evaluatorListener) {
        synchronized (lock) {
            // Any running session is stopped and released before a new one replaces it.
            destroy();
            this.context = context;
            // For example, "apple" becomes "[word]\r\napple". startEvaluating itself is given the
            // plain text; wordGrammar is read only by mTtsInitListener.
            this.wordGrammar = "[word]\r\n" + text;
            this.evaluatorListener = evaluatorListener;
            mIse = SpeechEvaluator.createEvaluator(context, null);
            setParam();
            int result = mIse.startEvaluating(text, null, evaluatorListener);
            Log.e("MSDY", "启动code:" + result);
        }
    }

    /**
     * 开始录音
     */
    public void startEvaluation(Context context, String text, String fileName, EvaluatorListener evaluatorListener) {
        synchronized (lock) {
            destroy();
            this.context = context;
            this.wordGrammar = "[word]\r\n" + text;
            this.evaluatorListener = evaluatorListener;
            // Stored for later calls as well; setParam uses it to override the default recording
            // path.
            this.fileName = fileName;
            mIse = SpeechEvaluator.createEvaluator(context, null);
            setParam();
            int result = mIse.startEvaluating(text, null, evaluatorListener);
            Log.e("MSDY", "启动code:" + result);
        }
    }

    /**
     * Stops before destroying, so an active session is ended first. The method does nothing when
     * no evaluator exists.
     */
    public void destroy() {
        synchronized (lock) {
            if (mIse != null) {
                mIse.stopEvaluating();
                mIse.destroy();
                mIse = null;
            }
        }
    }

    private void setParam() {
        //设置评测语言
        mIse.setParameter("language", "en_us");
        //设置评测题型（词：word,句：sentence,段：text）
        mIse.setParameter("category", "read_sentence");
        //设置字符编码格式
        mIse.setParameter("text_encoding", "utf-8");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIse.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIse.setParameter("vad_eos", "1800");
        // 设置评测时长（毫秒）：var=［-1，[6000,180000]］，-1代表在mic_timeout指定的时长内采集音频， [6000,180000]代表采集的时长，范围为 [6000,180000]，单位：毫秒。vad_bos和vad_eos将在open_mic=true时不起作用。
        mIse.setParameter("speech_timeout", " -1");
        //设置结果等级(Entirety,功能中需要输出单词得分，音素得分时使用)
        mIse.setParameter("result_level", "complete");
        //设置音频保存路径，设置路径为sd卡可写路径，录音文件名(如：test.wav),若无此参数，则不保存录音。
        mIse.setParameter("audio_format", "wav");
        mIse.setParameter("ise_audio_path", getRecondPath());
        // The default path is set first and then replaced whenever a file name has been stored.
        if (!TextUtils.isEmpty(fileName)) {
            mIse.setParameter("ise_audio_path", fileName);
        }
    }

    /***
     * 自己录音的路径
     */
    public String getRecondPath() {
        // Needs context to be set, so it works only after a startEvaluation call; it yields <cache
        // dir>/owen/speech/temp.wav.
        return context.getCacheDir() + "/owen/speech" + "/temp.wav";
    }


    /**
     * A no-op implementation of every callback, so callers override only the ones they need.
     */
    public static class EvaluatorListenerPack implements EvaluatorListener {

        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean b) {

        }

        @Override
        public void onError(SpeechError speechError) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }
    }

    /**
     * On a zero init code it reapplies the parameters and starts evaluating the wordGrammar text
     * with the stored listener. This relies on mIse and evaluatorListener already being set.
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.e("MSDY", "InitListener init() code = " + code);
            // 0 表示初始化成功
            if (code == 0) {
                setParam();
                int result = mIse.startEvaluating(wordGrammar, null, evaluatorListener);
                Log.e("MSDY", "启动code:" + result);
            }
        }
    };


}
