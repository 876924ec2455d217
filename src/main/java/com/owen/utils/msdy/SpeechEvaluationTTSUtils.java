/*
 * Speaks a short text aloud through one shared SpeechSynthesizer, for score feedback.
 * startSpeaking tears down any earlier synthesizer under a lock, stores the context, text and
 * caller's listener, and creates a new synthesizer. The SDK then calls mTtsInitListener, which
 * applies setParam and starts speaking the stored text. Each call overwrites the stored fields, so
 * only the most recent request is spoken. SynthesizerListenerPack gives callers an empty listener
 * to override, and its onEvent only logs the raw audio buffer event.
 */
package com.owen.utils.msdy;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 打分用语音合成工具
 */
public class SpeechEvaluationTTSUtils {

    private String    mEngineType = "cloud";// 引擎类型

    private SpeechSynthesizer      mTts;//合成对象.

    private String voicer = "vimary";// 默认发音人

    private Context context;
    private String text;
    private SynthesizerListener mTtsListener;

    /**
     * Eagerly created single instance. The private constructor leaves getInstance as the only way
     * to obtain it, so every caller shares mTts and the stored request.
     */
    private static SpeechEvaluationTTSUtils instance = new SpeechEvaluationTTSUtils();
    private SpeechEvaluationTTSUtils(){

    }

    public static SpeechEvaluationTTSUtils getInstance() {
        return instance;
    }

    private Object lock = new Object();
    /**
     * Holding lock while destroying and recreating keeps a second call from interleaving with the
     * first. The new synthesizer does not speak here; it waits for onInit.
     */
    public void startSpeaking(Context context,String text,SynthesizerListener mTtsListener){
        synchronized (lock) {
            destroy();
            this.context=context.getApplicationContext();
            this.text=text;
            this.mTtsListener=mTtsListener;
            mTts = SpeechSynthesizer.createSynthesizer(this.context, mTtsInitListener);
        }
    }
    /**
     * The null check makes repeated calls harmless. Clearing mTts afterwards lets startSpeaking
     * and later destroy calls see that nothing is active.
     */
    public void destroy(){
        synchronized (lock) {
            if(mTts!=null){
                mTts.stopSpeaking();
                // 退出时释放连接
                mTts.destroy();
                mTts = null ;
            }
            mTtsListener = null;
            text = null;
        }
    }

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.e("MSDY", "InitListener init() code = " + code);
            // Only a zero init code leads to speech. Any other code is just logged, so the
            // caller's listener never hears about that request.
            if (code == 0 && mTts != null) {
                // 设置参数
                setParam();
                // mTts, text and mTtsListener are read at callback time, so they hold whatever the
                // latest startSpeaking stored.
                int result =mTts.startSpeaking(text,mTtsListener);
                Log.e("MSDY","启动code:"+result);
            }
        }
    };

    private void setParam() {
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            // 设置返回音频数据
            mTts.setParameter("tts_data_notify", "1");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", voicer);
            //设置合成语速
            mTts.setParameter("speed", "50");
            //设置合成音调
            mTts.setParameter("pitch", "50");
            //设置合成音量
            mTts.setParameter("volume", "50");
        } else {
            mTts.setParameter("engine_type", "local");
            mTts.setParameter("voice_name", "");
        }
        // 设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");
        // 设置音频格式和保存路径
        mTts.setParameter("audio_format", "pcm");
        // Every request writes its audio to this same fixed path under the app cache directory.
        mTts.setParameter("tts_audio_path", context.getCacheDir()+"/msc/tts.pcm");
    }

    /**
     * Base listener with empty callbacks, so callers can override only what they need. onEvent
     * logs the buffer reference, not its contents.
     */
    public static class SynthesizerListenerPack implements  SynthesizerListener {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {

        }

        @Override
        public void onEvent(int eventType, int i1, int i2, Bundle bundle) {
            // 合成音频数据回调（需在合成参数中设置tts_data_notify为1）
            if (21001 == eventType) {
                //获取合成音频数据
                byte[]bufbytes=bundle.getByteArray("buffer");
                Log.e("MscSpeechLog", "buf is =" + bufbytes);
            }
        }
    }
}
