/*
 * Wraps an iFlytek SpeechSynthesizer that reads aloud the text of a bound TextView. The
 * constructor creates the synthesizer with a logging init listener and keeps the caller's
 * SynthesizerListener for playback callbacks. setTextView must be called before ttl, because ttl
 * rebuilds every synthesis parameter and then speaks the view's current text. getmTts exposes the
 * synthesizer for direct control.
 */
package com.owen.utils;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class TTSUtils {
    private Context context;
    private SpeechSynthesizer mTts;
    private SynthesizerListener mTtsListener;

    /**
     * Chooses the branch in setParam: "cloud" applies voicer, speed, pitch and volume, and any
     * other value selects the local engine with an empty voice.
     */
    private String mEngineType = "cloud";
    private String voicer =  "vimary";//音色

    private TextView mTvContent;
    final String TAG = "tts";

    public TTSUtils(Context context, SynthesizerListener synthesizerListener){
        this.context = context;
        this.mTtsListener = synthesizerListener;
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
    }

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Only logs the init result code; nothing else depends on it in this class.
            Log.d(TAG, "InitListener init() code = " + code);

        }
    };

    public SpeechSynthesizer getmTts() {
        return mTts;
    }

    /**
     * 开始ttl
     */
    public void ttl(){
        // 设置参数
        setParam();
        //合成
        mTts.startSpeaking(mTvContent.getText().toString(), mTtsListener);
    }

    /**
     * 参数设置
     */
    private void setParam(){
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if(mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("tts_data_notify", "1");
            //设置合成语音名称
            mTts.setParameter("voice_name", voicer);
            //设置合成语速
            mTts.setParameter("speed", "50");
            //设置合成音调
            mTts.setParameter("pitch", "50");
            //设置合成音量
            mTts.setParameter("volume", "50");
        }else
        {
            mTts.setParameter("engine_type", "local");
            // 设置本地合成发音人为空
            mTts.setParameter("voice_name","");

        }

        // 设置播放器音频流类型
        mTts.setParameter("stream_type","3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");
        // The pcm format matches the .pcm extension of the tts_audio_path file set next, which
        // sits under an msc folder in the app cache directory.
        mTts.setParameter("audio_format","pcm");

        //指定文件保存路径
        mTts.setParameter("tts_audio_path", context.getCacheDir() + "/msc/tts.pcm");
    }

    /**
     * Only a reference is kept and the text is read when ttl runs, so edits made to the view
     * before then change what is spoken.
     */
    public void setTextView(TextView mTvContent){
        this.mTvContent = mTvContent;
    }
}
