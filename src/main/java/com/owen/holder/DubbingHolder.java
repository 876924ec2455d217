/*
 * Lists the lines of a dubbing script, each with a counter, its text and a DubbingItemView for
 * recording. Tapping a row, or calling intent(), stops playback, cancels other recordings and
 * posts event CALL_Refresh_Dubbing_Play_Text_Start carrying a start time and a wait time, both
 * narrowed to int. When a row's DubbingItemView reports a new recording path through onChange, the
 * path is stored on that row's entity and event CALL_Refresh_Dubbing_List_OnChange is posted with
 * no data.
 */
package com.owen.holder;

import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.model.DubbingItemEntity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.audioplay.MediaPlayerUtils;
import com.owen.widget.audiorecord.MediaRecorderUtils;
import com.owen.widget.dubbingItem.DubbingItemView;

import org.greenrobot.eventbus.EventBus;

public class DubbingHolder extends IViewHolder {

    /**
     * Set only while binding adapter position 0, so once the first row has been bound it holds the
     * first line's entity, and intent() replays that line.
     */
    DubbingItemEntity dubbingItemEntity;

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_dubbing;
    }

    public void intent() {
        MediaPlayerUtils.getInstance().stop();
        MediaRecorderUtils.getInstance(mContext, "").notifyOtherCancel(null);
        MyEventEntity event = new MyEventEntity(AppMyEventType.CALL_Refresh_Dubbing_Play_Text_Start);
        event.setDataList((int) dubbingItemEntity.getStart_time(), (int) dubbingItemEntity.getWait_time());
        EventBus.getDefault().post(event);
    }

    public class ViewHolder extends XViewHolder<DubbingItemEntity> implements DubbingItemView.OnAudioRecordPathListener {

        protected TextView tvNum, tvText;
        protected DubbingItemView dubbingItemView;

        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvNum = view.findViewById(R.id.tv_num);
            tvText = view.findViewById(R.id.tv_text);
            dubbingItemView = view.findViewById(R.id.dubbingItemView);
            view.setOnClickListener(this);
        }

        @Override
        protected void onBindData(DubbingItemEntity dataInfo) {
            if (dataInfo != null) {
                // Only the first row gets top padding. Other rows are reset to zero because a
                // recycled first-row view would otherwise keep its padding.
                if (getAdapterPosition() == 0) {
                    dubbingItemEntity = dataInfo;
                    itemView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp), 0, 0);
                } else {
                    itemView.setPadding(0, 0, 0, 0);
                }
                // The counter is one-based over the size of the adapter's first data list:
                // position 2 in a list of 10 shows "3/10".
                tvNum.setText((getAdapterPosition() + 1) + "/" + adapter.getData(0).size());
                tvText.setText(dataInfo.getText());
                dubbingItemView.setStartTime((int) dataInfo.getStart_time());
                dubbingItemView.setDuration((int) dataInfo.getWait_time());
                dubbingItemView.setAudioRecordPath(dataInfo.getDubbingPath());
                // The listener is set again on every bind, so a later path change writes into the
                // entity currently bound here and not into one from an earlier bind.
                dubbingItemView.setOnAudioRecordPathListener(this);

            }
        }


        @Override
        public void onClick(View view) {
            SoundPlayer.playSound(R.raw.sound_click);
            // Playback is stopped and recordings are cancelled before the jump event is posted, in
            // the same order as intent().
            MediaPlayerUtils.getInstance().stop();
            MediaRecorderUtils.getInstance(mContext, "").notifyOtherCancel(null);
            MyEventEntity event = new MyEventEntity(AppMyEventType.CALL_Refresh_Dubbing_Play_Text_Start);
            event.setDataList((int) ((DubbingItemEntity) itemData).getStart_time(), (int) ((DubbingItemEntity) itemData).getWait_time());
            EventBus.getDefault().post(event);
        }

        @Override
        public void onChange(String path) {
            ((DubbingItemEntity) itemData).setDubbingPath(path);
            // The path was written into the list's entity first, so anything that re-reads dubbing
            // paths after this event sees the new value. DubbingPreviewHolder's check is one such
            // reader.
            MyEventEntity event = new MyEventEntity(AppMyEventType.CALL_Refresh_Dubbing_List_OnChange);
            EventBus.getDefault().post(event);
        }


    }
}
