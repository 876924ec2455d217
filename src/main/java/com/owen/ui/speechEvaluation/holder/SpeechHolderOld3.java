/*
 * Binds one listen-and-read row for a SpeechEvaluationItemEntity and runs its synthesis,
 * evaluation and favorite actions. Expansion, the record button and the score all come from state
 * stored on the item (isBaseSelect, isPlay, total_score), so a recycled row shows the right state.
 * After changing that state, the holder posts an EventBus event instead of updating the adapter
 * directly. Playing speech first destroys any running evaluation; finished speech marks the item
 * as played and starts recording when no score exists yet. An evaluation result or an error stores
 * a whole-number score.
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
import android.widget.TextView;

import com.elvatra.mvpframework.event.MyEventEntity;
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
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.NumberUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.model.SpeechEvaluationEntity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.SpeechEvaluationISEUtils;
import com.owen.utils.msdy.SpeechEvaluationTTSUtils;
import com.owen.utils.msdy.SpeechEvaluatorUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 听说模块条目
 */
public class SpeechHolderOld3 extends IViewHolder {
    /**
     * Document id sent by collectionSave. The owner sets it through setId, and it stays empty
     * until then.
     */
    private String id = "";
    /**
     * Favorite state held as a string. "2" shows the selected heart on bind; any other value shows
     * the empty heart.
     */
    private String collect = "1";


