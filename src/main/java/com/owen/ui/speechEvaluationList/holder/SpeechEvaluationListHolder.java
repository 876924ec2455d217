/*
 * Binds one speech evaluation row, a HashMap from the list response, and opens the matching screen
 * on tap. onBindData sets the title and a progress state from the row's "name" and "progress"
 * keys. onClick tries to parse the row's "josnData" string as a list of evaluation items and picks
 * LoadActivity or SpeechEvaluationActivity by whether parsing succeeds. initSubtitle walks such a
 * list one entry at a time, downloading each audio file and storing its local path before opening
 * SpeechEvaluationActivity with the filled list. The shared index field carries the walk's
 * position between download callbacks.
 */
package com.owen.ui.speechEvaluationList.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.HashMapUtils;
import com.msdy.base.utils.NumberUtils;
import com.msdy.base.utils.YStringUtils;
import com.msdy.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.msdy.base.utils.downloadFile.DownLoadFileTask;
import com.msdy.base.utils.downloadFile.DownLoadListener;
import com.owen.R;
import com.owen.dialog.DownLoadDialog;
import com.owen.model.SpeechEvaluationEntity;
import com.owen.ui.LoadActivity;
import com.owen.ui.speechEvaluation.SpeechEvaluationActivity;
import com.owen.utils.audio.SoundPlayer;

import java.util.HashMap;
import java.util.List;

public class SpeechEvaluationListHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_speech_evaluation_list;
    }

    public class ViewHolder extends XViewHolder<HashMap<String, Object>> {
        protected TextView tvTitle;
        protected TextView tvState;
        protected ImageView ivState;
        DownLoadDialog downLoadDialog;
        /**
         * Position of the next list entry in initSubtitle; it is advanced there and must stay in
         * step with the position argument.
         */
        int index = 0;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);

        }

        @Override
        protected void initView(View itemView) {
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            ivState = (ImageView) itemView.findViewById(R.id.iv_state);
        }

        @Override
        protected void onBindData(HashMap<String, Object> data) {
            if (data != null) {
                tvTitle.setText(HashMapUtils.getString(data, "name"));
                // A missing progress is treated as "0", so the row shows the unfinished state.
                String progress = YStringUtils.getReplaceNullStr(HashMapUtils.getString(data, "progress"), "0");
                // At 100 or more only the icon shows: "100" gives the icon, "42.5" gives the text
                // with 42.5%.
                if (NumberUtils.getDoubleFromString(progress) >= 100) {
                    tvState.setVisibility(View.INVISIBLE);
                    ivState.setVisibility(View.VISIBLE);
                } else {
                    tvState.setVisibility(View.VISIBLE);
                    ivState.setVisibility(View.INVISIBLE);
                }
                // The text is set even when hidden, so a recycled row never keeps another row's
                // value.
                tvState.setText("已完成" + progress + "%");
            }
        }

        @Override
        public void onClick(View view) {
            SoundPlayer.playSound(R.raw.sound_click);
            // An absent key or JSON that is not a list of items throws and lands in the catch
            // below.
            String josnData = HashMapUtils.getString(itemData, "josnData");
            // Parsable item JSON opens the loading screen; otherwise the evaluation opens directly
            try {
                List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> jsonList = XJsonUtils.getObjectMapper().readValue(josnData, new TypeReference<List<SpeechEvaluationEntity.SpeechEvaluationItemEntity>>() {
                });
                // Resets the walk position before handing the item to LoadActivity.
                index = 0;
                LoadActivity.startActivity(SpeechEvaluationListHolder.this.mContext, itemData);
            } catch (Exception e) {
                // Any parse failure opens the evaluation with the row data alone, without an item
                // list.
                SpeechEvaluationActivity.startActivity(SpeechEvaluationListHolder.this.mContext, itemData);
            }
        }

        /**
         * Recursive walk: each call handles list[position], and every branch either ends by
         * opening the evaluation or moves on to the next index.
         */
        private void initSubtitle(final List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> list, final int position) {
            // An empty list opens the evaluation without a list.
            if (EmptyUtils.isEmpty(list)) {
                SpeechEvaluationActivity.startActivity(SpeechEvaluationListHolder.this.mContext, itemData);
                return;
            }
            // Past the last entry, every download has finished or failed, so the evaluation opens
            // with the list and the paths set so far.
            if (position >= list.size()) {
                SpeechEvaluationActivity.startActivity(SpeechEvaluationListHolder.this.mContext, itemData, list);
                return;
            }
            SpeechEvaluationEntity.SpeechEvaluationItemEntity jsonBean = list.get(position);
            // Entries without an audio URL are skipped; ++index keeps the field and the next
            // position equal.
            if (TextUtils.isEmpty(jsonBean.getAudioFile())) {
                initSubtitle(list, ++index);
                return;
            }
            DownLoadFileTask downTask = new DownLoadFileTask();
            downTask.addListener(new DownLoadListener() {
                @Override
                public void downSuccess(DownLoadFileTask downLoadFileTask) {
                    // Stores the local file path on the entry so the evaluation screen can play it
                    // without the network.
                    list.get(position).setAudioPath(downLoadFileTask.getSavePath());
                    index++;
                    downLoadDialog.setVaul(index / list.size());
                    initSubtitle(list, index);
                }

                @Override
                public void downError(DownLoadFileTask downLoadFileTask) {
                    // A failed download only shows a toast; that entry keeps no path and the walk
                    // goes on.
                    XToastUtil.showToast("资源下载失败");
                    index++;
                    initSubtitle(list, index);
                }

                @Override
                public void onProgress(int loadSize, int totalSize) {
                    // Scales bytes to a percentage: 512 of 2048 loaded gives 25.
                    downLoadDialog.setVaul((int) (((double) loadSize / (double) totalSize) * 100));
                }
            });
            downTask.setUrl(jsonBean.getAudioFile());
            // The download runs through the shared manager, and the listener above continues the
            // walk from its callbacks.
            DownLoadFileManagerImpl.getInstance().addTask(downTask);
        }

    }
}
