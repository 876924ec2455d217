/*
 * Shows one read-aloud evaluation item per row: the word, a play button for its reference audio, a
 * record button and the score. Tapping a row expands its bottom panel and collapses all others.
 * When the reference audio played through MediaPlayerUtils ends normally and the item has no score
 * yet, recording starts automatically through SpeechEvaluationISEUtils. The evaluator listener
 * turns the final result into an integer score on the item. Each state change refreshes the whole
 * adapter, so onBindData is the single place that maps item flags to views. The id and collect
 * fields sit on the outer holder and are shared by all its rows.
 */
package com.owen.ui.my.myCollection.holder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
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
import com.owen.model.SpeechEvaluationEntity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.SpeechEvaluationISEUtils;
import com.owen.utils.msdy.SpeechEvaluationTTSUtils;
import com.owen.utils.msdy.SpeechEvaluatorUtils;
import com.owen.widget.audioplay.MediaPlayerUtils;

import java.util.List;

/**
 * 功能：朗读评测
 */
public class SpeechCollectHolder extends IViewHolder {
    /**
     * Holder-wide id sent with every favourite request from any row; the row item's own fields are
     * not used for it.
     */
    private String id="";
    /**
     * "2" makes bound rows show the favourited icon; any other value shows the unfavourited one.
     */
    private String collect="1";
    public void setId(String id) {
        this.id = id;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_speech;
    }

    public class ViewHolder extends XViewHolder<SpeechEvaluationEntity.SpeechEvaluationItemEntity> {
        protected ImageView ivSc;
        protected TextView tvContent;
        protected ImageView ivYy;
        protected ImageView ivPlay;
        protected TextView tvFen;
        protected RelativeLayout rlFen;
        protected RelativeLayout rlBottom;
        protected RelativeLayout layout;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View mRootView) {
            tvContent = (TextView) mRootView.findViewById(R.id.tv_content);
            ivSc =(ImageView)mRootView.findViewById(R.id.iv_sc);
            ivYy = (ImageView)mRootView.findViewById(R.id.iv_yy);
            ivPlay = (ImageView)mRootView.findViewById(R.id.iv_play);
            tvFen =(TextView)mRootView.findViewById(R.id.tv_fen);
            rlFen = (RelativeLayout) mRootView.findViewById(R.id.rl_fen);
            rlBottom = (RelativeLayout) mRootView.findViewById(R.id.rl_bottom);
            layout = (RelativeLayout) mRootView.findViewById(R.id.layout);
            // GONE removes the favourite button from layout, and nothing in this class shows it
            // again; its click listener stays attached.
            ivSc.setVisibility(View.GONE);
            ivSc.setOnClickListener(this);
            ivPlay.setOnClickListener(this);
            ivYy.setOnClickListener(this);
            rlFen.setOnClickListener(this);
        }

        @Override
        protected void onBindData(SpeechEvaluationEntity.SpeechEvaluationItemEntity data) {
            if (data == null) return;
            // baseSelect marks the single expanded row, as kept by the row-click branch of
            // onClick.
            if(data.isBaseSelect()){
                rlBottom.setVisibility(View.VISIBLE);
            }else{
                rlBottom.setVisibility(View.GONE);
            }
            ivSc.setImageResource(TextUtils.equals("2",collect)?R.mipmap.ic_xin_sc_selected:R.mipmap.ic_xin_unsc);
            // The record button appears only after isPlay is set, which the playback and speech
            // completion callbacks do once the reference audio has finished.
            if (data.isPlay()) {
                ivYy.setVisibility(View.VISIBLE);
            } else {
                ivYy.setVisibility(View.INVISIBLE);
            }

            // A null or empty score hides the score panel. recoding clears the score so the panel
            // stays hidden while an evaluation runs.
            if (TextUtils.isEmpty(data.getTotal_score())) {
                rlFen.setVisibility(View.INVISIBLE);
            } else {
                rlFen.setVisibility(View.VISIBLE);
            }
            tvFen.setText(data.getTotal_score());
            tvContent.setText(data.getWord());

            if (data.isPlayIng()) {
                ivPlay.setImageResource(R.mipmap.ic_bf_s);
            } else {
                ivPlay.setImageResource(R.mipmap.ic_zt_unbf);
            }
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            if(v.getId()==R.id.iv_sc){
                // The icon follows the item's toggled sc flag. The request's collect value comes
                // from the holder-wide field instead: "2" sends "0", anything else sends "1",
                // always with type "2".
                itemData.setSc(!itemData.isSc());
                ivSc.setImageResource(itemData.isSc()?R.mipmap.ic_xin_sc_selected:R.mipmap.ic_xin_unsc);
                collectionSave(id,"2",TextUtils.equals("2",collect)?"0":"1");
            }else if(v.getId()==R.id.iv_play){
                // Any current playback and evaluation are stopped first so only one audio session
                // runs. The new Listener is bound to this row's item.
                MediaPlayerUtils.getInstance().stop();
                SpeechEvaluationISEUtils.getInstance().destroy();
                MediaPlayerUtils.getInstance().play(itemData.getAudioFile(), new Listener().setItemData(itemData));
            }else if(v.getId()==R.id.iv_yy){
                recoding();
            }else if(v.getId()!=R.id.rl_fen){
                boolean select=itemData.isBaseSelect();
                List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> list=adapter.getData(0);
                if(!EmptyUtils.isEmpty(list)){
                    for(SpeechEvaluationEntity.SpeechEvaluationItemEntity entity:list){
                        entity.setBaseSelect(false);
                    }
                }
                itemData.setBaseSelect(!select);
                refresh();
            }
        }

