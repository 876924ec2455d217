/*
 * Binds one speech-practice row in a RecyclerView and runs a listen-then-read cycle for it. Each
 * bind shows the sentence and score, creates fresh TTSUtils and IseUtils, and reads the static
 * previousItemPosition, shared by every holder of this class, to decide which single row is
 * expanded. An expanded row plays synthesized speech. When synthesis completes, the listener
 * starts recording, and the evaluator stores the recording path on the item when speech begins.
 * The final result shows a score and replays the recording. Clicking a different row moves
 * previousItemPosition and rebinds the whole list, so only that row opens.
 */
package com.owen.ui.speechEvaluation.holder;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.owen.R;
import com.owen.model.SpeechEntity;
import com.owen.ui.videoDetails.video.Result;
import com.owen.ui.videoDetails.video.xml.XmlResultParser;
import com.owen.utils.IseUtils;
import com.owen.utils.TTSUtils;
import com.owen.utils.audio.SoundPlayer;

@Deprecated
public class SpeechHolderOld extends IViewHolder {

    /**
     * Adapter position of the expanded row, or -1 when no row is expanded. It is static, so all
     * holders and all lists built from this class share one value, and nothing in this class
     * resets it to -1 when the data changes.
     */
    public static int previousItemPosition = -1;//上一个被展开的条目位置