    public void setId(String id) {
        this.id = id;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    @Override
    public int getLayout() {
        return R.layout.holder_speech;
    }

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<SpeechEvaluationEntity.SpeechEvaluationItemEntity> {

        protected TextView tvContent;
        protected TextView tvFen;
        protected RelativeLayout rlFen;
        protected ImageView ivSc;
        protected ImageView ivPlay;
        protected ImageView ivYy;
        protected RelativeLayout rlBottom;
        protected RelativeLayout layout;

        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            ivSc = (ImageView) view.findViewById(R.id.iv_sc);
            ivYy = (ImageView) view.findViewById(R.id.iv_yy);
            ivPlay = (ImageView) view.findViewById(R.id.iv_play);
            tvFen = (TextView) view.findViewById(R.id.tv_fen);
            rlFen = (RelativeLayout) view.findViewById(R.id.rl_fen);
            rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
            layout = (RelativeLayout) view.findViewById(R.id.layout);

            // Only these four views get click listeners; the whole-row layout is not registered
            // here.
            ivSc.setOnClickListener(this);
            ivPlay.setOnClickListener(this);
            ivYy.setOnClickListener(this);
            rlFen.setOnClickListener(this);
        }

        @Override
        protected void onBindData(SpeechEvaluationEntity.SpeechEvaluationItemEntity itemData) {
            // Every view state is driven from item fields, so a recycled row shows this item's
            // state rather than the previous one's.
            if (itemData != null) {
                if (itemData.isBaseSelect()) {
                    rlBottom.setVisibility(View.VISIBLE);
                } else {
                    rlBottom.setVisibility(View.GONE);
                }

                // The heart comes from the outer collect value, which is the same for every row,
                // not from itemData.isSc.
                int drawable = TextUtils.equals("2", collect) ? R.mipmap.ic_xin_sc_selected : R.mipmap.ic_xin_unsc;
                ivSc.setImageResource(drawable);
                // The record button stays hidden, but keeps its space, until speech has been
                // played once for this item.
                if (itemData.isPlay()) {
                    ivYy.setVisibility(View.VISIBLE);
                } else {
                    ivYy.setVisibility(View.INVISIBLE);
                }

                // A null or empty score hides the score area. recoding clears the score to null
                // before each new attempt.
                if (TextUtils.isEmpty(itemData.getTotal_score())) {
                    rlFen.setVisibility(View.INVISIBLE);
                } else {
                    rlFen.setVisibility(View.VISIBLE);
                }
                tvFen.setText(itemData.getTotal_score());
                tvContent.setText(itemData.getWord());
            }
        }

        @Override
        public void onClick(View v) {
            // 点击音效
            SoundPlayer.playSound(R.raw.sound_click);
            // Flips the item's flag and icon at once, then saves with doc_type "2". val is
            // "0" when collect is "2" and "1" otherwise; collect is then flipped for the next tap.
            if (v.getId() == R.id.iv_sc) {// 收藏
                itemData.setSc(!itemData.isSc());
                ivSc.setImageResource(itemData.isSc() ? R.mipmap.ic_xin_sc_selected : R.mipmap.ic_xin_unsc);
                collectionSave(id, "2", TextUtils.equals("2", collect) ? "0" : "1");
                collect = TextUtils.equals("2", collect) ? "1" : "2";
            } else if (v.getId() == R.id.iv_play) {// 播放
                // The evaluator singleton is destroyed before speaking, so playback never starts
                // while an evaluation is still held.
                SpeechEvaluationISEUtils.getInstance().destroy();
                SpeechEvaluationTTSUtils.getInstance().startSpeaking(mContext, itemData.getWord(), mTtsListener);
            } else if (v.getId() == R.id.iv_yy) {// 录音
                recoding();
            } else if (v.getId() == R.id.rl_fen) {// 点击分数

            } else {// 点击条目
                // 此条目是否已展开
                boolean isSelect = itemData.isBaseSelect();
                // 将数据全部置为未点击
                List data = adapter.getData(0);
                // Clears the selection flag on every item in the adapter's first data list, then
                // toggles this item, so at most one row is open. Clicking the row that is already
                // open leaves none open.
                if (!EmptyUtils.isEmpty(data)) {
                    for (SpeechEvaluationEntity.SpeechEvaluationItemEntity entity : (List<SpeechEvaluationEntity.SpeechEvaluationItemEntity>) data) {
                        entity.setBaseSelect(false);
                    }
                }

                itemData.setBaseSelect(!isSelect);
                refresh();
            }
        }

        /**
         * 录音
         */
        public void recoding() {
            // 先关闭播放
            SpeechEvaluationTTSUtils.getInstance().destroy();
            // Speech playback is destroyed first. The old score is then cleared and hidden, so the
            // row shows no stale result while the new attempt runs.
            XToastUtil.showToast("请开始朗读");
            itemData.setTotal_score(null);
            rlFen.setVisibility(View.INVISIBLE);
            // Evaluates against getWord, the same text that is displayed and spoken.
            SpeechEvaluationISEUtils.getInstance().startEvaluation(mContext, itemData.getWord(), mEvaluatorListener);
            refresh();
        }

        private void refresh() {
            // Posts a MyEventEntity carrying a fixed code on the default EventBus instead of
            // notifying the adapter. Whatever subscribes to that code performs the redraw, so the
            // code must stay in step with that subscriber.
            MyEventEntity entity = new MyEventEntity(AppMyEventType.CALL_Refresh_Speech_List);
            EventBus.getDefault().post(entity);
        }

        // 播放合成监听
        private SynthesizerListener mTtsListener = new SpeechEvaluationTTSUtils.SynthesizerListenerPack() {
            // Acts only on success. It restores plain text, shows the record button, marks the
            // item as played so later binds keep the button visible, and starts recording only
            // when no score exists yet.
            @Override
            public void onCompleted(SpeechError e) {
                if (e == null) {
                    tvContent.setText(itemData.getWord());
                    ivYy.setVisibility(View.VISIBLE);
                    itemData.setPlay(true);
                    // 播放完毕后显示录音按钮和提示信息
                    if (TextUtils.isEmpty(itemData.getTotal_score())) {//判断分数
                        recoding();
                    }
                }
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                if (tvContent != null) {
                    try {
                        String text = itemData.getWord();
                        // The end index is widened by one while it is still inside the text, so
                        // the character at endPos is colored too. For example, "hello" with
                        // positions 0 and 2 colors "hel". Positions that fall outside the text
                        // reach the catch, which shows the plain word.
                        if (endPos < text.length()) {
                            endPos += 1;
                        }
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        Log.e("MSDY", "beginPos = " + beginPos + "  endPos = " + endPos);
                        style.setSpan(new ForegroundColorSpan(Color.RED), beginPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvContent.setText(style);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvContent.setText(itemData.getWord());
                    }
                }
            }
        };

        private EvaluatorListener mEvaluatorListener = new SpeechEvaluationISEUtils.EvaluatorListenerPack() {
            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                // Only the last result is parsed; SpeechEvaluatorUtils returns the score as a
                // string.
                if (isLast) {
                    String score = SpeechEvaluatorUtils.parse(result.getResultString());
                    Log.e("MSDY", "当前项分数:" + score);
                    next(score);
                }
            }

            @Override
            public void onError(SpeechError error) {
                // A failed evaluation is stored as score 0, so the row still shows a score area.
                next("0");
            }

            private void next(String score) {
                // The cast to int drops any fraction, so "87.6" is stored as "87".
                itemData.setTotal_score(((int) NumberUtils.getDoubleFromString(score, 0)) + "");
                refresh();
            }
        };

        public void collectionSave(String id, String doc_type, String val) {
            // Does nothing without a context. Both callbacks check mContext again before toasting
            // the server message or the error text, and the request runs with a wait dialog from
            // DialogUtils.
            if (mContext != null) {
                BaseApi.request(BaseApi.createApi(Api.class).collectionSave(id, doc_type, val), new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity myCollectionEntity) {
                        if (mContext != null) {
                            XToastUtil.showToast(myCollectionEntity.getMessage());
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
