/*
 * Synthesizes the whole text into one WAV file in the app cache, showing a non-cancelable loading
 * dialog until it is done. The constructor creates the synthesizer right away. onInit records in
 * init whether initialization worked and always calls create, which either starts synthesis or
 * ends the job. destroy reports init through Listener.OnExit, together with savePath.
 */
package com.owen.utils.msdy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.msdy.base.utils.AppThreadUtils;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.listener.RunnablePack;

import java.io.File;

/**
 * 说明:科大讯飞合成工具类
 */
@Deprecated
public class SpeechSynthesizerUtils {

    private String    mEngineType = "cloud";// 引擎类型

    private SpeechSynthesizer      mTts;//合成对象.

    private String voicer = "xiaoyan";// 默认发音人

    private Context context;
    private String text;

    private Listener listener;

    private Dialog dialog;
    private String savePath;

    public SpeechSynthesizerUtils(Context context,String text, Listener listener) {
        this.context = context;
        this.text=text;
        this.listener=listener;
        File f=new File(context.getCacheDir(),"SpeechSynthesizerUtils");
        if(f.isFile())f.delete();
        f.mkdirs();
        // Every instance writes to this same path in the cache directory.
        savePath=f.getAbsolutePath()+"/tts.wav";
        dialog= DialogUtils.getLoad(context);
        // The dialog is not cancelable, so the user cannot dismiss it while synthesis runs; only
        // destroy closes it.
        dialog.setCancelable(false);
        dialog.show();
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(this.context, mTtsInitListener);
    }
    private void setParam() {
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", voicer);
            //设置合成语速
            mTts.setParameter("speed", "50");
            //设置合成音调
            mTts.setParameter("pitch", "50");
            //设置合成音量
            mTts.setParameter("volume", "50");
        }else {
            mTts.setParameter("engine_type", "local");
            mTts.setParameter("voice_name", "");
        }

        // 设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");
        // 设置音频格式和保存路径
        mTts.setParameter("audio_format", "wav");
        mTts.setParameter("tts_audio_path", savePath);
    }
    private void create(){
        // If init failed, create ends the job at once, and OnExit reports false.
        if(!init){
            destroy();
            return;
        }
        setParam();
        int code = mTts.synthesizeToUri(text, savePath, mTtsListener);
        // A nonzero code means synthesis did not start. Clearing init makes OnExit report failure.
        if (code != 0) {
            init=false;
            destroy();
        }
    }
    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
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
        public void onBufferProgress(int percent, int beginPos, int endPos,String info) {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError error) {
            Log.e("MSDY","合成结束");
            init = error == null;
            destroy();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };
    private boolean callBack=false;
    /**
     * Runs at most once per instance: callBack is tested and set under lock. Dismissing the
     * dialog, releasing the synthesizer and calling OnExit then happen on the UI thread.
     */
    private void destroy(){
        synchronized (lock) {
            if(callBack)return;
            callBack=true;
        }
        AppThreadUtils.getInstance().runOnUiThread(new RunnablePack() {
            @Override
            public void work(){
                dialog.dismiss();
                if(mTts!=null){
                    mTts.stopSpeaking();
                    // 退出时释放连接
                    mTts.destroy();
                }
                if(listener!=null)listener.OnExit(init,savePath);
            }
        });
    }

    /**
     * Like the listener fields, lock is set by its initializer before the constructor body runs,
     * so it is ready even if callbacks arrive quickly.
     */
    private Object lock = new Object();

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.e("MSDY", "InitListener init() code = " + code);
            if (code != 0) {
               init=false;
                Log.e("MSDY","初始化失败,错误码："+code);
            } else {
                init=true;
            }
            // create is called on both outcomes; it checks init itself and ends the job on
            // failure.
            create();
        }
    };
    private boolean init=false;
    public interface Listener{
        void OnExit(boolean b,String savePath);
    }
}
