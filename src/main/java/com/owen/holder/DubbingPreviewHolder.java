/*
 * Renders a preview button for a dubbing list and enables it only when every item in the adapter's
 * first data list has a non-empty dubbing path. A tap on the enabled button posts event
 * CALL_Preview_Dubbing with no data. refresh(position) asks the adapter to rebind that row, which
 * reruns the check, so the button follows paths recorded since the last bind.
 */
package com.owen.holder;

import android.text.TextUtils;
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

import org.greenrobot.eventbus.EventBus;

public class DubbingPreviewHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public void refresh(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_dubbing_preview;
    }

    public class ViewHolder extends XViewHolder<DubbingItemEntity> {

        TextView button;

        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            button = view.findViewById(R.id.holder_dubbing_pre);
            button.setOnClickListener(this);
        }

        @Override
        protected void onBindData(DubbingItemEntity dataInfo) {
            if (dataInfo != null) {
                // The check scans the whole list on every bind, not just dataInfo, so one missing
                // recording disables the button.
                boolean isCheck = check();
                if (!isCheck) {
                    // Background and enabled flag are set together on both paths, so a recycled
                    // view never keeps the other state.
                    button.setBackground(mContext.getResources().getDrawable(R.drawable.button_bkx));
                    button.setEnabled(false);
                } else {
                    button.setBackground(mContext.getResources().getDrawable(R.drawable.button_hs));
                    button.setEnabled(true);
                }
            }
        }

        @Override
        public void onClick(View view) {
            SoundPlayer.playSound(R.raw.sound_click);
            switch (view.getId()) {
                case R.id.holder_dubbing_pre:
                    MyEventEntity event = new MyEventEntity(AppMyEventType.CALL_Preview_Dubbing);
                    EventBus.getDefault().post(event);
                    break;
            }
        }


        // true only when every item has a recorded dubbing path
        private boolean check() {
            // Any exception, such as an item that is not a DubbingItemEntity, returns false and
            // leaves the button disabled.
            try {
                // Starts true, so an empty list passes and enables the button. Any single empty
                // path turns the result false for good.
                boolean isCheck = true;
                for (Object item : adapter.getData(0)) {
                    boolean isExists = !TextUtils.isEmpty(((DubbingItemEntity) item).getDubbingPath());
                    isCheck &= isExists;
                }
                return isCheck;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
