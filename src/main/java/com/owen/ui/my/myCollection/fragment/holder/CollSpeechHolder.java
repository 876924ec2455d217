/*
 * Shows one collected practice sentence in a list and runs a read-aloud, then record-and-score
 * cycle for it. onBindData picks the text, score and open or closed state, builds the row's own
 * TTSUtils and IseUtils helpers on its first bind, and on the very first bind of any row opens the
 * row and starts playback unless it already has a recording and a score. When synthesis
 * completes, mTtsListener calls recoding(), which starts an evaluation reporting to
 * mEvaluatorListener; its final result stores and shows the score and replays the recording.
 * previousItemPosition belongs to the outer holder, so all rows share it, while isSpread, ttsUtils
 * and iseUtils are per row. stopWork runs before any new playback or recording, and a row that is
 * closed on rebinding stops its own, so only one audio task is active.
 */
package com.owen.ui.my.myCollection.fragment.holder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.NumberUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.model.SpeechEntity;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.ui.speechEvaluation.SpeechEvaluationActivity;
import com.owen.ui.videoDetails.video.xml.XmlResultParser;
import com.owen.utils.IseUtils;
import com.owen.utils.TTSUtils;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.SpeechEvaluatorUtils;
import com.owen.widget.audioplay.MediaPlayerUtils;

import java.util.HashMap;
import java.util.List;

public class CollSpeechHolder extends IViewHolder {

