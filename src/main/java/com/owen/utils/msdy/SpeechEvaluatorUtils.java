/*
 * Scores a queue of recorded dubbing items one after another with a SpeechEvaluator and reports
 * their average. The constructor copies the items and uses the given dialog, or a loading dialog
 * when none is given. start configures the evaluator and shows the dialog, then evaluating hands
 * the head item's text and recorded audio to the evaluator. Each final result or error goes through
 * next, which on the UI thread removes the head item, records its score string and evaluates the
 * next item. When the queue is empty, the scores are averaged and passed to Listener.OnEnd.
 */
package com.owen.utils.msdy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.msdy.base.utils.AppThreadUtils;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.NumberUtils;
import com.owen.R;
import com.owen.model.DubbingItemEntity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 说明:科大讯飞评测
 */

public class SpeechEvaluatorUtils {

    private Context context;
    private Listener listener;
    private Dialog dialog;
    private List<DubbingItemEntity>list;
    private List<String>listTemp=new ArrayList<>();

    public SpeechEvaluatorUtils(Context context, List<DubbingItemEntity> list,Dialog dialog) {
        this.context = context;
        // Copying the list means that removing scored items in next never alters the caller's
        // list.
        this.list = new ArrayList<>();
        this.list.addAll(list);
        this.dialog=dialog;
        // start and evaluating use the dialog without a null check, so a loading dialog fills in
        // when none is given.
        if(dialog==null)this.dialog= DialogUtils.getLoadingDialog(context,"提交打分中...");
    }

    private SpeechEvaluator mIse;
    private void setParams() {
        // A new evaluator is created on every start, and the settings below apply to every item
        // scored in that run.
        mIse = SpeechEvaluator.createEvaluator(context, null);// 创建评测对象
        // 设置评测语言
        mIse.setParameter("language", "en_us");
        // 设置需要评测的类型
        mIse.setParameter("category", "read_sentence");
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", "5000");
        mIse.setParameter("vad_eos", "1800");
        mIse.setParameter("speech_timeout", "-1");
        // 设置结果等级
        mIse.setParameter("result_level", "complete");
        // The items' recordings are handed to the evaluator through writeAudio in evaluating,
        // instead of it recording from the microphone.
        mIse.setParameter("audio_source", "-1");
    }
    public void start(){
        setParams();
        //设置音频文件格式
        mIse.setParameter("audio_format", "aac");
        // Dismissing first and then showing restarts a dialog that was already visible. evaluating
        // continues only while the dialog is showing.
        if(dialog.isShowing())dialog.dismiss();
        dialog.show();
        evaluating();
    }
    private EvaluatorListener evaluatorListener=new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
            // Only the last result chunk is parsed for the score; earlier chunks are ignored.
            if(isLast){
                String total_score=parse(evaluatorResult.getResultString());
                Log.e("MSDY","当前项分数:"+total_score);
                next(total_score);
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            Log.e("MSDY","打分异常:"+speechError.toString());
            // A failed item is recorded as score "0", so one error lowers the average instead of
            // stopping the run.
            next("0");
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };
    private void next(final String total_score){
        // Removing the head and recording its score together keeps list.size()+listTemp.size()
        // equal to the original item count, which the progress text relies on.
        AppThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.remove(0);
                listTemp.add(total_score);
                evaluating();
            }
        });
    }
    private void evaluating(){
        // OnEnd is reached only if the dialog is still showing, so dismissing the dialog
        // suppresses the final report.
        if(EmptyUtils.isEmpty(list)){
            if(dialog.isShowing()){
                dialog.dismiss();
                if(listener!=null){
                    double total_score=0;
                    for (int i = 0; i < listTemp.size(); i++) {
                        String temp=listTemp.get(i);
                        // Each stored score string is converted with 0 passed as the fallback.
                        // Example: "3.2", "0" and "4.1" sum to 7.3, which divided by 3 gives about
                        // 2.43.
                        total_score+= NumberUtils.getDoubleFromString(temp,0);
                    }
                    if(listTemp.size()>0)total_score/=listTemp.size();
                    Log.e("MSDY","总分数:"+total_score);
                    listener.OnEnd(total_score);
                }
            }
            return;
        }
        // A dismissed dialog halts the run here, and the remaining items are not scored.
        if(!dialog.isShowing())return;
        TextView tv_content=dialog.findViewById(R.id.tv_content);
        // Example: with 5 items and 2 already scored, list holds 3, so the text shows 3/5.
        tv_content.setText("提交打分中...\n"+(listTemp.size()+1)+"/"+(list.size()+listTemp.size()));
        DubbingItemEntity e=list.get(0);
        // The head item is removed only in next, so it stays at index 0 until its result or error
        // arrives.
        mIse.startEvaluating(e.getText(), null, evaluatorListener);
        byte[] bytes = FileIOUtils.readFile2BytesByStream(e.getDubbingPath());
        if (bytes != null) {
            mIse.writeAudio(bytes, 0, bytes.length);
        }
        mIse.stopEvaluating();
    }

    /**
     * Streams the result XML and returns the total_score attribute of the first read_chapter start
     * tag. It returns null for empty input, when no such tag exists, or when parsing throws.
     */
    public static String parse(String xml) {
        if(TextUtils.isEmpty(xml))return null;
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(new ByteArrayInputStream(xml.getBytes()),"utf-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT){
                switch (event){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = pullParser.getName();
                        if ("read_chapter".equals(name)){
                            return pullParser.getAttributeValue(null,"total_score");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = pullParser.getName();
                        if ("FinalResult".equals(name)){
                        }
                        break;
                }
                event =pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public SpeechEvaluatorUtils setListener(Listener listener){
        this.listener=listener;
        return this;
    }

    public interface Listener{
        void OnEnd(double total_score);
    }
}
