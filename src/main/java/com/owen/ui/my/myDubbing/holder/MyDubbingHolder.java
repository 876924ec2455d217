/*
 * Binds each dubbing entry to a grid cell with a name, a top-rounded cover and a selection icon.
 * The edit flag lives on the outer holder, so every ViewHolder it creates shares it. In edit mode
 * a tap anywhere toggles the item's selection and posts an event for the activity. Outside edit
 * mode a tap opens the preview screen, except on the dubbing_sc icon.
 */
package com.owen.ui.my.myDubbing.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.ViewSizeUtils;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.model.MyDubbingEntity;
import com.owen.ui.my.myDubbingPreview.MyDubbingPreviewActivity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.GlideUtils;

import org.greenrobot.eventbus.EventBus;

public class MyDubbingHolder extends IViewHolder {

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Only flips the flag. Rows keep their old look until the adapter rebinds them, which the
     * activity triggers afterwards.
     */
    public void changeEdit() {
        isEdit = !isEdit;
    }

    /**
     * Defaults to false, so rows start in browse mode with the select icon hidden.
     */
    private boolean isEdit;

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_my_dubbing;
    }

    private class ViewHolder extends XViewHolder<MyDubbingEntity> {

        protected ImageView ivLogo;
        protected ImageView ivSelect;
        protected ImageView ivGz;
        protected ImageView ivYy;
        protected TextView tvName;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            // Tapping the select icon toggles selection even outside edit mode, even though
            // onBindData keeps that icon invisible then.
            if (v.getId() == R.id.iv_select || isEdit) {
                itemData.changeSelect();
                if (itemData.isBaseSelect()) {
                    ivSelect.setImageResource(R.mipmap.ic_qx);
                } else {
                    ivSelect.setImageResource(R.mipmap.ic_qx_unselected);
                }
                // The activity listens for this code and recomputes its all-select icon. The icon
                // here is set directly, so no rebind is needed for this row.
                MyEventEntity eventEntity = new MyEventEntity(AppMyEventType.CALL_Edit_Select_MyDubbing);
                EventBus.getDefault().post(eventEntity);
            }else {
                // Taps on dubbing_sc do nothing; any other tap outside edit mode opens the
                // preview.
                if(v.getId() == R.id.dubbing_sc){

                }else{
                    MyDubbingPreviewActivity.startActivity(mContext,itemData);
                }
            }
        }

        @Override
        protected void initView(View itemView) {
            ivLogo = itemView.findViewById(R.id.dubbing_image);
            ivSelect = itemView.findViewById(R.id.iv_select);
            ivGz = itemView.findViewById(R.id.dubbing_sc);
            ivYy = itemView.findViewById(R.id.dubbing_play);
            tvName = itemView.findViewById(R.id.dubbing_name);
            // Gives the cover a fixed size of ratio 1 before any image loads, so cells keep their
            // shape while Glide is still loading.
            ViewSizeUtils.fixedSize(ivLogo, 1);
        }

        @Override
        protected void onBindData(MyDubbingEntity item) {
            // A null item leaves the recycled views with whatever the previous binding showed.
            if (item != null) {
                tvName.setText(item.getName());
                GlideUtils.loadTopRoundImage(mContext, item.getImg(), ivLogo, R.mipmap.pic_default_v);
                if (isEdit) {
                    ivSelect.setVisibility(View.VISIBLE);
                    if (item.isBaseSelect()) {
                        ivSelect.setImageResource(R.mipmap.ic_qx);
                    } else {
                        ivSelect.setImageResource(R.mipmap.ic_qx_unselected);
                    }

                } else {
                    // INVISIBLE keeps the icon's space, so cells do not shift when edit mode is
                    // toggled.
                    ivSelect.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

}