    /**
     * Tag used for this holder's own log lines.
     */
    public static final String TAG = "OkHttp";
    /**
     * Adapter position of the row that is currently open. Every ViewHolder made by this outer
     * holder reads and writes it, since ViewHolder is an inner class. -1 means no row has been
     * bound yet, which selects the auto-play branch in onBindData.
     */
    private int previousItemPosition = -1; //选中的下标

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_speech_coll;
    }

    public class ViewHolder extends XViewHolder<CollEBookEntity> {
        private TextView text_content, text_score;
        private ImageView iv_star,
                btn_bf, /*播放*/
                btn_yy,  /*录音*/
                btn_yy3;
        private RelativeLayout rl_fen, ll_btns;
        /**
         * True after spreadView or the first-bind auto-play and false after closeView; selcet
         * reads it to decide whether a tap on the star closes or opens the current row.
         */
        private boolean isSpread = false; //默认不展开
        private LinearLayout layout;
        /**
         * Built on the row's first bind and kept, so a rebind can still stop what it started.
         */
        private IseUtils iseUtils; //评测工具类
        /**
         * Built with this row's text view and mTtsListener, so its progress and completion
         * callbacks reach this row.
         */
        private TTSUtils ttsUtils; //回放的工具类

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            text_content = view.findViewById(R.id.tv_content);
            iv_star = view.findViewById(R.id.iv_star);
            ll_btns = view.findViewById(R.id.ll_btns);
            btn_bf = view.findViewById(R.id.btn_bf);
            btn_yy = view.findViewById(R.id.btn_yy);
            btn_yy3 = view.findViewById(R.id.btn_yy3);
            rl_fen = view.findViewById(R.id.rl_fen);
            text_score = view.findViewById(R.id.tv_fen);
            layout = view.findViewById(R.id.layout);

            // The row body has no case of its own in onClick, so a tap on it falls to the default
            // branch and opens SpeechEvaluationActivity.
            layout.setOnClickListener(this);
            iv_star.setOnClickListener(this);
            btn_yy.setOnClickListener(this);
            btn_bf.setOnClickListener(this);
            text_score.setOnClickListener(this);
        }

        @Override
        protected void onBindData(CollEBookEntity data) {
            // The contentCp text takes priority for display, but recoding always evaluates
            // getContent().
            if (data.getContentCp() != null) {
                text_content.setText(data.getContentCp());
            } else {
                text_content.setText(data.getContent());
            }
            // An unscored item has -1 here, but rl_fen is hidden in that case.
            text_score.setText("" + data.getScore());

            // The checks go in order, so the removable icon wins even when the row is open, and
            // ll_btns is then left as it was.
            if (data.isIsopen() && data.isSelector()) { //全部收藏,并且数据有效
                iv_star.setImageResource(R.mipmap.ic_gb1);
            } else if (data.isShow()) { //当前选项打开状态
                iv_star.setImageResource(R.mipmap.ic_speech_zk);
                ll_btns.setVisibility(View.VISIBLE);
            } else {
                iv_star.setImageResource(R.mipmap.ic_speech_ss);
                ll_btns.setVisibility(View.GONE);
            }

            // The score area needs both a recording and a score. For example, a recording path
            // with score -1 stays INVISIBLE, which keeps its layout space.
            if (TextUtils.isEmpty(data.getRecordingPath()) || data.getScore() == -1) {
                rl_fen.setVisibility(View.INVISIBLE);
            } else {
                rl_fen.setVisibility(View.VISIBLE);
            }
            if (ttsUtils == null) {
                ttsUtils = new TTSUtils(mContext, mTtsListener);
                ttsUtils.setTextView(text_content);
                iseUtils = new IseUtils(mContext);
            }

            // First bind of any row: the row is opened right away, whatever its stored state.
            if (previousItemPosition == -1) { //第一次走,
                Log.e(TAG, "第一次进来");
                iv_star.setImageResource(R.mipmap.ic_speech_zk);
                ll_btns.setVisibility(View.VISIBLE);
                // The item is already recorded and scored, so audio is stopped and
                // previousItemPosition stays -1; the next bind takes this branch again.
                if (!TextUtils.isEmpty(data.getRecordingPath()) && data.getScore() != -1) {
                    //已经评测,不需要在评测
                    Log.e(TAG, "展示,不播放");
                    closeView();
                } else {
                    // Setting baseSelect false and show true and recording the position lets later
                    // binds of this row reopen it through the check below.
                    data.setBaseSelect(false); //方便判断选中
                    data.setShow(true);
                    Log.e(TAG, "展示，开始播放");
                    previousItemPosition = getAdapterPosition();
                    ttsUtils.ttl();
                    isSpread = true;
                }
            } else {
                // The row reopens only when it is the tracked position, not baseSelect and marked
                // shown; any other row is closed, which also stops current audio.
                if (previousItemPosition == getAdapterPosition() && !data.isBaseSelect() && data.isShow()) { //当前的下标 = 选中项
                    previousItemPosition = getAdapterPosition();
                    spreadView();
                } else {
                    closeView();
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The click sound plays before any action, including the one that starts recording.
            SoundPlayer.playSound(R.raw.sound_click);
            switch (v.getId()) {
                case R.id.iv_star: //当前被选中
                    Log.e(TAG, "收藏：选中的下标:" + previousItemPosition);
                    // The uncollect request is sent only when both baseSelect and selector are
                    // true; otherwise the star acts as an open or close toggle.
                    if (!itemData.isBaseSelect() || !itemData.isSelector()) {
                        selcet();
                    } else { //全部收藏,并且数据有效
                        collectionSave(itemData.getSrc_id(), "3", "0");
                    }
                    break;
                case R.id.btn_bf: //播放
                    ttsUtils.ttl(); //播放
                    break;
                case R.id.btn_yy: //录音
                    recoding();
                    break;
                case R.id.tv_fen:
                    // This replays the saved recording; the tv_fen view is only visible once a
                    // recording and score exist.
                    MediaPlayerUtils.getInstance().play(itemData.getRecordingPath(), null);
                    break;
                default:
                    // The key "josnData" is passed exactly as SpeechEvaluationActivity receives
                    // it.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("josnData", itemData.getResource_josn_data());
                    SpeechEvaluationActivity.startActivity(mContext, map);
                    break;
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the star's space, so row layout does not shift.
         */
        private void initState() {
            if (itemData.isSelector()) {
                iv_star.setVisibility(View.VISIBLE);
            } else { //是否显示收藏按钮
                iv_star.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Tapping the open row toggles it with isSpread. Tapping another row updates both entries
         * in adapter list 0 and hands the list back with setData. For example, with row 2 open and
         * row 5 tapped, entry 2 gets show false and entry 5 gets show true, previousItemPosition
         * becomes 5, and on the rebind row 5 passes the check in onBindData and spreads.
         */
        private void selcet() {
            if (previousItemPosition == getAdapterPosition()) {
                Log.e(TAG, "当前:" + previousItemPosition);
                if (isSpread) {
                    Log.e(TAG, "当前停止播放:");
                    itemData.setShow(false);
                    itemData.setBaseSelect(false);
                    iv_star.setImageResource(R.mipmap.ic_speech_ss);
                    ll_btns.setVisibility(View.GONE);
                    closeView();
                } else {
                    Log.e(TAG, "当前开始播放:");
                    itemData.setShow(true);
                    itemData.setBaseSelect(false);
                    iv_star.setImageResource(R.mipmap.ic_speech_zk);
                    ll_btns.setVisibility(View.VISIBLE);
                    spreadView();
                }
            } else { //选中别的Item
                Log.e(TAG, "选中别的Item:" + getAdapterPosition());
                List<SpeechEntity> datas = adapter.getData(0);
                // The checks keep the old position in range: none is open yet (-1), or the list
                // got shorter.
                if (datas != null && previousItemPosition >= 0 && datas.size() > previousItemPosition) {
                    datas.get(previousItemPosition).setShow(false);
                    datas.get(previousItemPosition).setBaseSelect(false);
                }
                closeView();
                previousItemPosition = getAdapterPosition();
                datas.get(previousItemPosition).setShow(true);
                datas.get(previousItemPosition).setBaseSelect(false);
                adapter.setData(0, datas);
            }
        }

        /**
         * 合成监听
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
            public void onBufferProgress(int i, int i1, int i2, String s) {
            }

            @Override
            public void onSpeakProgress(int percent, int begin, int end) {
                // begin and end are character offsets of the segment being spoken. end is moved
                // one further unless it is already at the text's end. With a 10-character text and
                // end 4, characters begin up to 4 turn red. The builder starts from plain text
                // each time, so only the current segment stays highlighted.
                if (text_content != null) {
                    String text = text_content.getText().toString();
                    if (end < text.length()) {
                        end += 1;
                    }
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    Log.e("MSDY", "beginPos = " + begin + "  endPos = " + end);
                    style.setSpan(new ForegroundColorSpan(Color.RED), begin, end,//字体颜色
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text_content.setText(style);
                }
            }

            @Override
            public void onCompleted(SpeechError error) {
                // Resetting to the plain string clears the last highlight. Recording then starts
                // right after playback, even when error is non-null.
                text_content.setText(text_content.getText().toString());
                btn_yy.setVisibility(View.VISIBLE);
                btn_yy.setImageResource(R.mipmap.ic_speech_yy_selected);
                recoding();
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                // 合成音频缓冲事件
                if (21001 == i) {
                    Log.e("MscSpeechLog", "buf is =" + bundle.getByteArray("buffer"));
                }
            }
        };
        private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

            private final String TAG = "ise语音测评";

            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                Log.d(TAG, "evaluator result :" + isLast);
                if (isLast) {
                    String fen = SpeechEvaluatorUtils.parse(result.getResultString());
                    Log.e("MSDY", "当前项分数:" + fen);
                    int score = NumberUtils.getIntFromString(fen,0);
                    itemData.setScore(score);
                    StringBuilder resultBuilder = new StringBuilder();
                    resultBuilder.append(result.getResultString());
                    new XmlResultParser().parse(resultBuilder.toString());
                    text_score.setText(String.valueOf(score));
                    rl_fen.setVisibility(View.VISIBLE);
                    MediaPlayerUtils.getInstance().play(itemData.getRecordingPath(), null);
                    Log.d(TAG, resultBuilder.toString());
                    Log.d(TAG, "评测结束");
                }

            }

            @Override
            public void onError(SpeechError error) {
                if (error != null && error.getMessage() != null) {
                    Log.d(TAG, error.getMessage());
                }

            }

            @Override
            public void onBeginOfSpeech() {
                // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
                Log.d(TAG, "evaluator begin");
                // The path is stored when speech begins, so the score area and the tv_fen click
                // can replay this take.
                itemData.setRecordingPath(iseUtils.getRecondPath());
            }

            @Override
            public void onEndOfSpeech() {
                // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
                Log.d(TAG, "evaluator stoped");
                XToastUtil.showToast("录音结束");
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                // Logs only the length of the audio chunk passed with each volume update.
                Log.d(TAG, "返回音频数据：" + data.length);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                // 以下代码用于获取与云端的会话id，当业务出错时将会话id提供给技术支持人员，可用于查询会话日志，定位出错原因
                // 若使用本地能力，会话id为null
                if (20001 == eventType) {
                    // The session id is only logged.
                    String sid = obj.getString("session_id");
                    Log.d(TAG, "session id =" + sid);
                }
            }

        };

        /**
         * 录音
         */
        public void recoding() {
            // Stopping first ends any playback or earlier evaluation before the toast and the new
            // evaluation. The evaluation key joins scene and id, for example scene 2 and id 15
            // give "2_15".
            stopWork();
            XToastUtil.showToast("请开始朗读");
            iseUtils.ise(itemData.getContent(), itemData.getScene() + "_" + itemData.getId(), mEvaluatorListener);
        }

        /**
         * 展开View
         */
        public void spreadView() {
            // Playback starts only when there is no recording yet, so a row that was already
            // recorded opens without sound.
            ll_btns.setVisibility(View.VISIBLE);
            isSpread = true;
            if (TextUtils.isEmpty(itemData.getRecordingPath())) {
                ttsUtils.ttl(); //播放
                Log.d("------------", "打开了" + ttsUtils.getmTts().isSpeaking());
            }
        }

        /**
         * 关闭View
         */
        private void closeView() {
            // Clears the open flag before stopping audio; the item's show and baseSelect flags are
            // left unchanged.
            isSpread = false;
            stopWork();
        }

        /**
         * 停止操作
         */
        private void stopWork() {
            // Synthesis and evaluation are stopped only when active; the media player is stopped
            // every time.
            if (ttsUtils.getmTts().isSpeaking()) {
                ttsUtils.getmTts().stopSpeaking();
            }
            if (iseUtils.getmIse().isEvaluating()) {
                iseUtils.getmIse().stopEvaluating();
            }
            MediaPlayerUtils.getInstance().stop();
        }

        /**
         * 取消收藏
         */
        public void collectionSave(String comment_id, String resource_type, String is_save) {
            // Sends the uncollect call with a wait dialog. mContext is checked again in the
            // callbacks because they run after the request. On success remove() takes this row out
            // and the server message is shown; on failure the error message is shown.
            if (mContext != null) {
                BaseApi.request(BaseApi.createApi(Api.class).collectionSave(comment_id, resource_type, is_save), new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity json) {
                        if (mContext != null) {
                            remove();
                            XToastUtil.showToast(json.getMessage());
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