    @Override
    public int getLayout() {
        return R.layout.holder_speech;
    }

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new ViewHolder(v, adapter);
    }

    /**
     * Ties one bound SpeechEntity to its views and to the synthesis and evaluation listeners
     * declared below, which read the same fields.
     */
    public class ViewHolder extends XViewHolder<SpeechEntity> {

        private TextView text_content;// 详情内容
        private RelativeLayout ll_btns;//按钮布局
        private ImageView btn_star;//收藏按钮
        private ImageView btn_bf;//播放按钮
        private ImageView btn_yy;//录音按钮
        private TextView text_score;// 分数文本
        private RelativeLayout layout;// 整个条目布局
        private RelativeLayout rl_fen;// 显示分数的布局

        /**
         * Tracks whether ll_btns is showing. onClick reads it to choose between closeView and
         * spreadView when the already-selected row is clicked.
         */
        private boolean isSpread = false;// 详情状态（开启/收起）

        /*播放试听相关*/
        private MediaPlayer mediaPlayer;//多媒体播放类
        /**
         * A new instance replaces this one on every bind; closeView and the play button always use
         * the instance created last.
         */
        private TTSUtils ttsUtils;// 语音合成工具类

        /**
         * Synthesis callbacks. Progress colors the spoken range red, and completion hands over to
         * recording.
         */
        private SynthesizerListener mTtsListener = new SynthesizerListener() {// 语音合成监听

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
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                // 此处可在播放过程中以红色高亮的方式提示，用户可以看见读到了哪个位置
                if (text_content != null) {
                    // The text is rebuilt from its plain string each time, because toString drops
                    // earlier spans, so only the current range [beginPos, endPos) is red. For
                    // example, begin 4 and end 9 color characters 4 to 8.
                    String playString = text_content.getText().toString();
                    SpannableStringBuilder style = new SpannableStringBuilder(playString);
                    Log.e("asdasd", "beginPos = " + beginPos + "  endPos = " + endPos);
                    style.setSpan(new ForegroundColorSpan(Color.RED), beginPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text_content.setText(style);
                }
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
                // 合成进度
            }

            // This runs whether or not error is null. It strips the highlight by resetting plain
            // text, shows the record button in its selected state and starts evaluation at once,
            // so listening always flows straight into reading aloud.
            @Override
            public void onCompleted(SpeechError error) {
                //播放完毕后显示录音按钮和提示信息
                text_content.setText(text_content.getText().toString());
                btn_yy.setVisibility(View.VISIBLE);
                btn_yy.setImageResource(R.mipmap.ic_speech_yy_selected);
                recoding();
            }

            // Only one event type is handled, and only by logging the buffer; all other events are
            // ignored.
            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                // 合成音频缓冲事件
                if (21001 == eventType) {
                    Log.e("MscSpeechLog", "buf is =" + obj.getByteArray("buffer"));
                }
            }

        };

        /*录音评判相关*/
        private IseUtils iseUtils;// ise语音评测工具类

        /**
         * 评测监听接口
         */
        private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
            private final String TAG = "ise语音测评";

            // Intermediate results are skipped; only the result flagged as last is parsed with
            // XmlResultParser.
            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                Log.d(TAG, "evaluator result :" + isLast);

                if (isLast) {
                    StringBuilder resultBuilder = new StringBuilder();
                    resultBuilder.append(result.getResultString());
                    // The parsed total_score is divided by 5, multiplied by 100 and rounded up for
                    // display. For example, 4.21 gives 84.2 and shows 85. The score is displayed
                    // and written back to itemData.
                    Result parse = new XmlResultParser().parse(resultBuilder.toString());
                    int score = (int) Math.ceil(parse.total_score / 5 * 100);
                    itemData.setScore(score);
                    // 显示分数
                    text_score.setText(score + "");
                    text_score.setVisibility(View.VISIBLE);
                    // Replays the recording from the item's recording path, which onBeginOfSpeech
                    // set earlier in the same attempt.
                    playRecondIse();//播放录音
                    Log.d(TAG, resultBuilder.toString());
                    Log.d(TAG, "评测结束");
                }
            }

            // Errors are only logged; the score view and buttons stay as they were.
            @Override
            public void onError(SpeechError error) {
                Log.d(TAG, error.getMessage());
            }

            // Stores on the item the path where IseUtils writes this recording. Later binds then
            // show the score view, and a score click can replay the file.
            @Override
            public void onBeginOfSpeech() {
                // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
                Log.d(TAG, "evaluator begin");
                //设置录音路径
                itemData.setRecordingPath(iseUtils.getRecondPath());
            }

            // Besides logging, the stop is shown to the user through the shared Toast.
            @Override
            public void onEndOfSpeech() {
                // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
                Log.d(TAG, "evaluator stoped");
                showTip("evaluator stoped");
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                Log.d(TAG, "返回音频数据：" + data.length);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                // 以下代码用于获取与云端的会话id，当业务出错时将会话id提供给技术支持人员，可用于查询会话日志，定位出错原因
                if (20001 == eventType) {
                    String sid = obj.getString("session_id");
                    Log.d(TAG, "session id =" + sid);
                }
            }
        };

        /*其他*/
        private Toast mToast;// 全局唯一Toast（保证不重复创建）

        /**
         * Creates one Toast per holder. showTip only changes its text, so repeated tips reuse this
         * single Toast.
         */
        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
            //初始化toast
            mToast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
        }

        /**
         * Every clickable view reports to this holder's onClick, which switches on the view id.
         */
        @Override
        protected void initView(View view) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            ll_btns = (RelativeLayout) view.findViewById(R.id.ll_btns);
            text_content = (TextView) view.findViewById(R.id.tv_content);
            btn_star = (ImageView) view.findViewById(R.id.btn_star);
            btn_bf = (ImageView) view.findViewById(R.id.btn_bf);
            btn_yy = (ImageView) view.findViewById(R.id.btn_yy);
            text_score = (TextView) view.findViewById(R.id.tv_fen);
            rl_fen = (RelativeLayout) view.findViewById(R.id.rl_fen);

            layout.setOnClickListener(this);
            btn_star.setOnClickListener(this);
            btn_yy.setOnClickListener(this);
            btn_bf.setOnClickListener(this);
            text_score.setOnClickListener(this);
        }

        /**
         * Called on each bind. notifyDataSetChanged in onClick re-enters this method for every
         * visible row, which is how a new expand choice reaches all rows.
         */
        @Override
        protected void onBindData(SpeechEntity itemData) {
            // 展示内容
            if (itemData.getContentCp() != null) {
                // getContentCp is shown when it is non-null, otherwise getContent. Evaluation in
                // recoding always uses getContent.
                text_content.setText((itemData.getContentCp()));
            } else {
                text_content.setText(itemData.getContent());
            }
            //显示分数
            text_score.setText(itemData.getScore() + "");
            // The score text is always set, but the score view is visible only when a recording
            // path exists.
            if (TextUtils.isEmpty(itemData.getRecordingPath())) {
                //隐藏分数
                text_score.setVisibility(View.INVISIBLE);
            } else {
                //显示分数
                text_score.setVisibility(View.VISIBLE);
            }
            //初始化语音合成工具类
            ttsUtils = new TTSUtils(mContext, mTtsListener);
            ttsUtils.setTextView(text_content);
            //初始化语音评测工具类
            iseUtils = new IseUtils(mContext);

            //判断是否点开了一个条目
            Log.d("------------", previousItemPosition + "+" + getAdapterPosition());
            // When no row is expanded yet, the first bound row that lacks a recording or has score
            // -1 claims the position, opens and starts speaking. A row that already has both a
            // recording and a score is closed instead.
            if (previousItemPosition == -1) {
                if (itemData.getRecordingPath() == null || itemData.getScore() == -1) {//没有录音文件，没有分数
                    previousItemPosition = getAdapterPosition();
                    ll_btns.setVisibility(View.VISIBLE);
                    isSpread = true;
                /*播放合成声*/
                    ttsUtils.ttl();
                } else {//有文件，有分数
                    Log.d("------------", "有文件，有分数");
                    closeView();
                }
            } else {
                // When a row is expanded, the row at that position opens and every other row
                // closes. For example, after row 3 is clicked the value is 3, so row 3 spreads and
                // rows 0 to 2 and 4 onward close.
                if (previousItemPosition == getAdapterPosition()) {//同一个条目，需要展开/收起
                    previousItemPosition = getAdapterPosition();
                    spreadView();
                } else {
                    closeView();
                }
            }

            //设置收藏状态
            btn_star.setImageResource((itemData.isSc() ? R.mipmap.ic_xin_sc_selected : R.mipmap.ic_xin_unsc));
        }

        /**
         * Every click plays the click sound before the view id is checked.
         */
        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            switch (v.getId()) {
                case R.id.layout:// 点击条目
                    // Choosing another row only moves previousItemPosition and rebinds the whole
                    // list; onBindData then opens that row and closes the rest. Clicking the row
                    // that is already selected toggles it in place using isSpread.
                    if (previousItemPosition != getAdapterPosition()) {// 不同的条目
                        previousItemPosition = getAdapterPosition();
                        adapter.notifyDataSetChanged();
                    } else {// 同一个条目
                        if (isSpread) {//展开的则需要关闭
                            closeView();
                        } else { //否则打开
                            spreadView();
                        }
                    }
                    break;
                case R.id.btn_star://收藏
                    // Favorite state is flipped only on the item and its icon; nothing is saved
                    // from here.
                    itemData.setSc(!itemData.isSc());
                    btn_star.setImageResource((itemData.isSc() ? R.mipmap.ic_xin_sc_selected : R.mipmap.ic_xin_unsc));
                    break;
                case R.id.btn_bf:// 播放
                    ttsUtils.ttl();
                    break;
                case R.id.btn_yy:// 录音
                    recoding();
                    break;
                case R.id.tv_fen:// 播放录音并给出评测
                    // Replays the saved recording without running a new evaluation.
                    playRecondIse();
                    break;
            }
        }

        /**
         * 录音
         */
        public void recoding() {
            showTip("请开始朗读");
            // The evaluation type key is the scene and the id joined by an underscore. For
            // example, scene "read" and id 12 give "read_12".
            String type = itemData.getScene() + "_" + itemData.getId();// 展示的场景 + 文章ID
            iseUtils.ise(itemData.getContent(), type, mEvaluatorListener);
        }

        /**
         * 打开Item
         */
        public void spreadView() {
            // Shows the buttons. Synthesis plays only when the item has no recording path;
            // otherwise a short toast appears and nothing plays.
            ll_btns.setVisibility(View.VISIBLE);
            isSpread = true;
            if (itemData.getRecordingPath() == null) {
                /*播放合成声*/
                ttsUtils.ttl();
                Log.d("------------", "打开了" + ttsUtils.getmTts().isSpeaking());
            } else {
                Toast.makeText(mContext, "有这个文件", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 收起Item
         */
        public void closeView() {
            // Collapses the row and stops whichever of synthesis, evaluation and recording
            // playback is currently running.
            ll_btns.setVisibility(View.GONE);
            isSpread = false;
            if (ttsUtils.getmTts().isSpeaking()) {//关闭试听声音
                ttsUtils.getmTts().stopSpeaking();
            }
            if (iseUtils.getmIse().isEvaluating()) {//关闭录音
                iseUtils.getmIse().stopEvaluating();
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {// 关闭试听录音
                mediaPlayer.stop();
            }
        }

        /**
         * 开启多媒体服务，播放录音
         */
        public void playRecondIse() {
            try {
                // Creates a new MediaPlayer on each call and prepares it synchronously from the
                // item's path. Any exception is printed and playback is skipped.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();                //new MediaPlayer对象
                mediaPlayer.setDataSource(itemData.getRecordingPath());   //设置要播放的文件
                mediaPlayer.prepare();                    //准备播放
                mediaPlayer.start();                    //开始
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 显示Toast提示
         *
         * @param str
         */
        private void showTip(final String str) {
            // Null or empty text is ignored and no toast is shown.
            if (!TextUtils.isEmpty(str)) {
                mToast.setText(str);
                mToast.show();
            }
        }

        public void closePreviousItem() {
        }

    }

}
