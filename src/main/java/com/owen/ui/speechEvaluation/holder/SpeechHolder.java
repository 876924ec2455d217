/*
 * Renders one speech-practice item in a recycler list and drives its play, record, score and
 * favourite actions. SpeechHolder holds the id and collect flag shared by every row and creates a
 * ViewHolder for each row. The ViewHolder binds an item entity and routes clicks three ways: to
 * playback through MediaPlayerUtils, to a recorded evaluation through SpeechEvaluationISEUtils, or
 * to a collection request through Api. Listener callbacks write scores and play state back into
 * the item, then post an EventBus event with code CALL_Refresh_Speech_List rather than redrawing
 * the row directly. Recording copies the row's SeekBar and VoiceLineView into outer fields that the
 * evaluator listener later updates.
 */
package com.owen.ui.speechEvaluation.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.msdy.base.utils.AppThreadUtils;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.NumberUtils;
import com.msdy.base.utils.listener.RunnablePack;
import com.owen.Api;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.model.SpeechEvaluationEntity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.SpeechEvaluationISEUtils;
import com.owen.utils.msdy.SpeechEvaluationTTSUtils;
import com.owen.utils.msdy.SpeechEvaluatorUtils;
import com.owen.widget.audioplay.MediaPlayerUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpeechHolder extends IViewHolder {
    /**
     * Sent as by_id in the collection request; it is empty until setId is called.
     */
    private String id = "";
    /**
     * The value "2" shows every row as collected; any other value shows the unselected icon.
     */
    private String collect = "1";

    /**
     * Because this field lives on the outer holder, the value applies to all rows created by it.
     */
    public void setId(String id){
        this.id = id;
    }

    public void setCollect(String collect){
        this.collect = collect;
    }
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_speech;
    }

    public class ViewHolder extends XViewHolder<SpeechEvaluationEntity.SpeechEvaluationItemEntity> {
        VoiceLineView voicLine;
        protected TextView tvContent;
        protected ImageView ivSc;
        protected ImageView ivYy;
        protected ImageView ivPlay;
        protected TextView tvFen;
        protected RelativeLayout rlFen;
        protected RelativeLayout rlBottom;
        protected RelativeLayout layout;

        protected SeekBar seekBar;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            voicLine = (VoiceLineView) view.findViewById(R.id.voicLine);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            ivSc = (ImageView) view.findViewById(R.id.iv_sc);
            ivYy = (ImageView) view.findViewById(R.id.iv_yy);
            ivPlay = (ImageView) view.findViewById(R.id.iv_play);
            tvFen = (TextView) view.findViewById(R.id.tv_fen);
            rlFen = (RelativeLayout) view.findViewById(R.id.rl_fen);
            rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            ivSc.setOnClickListener(this);
            ivPlay.setOnClickListener(this);
            ivYy.setOnClickListener(this);
            rlFen.setOnClickListener(this);
        }

        @Override
        protected void onBindData(SpeechEvaluationEntity.SpeechEvaluationItemEntity speechEvaluationItemEntity) {
            // A null item leaves the views showing whatever they held before.
            if(speechEvaluationItemEntity != null){
                // The item at adapter position 0 is also kept in the outer
                // speechEvaluationItemEntity field.
                if(getAdapterPosition() == 0){
                    SpeechHolder.this.speechEvaluationItemEntity = speechEvaluationItemEntity;
                }
                // Only the selected item shows the bottom panel; onClick's last branch keeps at
                // most one item selected.
                if(speechEvaluationItemEntity.isBaseSelect()){
                    rlBottom.setVisibility(View.VISIBLE);
                }else{
                    rlBottom.setVisibility(View.GONE);
                }
                // The icon follows the shared collect flag, not the item's own isSc value.
                ivSc.setImageResource(TextUtils.equals("2",collect)? R.mipmap.ic_xin_sc_selected : R.mipmap.ic_xin_unsc);
                ivYy.setVisibility(View.VISIBLE);
                rlFen.setVisibility(View.VISIBLE);
                // An unscored item shows "0".
                tvFen.setText(TextUtils.isEmpty(speechEvaluationItemEntity.getTotal_score()) ? "0" : speechEvaluationItemEntity.getTotal_score());
                tvContent.setText(speechEvaluationItemEntity.getWord());
                if (speechEvaluationItemEntity.isPlayIng()) {
                    ivPlay.setImageResource(R.mipmap.ic_bf_s);
                } else {
                    ivPlay.setImageResource(R.mipmap.ic_zt_unbf);
                }
            }


        }

        /**
         * Stops any current playback and destroys the evaluator first, so listening and recording
         * never run together. A non-empty audio path is preferred; otherwise the audio file is
         * played.
         */
        private void playMedia(){
            MediaPlayerUtils.getInstance().stop();
            SpeechEvaluationISEUtils.getInstance().destroy();
            if(TextUtils.isEmpty(itemData.getAudioPath())){
                MediaPlayerUtils.getInstance().play(itemData.getAudioFile(), new Listener().setItemData(itemData));
            }else{
                LogUtil.i("--------- audioPath: "+ itemData.getAudioPath());
                MediaPlayerUtils.getInstance().play(itemData.getAudioPath(), new Listener().setItemData(itemData));
            }

        }
        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            if (v.getId() == R.id.iv_sc) {
                // The shared collect flag, the item's isSc, the icon and the request's value toggle
                // on each click.
                itemData.setSc(!TextUtils.equals("2", collect));
                collect = itemData.isSc() ? "2" : "1";
                ivSc.setImageResource(itemData.isSc() ? R.mipmap.ic_xin_sc_selected : R.mipmap.ic_xin_unsc);
                collectionSave(id, "2",itemData.isSc()? "1" : "0" );
            } else if (v.getId() == R.id.iv_play) {
                playMedia();
            } else if (v.getId() == R.id.iv_yy) {
                recoding();
            } else if (v.getId() == R.id.rl_fen) {
                // Plays the recording saved by recoding; nothing happens if this item has never
                // been recorded.
                if(!TextUtils.isEmpty(itemData.getFileName())){
                    MediaPlayerUtils.getInstance().play(itemData.getFileName(),null);
                }
            }  else{
                // Clears selection on every item in data section 0, then flips this item's own
                // previous state. Tapping a selected row leaves none selected; tapping an
                // unselected row selects only it and starts playback.
                boolean baseSelect = itemData.isBaseSelect();
                List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> data = adapter.getData(0);
                if(!EmptyUtils.isEmpty(data)){
                    for(SpeechEvaluationEntity.SpeechEvaluationItemEntity itemEntity : data){
                        itemEntity.setBaseSelect(false);
                    }
                }
                itemData.setBaseSelect(!baseSelect);
                refresh();
                if(itemData.isBaseSelect()){
                    playMedia();
                }

            }
        }

        public void recoding() {
            // The evaluator listener draws volume into mvoicLine, so only the row that recorded
            // most recently shows the volume line.
            mSeekBar = seekBar;
            mvoicLine = voicLine;
            mvoicLine.setVisibility(View.VISIBLE);
            MediaPlayerUtils.getInstance().stop();
            SpeechEvaluationTTSUtils.getInstance().destroy();
            XToastUtil.showToast("请开始朗读");
            // Setting "0" makes the score non-empty, so the auto-record checks in the playback and
            // synthesis listeners will not start another recording for this item.
            itemData.setTotal_score("0");
            rlFen.setVisibility(View.VISIBLE);
            String fileName = "";
            // For an audio file ".../lesson/apple.mp3", audioName is "apple" and the recording
            // goes to the cache directory under "owen/speech/apple.wav". With no audio file,
            // fileName stays empty and the item's stored file name is not updated.
            if(!TextUtils.isEmpty(itemData.getAudioFile())){
                String audioName = itemData.getAudioFile().substring(itemData.getAudioFile().lastIndexOf("/")+1,itemData.getAudioFile().lastIndexOf("."));
                fileName = mContext.getCacheDir() + "/owen/speech/"+audioName+".wav";
                itemData.setFileName(fileName);
            }
            SpeechEvaluationISEUtils.getInstance().startEvaluation(mContext, itemData.getWord(), fileName, mEvaluatorListener);
            refresh();
        }

        /**
         * Posts event CALL_Refresh_Speech_List instead of redrawing the row itself.
         */
        private void refresh() {
            MyEventEntity myEventEntity = new MyEventEntity(AppMyEventType.CALL_Refresh_Speech_List);
            EventBus.getDefault().post(myEventEntity);
        }

        /**
         * Does nothing when mContext is null. Otherwise it shows a wait dialog during the request,
         * then toasts the server message on success or the exception message on failure.
         */
        public void collectionSave(String by_id, String type, String val) {
            if(mContext != null) {
                BaseApi.request(BaseApi.createApi(Api.class).collectionSave(by_id, type, val), new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        if(mContext != null) {
                            XToastUtil.showToast(entity.getMessage());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(mContext != null) {
                            XToastUtil.showToast(e.getMessage());
                        }
                    }
                }, DialogUtils.getWait(mContext));
            }
        }


        // 语音评测监听接口
        private EvaluatorListener mEvaluatorListener = new SpeechEvaluationISEUtils.EvaluatorListenerPack() {
            // The evaluator callbacks below update whichever row last called recoding.
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                super.onVolumeChanged(volume, data);
                mvoicLine.setVolume(volume);
                mvoicLine.run();
            }

            @Override
            public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
                // Partial results are ignored; only the final result is parsed for a score.
                if (isLast) {
                    mvoicLine.setVisibility(View.INVISIBLE);
                    String score = SpeechEvaluatorUtils.parse(evaluatorResult.getResultString());
                    Log.e("MSDY", "当前项分数:" + score);
                    next(score);
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // A failed evaluation scores 0, so the row still updates.
                next("0");
            }

            private void next(String score) {
                // The parsed score is multiplied by 20 and truncated, with 0 as the fallback
                // argument for an unparseable string. For example, "4.3" becomes 86 and "abc"
                // becomes 0.
                itemData.setTotal_score((int)(NumberUtils.getDoubleFromString(score, 0) * 20)+"");
                refresh();
            }
        };

        /*
         * 合成监听器。
         */
        private SynthesizerListener mTtsListener = new SpeechEvaluationTTSUtils.SynthesizerListenerPack() {

            // Colours the characters from beginPos up to endPos red, extending endPos by one when
            // it is still inside the word. For "hello" with beginPos 1 and endPos 2, the end
            // becomes 3 and "el" turns red. Any exception, such as an out-of-range span, restores
            // the plain word.
            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                if(tvContent != null) {
                    try {
                        String word = itemData.getWord();
                        endPos = endPos < word.length() ? endPos + 1 : endPos;
                        SpannableStringBuilder style = new SpannableStringBuilder(word);
                        Log.e("MSDY", "beginPos = " + beginPos + "  endPos = " + endPos);
                        style.setSpan(new ForegroundColorSpan(Color.RED), beginPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvContent.setText(style);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvContent.setText(itemData.getWord());
                    }
                }
            }

            @Override
            public void onCompleted(SpeechError error) {
                // After a synthesis with no error, the highlight is cleared and the item is marked
                // as played. If the item has no score yet, recording starts automatically.
                if (error == null) {
                    tvContent.setText(itemData.getWord());
                    ivYy.setVisibility(View.VISIBLE);
                    itemData.setPlay(true);
                    if (TextUtils.isEmpty(itemData.getTotal_score())) {
                        recoding();
                    }
                }
            }
        };

        /**
         * A new instance is made for each playback, holding the item that was playing and whether
         * an error was reported.
         */
        private class Listener extends MediaPlayerUtils.ListenerPack {
            private SpeechEvaluationEntity.SpeechEvaluationItemEntity itemData;
            private boolean isErr;

            public Listener setItemData(SpeechEvaluationEntity.SpeechEvaluationItemEntity itemData) {
                this.itemData = itemData;
                return this;
            }

            @Override
            public void onStart() {
                // The error flag is reset at each start, so an error from an earlier playback does
                // not suppress this playback's post-play steps.
                isErr = false;
                itemData.setPlayIng(true);
                ivPlay.setImageResource(R.mipmap.ic_bf_s);
            }

            @Override
            public void onSeek(int progress, int duration) {
            }

            @Override
            public void onErr() {
                // Marking the error makes the following onStop skip the auto-record steps.
                isErr = true;
            }

            @Override
            public void onStop() {
                itemData.setPlayIng(false);
                ivPlay.setImageResource(R.mipmap.ic_zt_unbf);
                // The flag is set right after the first handling, so a repeated onStop for the
                // same playback does not run these steps again.
                if (!isErr) {
                    isErr = true;
                    itemData.setPlay(true);
                    // A row rebound to another item meanwhile keeps its views and is not recorded.
                    if (itemData != ViewHolder.this.itemData) {
                        return;
                    }
                    tvContent.setText(itemData.getWord());
                    ivYy.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(itemData.getTotal_score())) {
                        // recoding changes views and starts the evaluator, so it is posted through
                        // runOnUiThread.
                        AppThreadUtils.getInstance().runOnUiThread(new RunnablePack() {
                            @Override
                            public void work() {
                                recoding();
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Set by recoding; the outer holder keeps only the most recent row's SeekBar.
     */
    private SeekBar mSeekBar;
    /**
     * Set by recoding and read by mEvaluatorListener; it stays null until a row records, and
     * onVolumeChanged and onResult dereference it.
     */
    private VoiceLineView mvoicLine;
    /**
     * Holds the item at adapter position 0 as of the last time that position was bound.
     */
    SpeechEvaluationEntity.SpeechEvaluationItemEntity speechEvaluationItemEntity;
}
