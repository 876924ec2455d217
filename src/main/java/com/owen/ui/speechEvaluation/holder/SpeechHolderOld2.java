/*
 * Defines a row holder for SpeechEvaluationItemEntity items on the same holder_speech layout. It
 * only looks up views and registers clicks. Binding leaves the views unchanged, and every click
 * only plays the click sound, so this holder never runs speech synthesis, recording or expansion.
 */
package com.owen.ui.speechEvaluation.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.model.SpeechEvaluationEntity;
import com.owen.utils.IseUtils;
import com.owen.utils.TTSUtils;
import com.owen.utils.audio.SoundPlayer;

@Deprecated
public class SpeechHolderOld2 extends IViewHolder {
    public static final String TAG = "OkHttp";

    /**
     * Held on the outer IViewHolder instance rather than statically, so each holder factory keeps
     * its own value, starting at -1.
     */
    private int previousItemPosition = -1;//上一个被展开的条目位置

    private TTSUtils ttsUtils;// 语音合成工具类
    private IseUtils iseUtils;// ise语音评测工具类

    @Override
    public int getLayout() {
        return R.layout.holder_speech;
    }

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<SpeechEvaluationEntity.SpeechEvaluationItemEntity> {

        private TextView text_content;// 详情内容
        private RelativeLayout ll_btns;//按钮布局
        private ImageView iv_star;//收藏按钮
        private ImageView btn_bf;//播放按钮
        private ImageView btn_yy;//录音按钮
        private ImageView btn_yy3;
        private TextView text_score;// 分数文本

        private LinearLayout layout;// 整个条目布局
        private RelativeLayout rl_fen;// 显示分数的布局


        private boolean isSpread = false;// 详情状态（开启/收起）



        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        /**
         * Looks up the row's views. The layout, star, record, play and score views all report to
         * onClick, while btn_yy3 is looked up but gets no click listener.
         */
        @Override
        protected void initView(View view) {
            text_content = (TextView) view.findViewById(R.id.tv_content);
            iv_star = (ImageView) view.findViewById(R.id.iv_star);
            ll_btns = (RelativeLayout) view.findViewById(R.id.ll_btns);
            btn_bf = (ImageView) view.findViewById(R.id.btn_bf);
            btn_yy = (ImageView) view.findViewById(R.id.btn_yy);
            btn_yy3 = (ImageView) view.findViewById(R.id.btn_yy3);
            rl_fen = (RelativeLayout) view.findViewById(R.id.rl_fen);
            text_score = (TextView) view.findViewById(R.id.tv_fen);

            layout = (LinearLayout) view.findViewById(R.id.layout);
            layout.setOnClickListener(this);
            iv_star.setOnClickListener(this);
            btn_yy.setOnClickListener(this);
            btn_bf.setOnClickListener(this);
            text_score.setOnClickListener(this);
        }

        @Override
        protected void onBindData(SpeechEvaluationEntity.SpeechEvaluationItemEntity itemData) {

        }

        /**
         * Plays the click sound for any registered view; the view id is never examined.
         */
        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
        }
    }
}