        /**
         * Keeps the item captured at click time, so play-state updates reach that item even if
         * this holder is rebound meanwhile. The views it changes are still this holder's.
         */
        private class Listener extends MediaPlayerUtils.ListenerPack {

            private SpeechEvaluationEntity.SpeechEvaluationItemEntity itemData;
            /**
             * Reset on each start and set on error, so onStop does its follow-up only after an
             * error-free start. onStop sets it too, so a second stop does nothing more.
             */
            private boolean isErr;

            public Listener setItemData(SpeechEvaluationEntity.SpeechEvaluationItemEntity itemData) {
                this.itemData = itemData;
                return this;
            }

            @Override
            public void onStart() {
                isErr = false;
                itemData.setPlayIng(true);
                ivPlay.setImageResource(R.mipmap.ic_bf_s);
            }

            @Override
            public void onErr() {
                isErr = true;
            }

            @Override
            public void onSeek(int arg0, int arg1) {

            }

            @Override
            public void onStop() {
                itemData.setPlayIng(false);
                ivPlay.setImageResource(R.mipmap.ic_zt_unbf);
                if (!isErr) {
                    isErr = true;
                    itemData.setPlay(true);
                    if (itemData != ViewHolder.this.itemData) {
                        return;
                    }
                    tvContent.setText(itemData.getWord());
                    ivYy.setVisibility(View.VISIBLE);
                    // The automatic recording is posted through AppThreadUtils so recoding, which
                    // changes views, runs on the UI thread.
                    if (TextUtils.isEmpty(itemData.getTotal_score())) {//播放结束自动开始朗读评测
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

        /**
         * 评测
         */
        public void recoding() {
            // Playback is stopped before the microphone evaluation begins. The old score is
            // cleared so onBindData keeps the score panel hidden until mEvaluatorListener stores a
            // new one.
            MediaPlayerUtils.getInstance().stop();
            XToastUtil.showToast("请开始朗读");
            itemData.setTotal_score(null);
            rlFen.setVisibility(View.INVISIBLE);
            SpeechEvaluationISEUtils.getInstance().startEvaluation(mContext, itemData.getWord(), mEvaluatorListener);
            refresh();
        }

        /**
         * Highlights the part of the word being spoken. For the word "apple" with begin 1 and end
         * 2, the end becomes 3, so "pp" turns red. The end is bumped only while below the text
         * length, which keeps the span in range. Any exception, such as a bad range or a null
         * word, falls back to the plain word.
         */
        private SynthesizerListener mTtsListener = new SpeechEvaluationTTSUtils.SynthesizerListenerPack() {
            @Override
            public void onSpeakProgress(int i, int i1, int i2) {
                if (tvContent != null) {
                    try {
                        String text = itemData.getWord();
                        if (i2 < text.length()) {
                            i2 = i2 + 1;
                        }
                        SpannableStringBuilder styled = new SpannableStringBuilder(text);
                        Log.e("MSDY", "beginPos = " + i1 + "  endPos = " + i2);
                        styled.setSpan(new ForegroundColorSpan(Color.RED), i1, i2,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvContent.setText(styled);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvContent.setText(itemData.getWord());
                    }
                }
            }

            @Override
            public void onCompleted(SpeechError speechError) {
                // A successful synthesis ends the same way as Listener.onStop: the plain text is
                // restored, the record button is shown, and recording starts if no score exists.
                // On error nothing changes.
                if (speechError == null) {
                    tvContent.setText(itemData.getWord());
                    ivYy.setVisibility(View.VISIBLE);
                    itemData.setPlay(true);
                    if (TextUtils.isEmpty(itemData.getTotal_score())) {//尚无评测分数时自动开始朗读评测
                        recoding();
                    }
                }
            }
        };

        private EvaluatorListener mEvaluatorListener = new SpeechEvaluationISEUtils.EvaluatorListenerPack() {

            @Override
            public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
                // Intermediate results are ignored; only the last one is parsed by
                // SpeechEvaluatorUtils into a score string.
                if (isLast) {
                    String score = SpeechEvaluatorUtils.parse(evaluatorResult.getResultString());
                    Log.e("MSDY", "当前项分数:" + score);
                    next(score);
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // Any evaluator error is stored as a score of "0", which still makes the score
                // panel visible.
                next("0");
            }

            private void next(String s) {
                // The string is parsed as a double with 0 passed as the default, then truncated to
                // an int. For example "87.6" is stored as "87".
                itemData.setTotal_score((int) NumberUtils.getDoubleFromString(s, 0) + "");
                refresh();
            }
        };

        /**
         * 刷新界面
         */
        private void refresh() {
            // Rebinds every row, not just this one, because the row-click branch changes
            // baseSelect on every item.
            adapter.notifyDataSetChanged();
        }

        /**
         * Sends the favourite request only while mContext is non-null, with a wait dialog. It
         * toasts the server message on success or the exception message on failure. The callbacks
         * recheck mContext because they run after the request completes.
         */
        public void collectionSave(String id, String type, String collect) {
            if (mContext != null) {
                BaseApi.request(BaseApi.createApi(Api.class).collectionSave(id,
                        type, collect),
                        new ObserverPack<CommonEntity>() {
                            @Override
                            public void onNext(CommonEntity value) {
                                if (mContext != null) {
                                    XToastUtil.showToast(value.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (mContext != null) {
                                    XToastUtil.showToast(e.getMessage());
                                }
                            }
                        }, DialogUtils.getWait(mContext));
            }
        }
    }
}
