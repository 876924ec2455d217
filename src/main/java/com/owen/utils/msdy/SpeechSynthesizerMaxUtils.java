/*
 * Synthesizes a long text into one audio file. The text is split with MyString.SplitByCount at a
 * count of 1000, each piece is synthesized to its own temp file, and PcmUtils combines the files
 * into savePath. The constructor shows a loading dialog and cleans the text. A background thread
 * then looks up a cached file by the text's MD5 and finishes at once on a hit. Otherwise the
 * pieces are queued on the UI thread and the synthesizer is created; onInit calls create, and each
 * onCompleted removes the finished piece, records its file and starts the next. destroy runs once:
 * it dismisses the dialog, releases the synthesizer and calls Listener.OnExit.
 */
package com.owen.utils.msdy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.msdy.base.utils.AppThreadUtils;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.MyString;
import com.msdy.base.utils.YStringUtils;
import com.msdy.base.utils.dbCache.DBFileCacheEntity;
import com.msdy.base.utils.dbCache.YDBFileCacheUtils;
import com.msdy.base.utils.listener.RunnablePack;
import com.owen.R;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 说明:科大讯飞合成超一千个文字工具类
 */

public class SpeechSynthesizerMaxUtils {

    private String    mEngineType = "cloud";// 引擎类型

    private SpeechSynthesizer      mTts;//合成对象.

    private String voicer = "xiaoyan";// 默认发音人

    /**
     * Used both as the audio_format parameter and as the file extension, so the two always agree.
     */
    private String fileSuffix="pcm";
    // 待合成文本列表和已合成文件列表
    private List<String> textList = new LinkedList<String>();
    /**
     * Holds the paths of pieces already synthesized, in order. textList holds the pieces still to
     * do, so the two sizes always sum to the piece count.
     */
    private List<String> fileList = new LinkedList<String>();

    private Context context;
    private String srcText;
    private String srcTextMD5;

    private Listener listener;

    private Dialog dialog;
    private String savePath;
    private String dir;
    private String savePathTemp;

    public SpeechSynthesizerMaxUtils(Context context,String text, Listener listener) {
        this.context = context;
        this.listener=listener;
        // A plain file with the directory's name is deleted first so that mkdirs can create the
        // directory.
        File cache=new File(context.getCacheDir(),"SpeechSynthesizerUtils");
        if(cache.isFile())cache.delete();
        cache.mkdirs();
        dir=cache.getAbsolutePath();
        // Path of the final combined file. On a cache hit, it is replaced with the cached file's
        // path.
        savePath=dir+"/tts."+fileSuffix;
        dialog= DialogUtils.getLoadingDialog(context,"加载资源中...");
        // Dismissing the dialog from anywhere ends the whole job through destroy. create and
        // onCompleted also stop once the dialog is hidden.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                destroy();
            }
        });
        dialog.show();
        textList.clear();
        fileList.clear();
        srcText=text;
        // The text is cleaned before hashing, so the cache key depends on the cleaned text, not
        // the raw input.
        srcText=MyString.replaceAll_HtmlToSql(srcText);
        srcText=YStringUtils.getHtmlString(srcText);
        new Thread(){
            @Override
            public void run() {
                srcTextMD5=MyString.MD5Encode(srcText);
                DBFileCacheEntity t=YDBFileCacheUtils.getExistDBFileCacheEntity(srcTextMD5);
                // On a cache hit, both flags are set so OnExit reports success with the cached
                // path. No synthesizer is created, so destroy finds mTts null.
                if(t!=null){
                    success=true;
                    initSpeechSynthesizer=true;
                    savePath=t.getFilePath();
                    destroy();
                    return;
                }
                // Splitting and creating the synthesizer are posted to the UI thread, where create
                // and the callbacks also touch textList and the dialog.
                AppThreadUtils.getInstance().runOnUiThread(new RunnablePack() {
                    @Override
                    public void work(){
                        synchronized (lock) {
                            if(callBack)return;
                        }
                        String[] textCount=MyString.SplitByCount(srcText,1000);
                        if(!EmptyUtils.isEmpty(textCount)){
                            textList.addAll(Arrays.asList(textCount));
                        }
                        // 初始化合成对象
                        mTts = SpeechSynthesizer.createSynthesizer(SpeechSynthesizerMaxUtils.this.context, mTtsInitListener);
                    }
                });
            }
        }.start();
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
        mTts.setParameter("audio_format", fileSuffix);
        mTts.setParameter("tts_audio_path", savePathTemp);
    }
    private void create(){
        if(!dialog.isShowing())return;
        TextView tv_content=dialog.findViewById(R.id.tv_content);
        // Example: with 4 pieces and 1 done, fileList holds 1 and textList holds 3, so the text
        // shows 2/4.
        tv_content.setText("加载资源中...\n"+(fileList.size()+1)+"/"+(fileList.size()+ textList.size()));
        // A fresh timestamped name for each piece keeps the files in fileList apart. It must be
        // set before setParam, which passes it as tts_audio_path.
        savePathTemp=dir+"/tts"+System.currentTimeMillis()+"."+fileSuffix;
        setParam();
        int code =mTts.synthesizeToUri(textList.get(0), savePathTemp, mTtsListener);
        // A nonzero start code ends the job with success still false, so OnExit reports failure.
        if (code != 0) {
            Log.e("MSDY", "语音合成失败,错误码: " + code);
            destroy();
        }
    }
    /**
     * 合成回调监听。
     */
    private boolean success=false;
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
            // Completions that arrive after the dialog is dismissed are dropped, because destroy
            // has already been triggered.
            if(!dialog.isShowing())return;
            if(error==null){
                // Only an error-free completion advances the queue. savePathTemp still names the
                // piece just finished, because create has not run again yet.
                textList.remove(0);
                fileList.add(savePathTemp);
                if(textList.size()>0){
                    create();
                    return;
                }
                // 全部分段合成完成后合并为一个文件
                new PcmUtils(fileList,savePath, new PcmUtils.Listener() {
                    @Override
                    public void OnExit(boolean b) {
                        success=b;
                        if(success)YDBFileCacheUtils.insert(srcTextMD5,savePath);
                        destroy();
                    }
                });
            }else{
                destroy();
            }
        }
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };
    private boolean callBack=false;
    private boolean initSpeechSynthesizer=false;
    /**
     * The callBack flag is tested and set under lock, so this body runs once even though it is
     * reached from the background thread, init failure, synthesis errors and the dismiss listener.
     * The dismiss inside the posted work calls destroy again, which then returns at once.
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
                // Success requires both a ready synthesizer (or a cache hit) and a successful
                // merge. savePath is passed even when the job fails.
                if(listener!=null)listener.OnExit(initSpeechSynthesizer&&success,savePath);
            }
        });
    }

    private Object lock = new Object();

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.e("MSDY", "InitListener initSpeechSynthesizer() code = " + code);
            // An init failure ends the job. On success, create starts the first piece.
            if (code != 0) {
                initSpeechSynthesizer=false;
                Log.e("MSDY","初始化失败,错误码："+code);
                destroy();
            } else {
                // 初始化成功，开始合成
                initSpeechSynthesizer=true;
                create();
            }
        }
    };
    public interface Listener{
        void OnExit(boolean success,String savePath);
    }
}
