/*
 * Renders one collected sleep-story row: its title, a rounded cover image and a selection
 * checkmark used in multi-select mode. The adapter builds one ViewHolder per row through create,
 * and getLayout supplies the row layout. Clicks copy the row's CollEBookEntity into a
 * SleepRewardEntity. The play button uses that copy to open the detail screen. The checkmark
 * instead toggles the row's selector flag, then recounts all rows and posts "true" or "false" on
 * the default EventBus when the list enters or leaves the all-selected state. The isCancelAll flag
 * lives on the outer holder, so every ViewHolder it creates shares one value.
 */
package com.owen.ui.my.myCollection.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.ViewSizeUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.model.SleepRewardEntity;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.ui.sleepRewardDetail.SleepRewardDetailActivity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.GlideUtils;

import org.greenrobot.eventbus.EventBus;

public class SleepStoryHolder extends IViewHolder {
    /**
     * Set to true only by isSelAll when every row is selected, so the next deselection can post
     * "false" exactly once.
     */
    public boolean isCancelAll=false;
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_sleep_reward;
    }

    public class ViewHolder extends XViewHolder<CollEBookEntity> {
        ImageView dubbing_image;
        ImageView dubbing_image_wc;
        ImageView play;
        ImageView sc;
        TextView dubbing_name;
        ImageView ivSelector;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View mRootView) {
            dubbing_image = (ImageView) mRootView.findViewById(R.id.dubbing_image);
            dubbing_image_wc = (ImageView) mRootView.findViewById(R.id.dubbing_image_wc);
            play = (ImageView) mRootView.findViewById(R.id.dubbing_play);
            sc = (ImageView) mRootView.findViewById(R.id.dubbing_sc);
            dubbing_name = (TextView) mRootView.findViewById(R.id.dubbing_name);
            ivSelector = (ImageView) mRootView.findViewById(R.id.iv_cancel);
            play.setOnClickListener(this);
            sc.setOnClickListener(this);
            // INVISIBLE keeps the favourite icon's layout space. The visibility set on ivSelector
            // just below is replaced for each row by initState during binding.
            sc.setVisibility(View.INVISIBLE);
            ivSelector.setVisibility(View.VISIBLE);
            ivSelector.setOnClickListener(this);
            ViewSizeUtils.fixedSize(dubbing_image, 1);
        }

        @Override
        protected void onBindData(CollEBookEntity data) {
            // A null row returns early, so the views keep whatever the previously bound row set.
            if (data == null) return;
            // Both helpers read itemData rather than the data argument, so they rely on itemData
            // already referring to this row.
            initScState();
            initState();
            dubbing_name.setText(data.getTitle());
            GlideUtils.loadTopRoundImage(mContext,data.getImg_url(),dubbing_image,R.mipmap.img_dubbing1);
            dubbing_image_wc.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            // The copy is built on every click, including checkmark clicks, which only use
            // itemData. The detail screen and the posted event receive this copy, not the
            // collected entity.
            SleepRewardEntity entity=new SleepRewardEntity();
            entity.setContent(itemData.getContent());
            entity.setCreate_by(itemData.getCreate_by());
            entity.setCreate_date(itemData.getCreate_date());
            entity.setDel_flag(itemData.getDel_flag());
            entity.setFileUrl(itemData.getFile_url());
            entity.setId(itemData.getId());
            entity.setImgUrl(itemData.getImg_url());
            entity.setRelease(itemData.getRelease());
            entity.setRemarks(itemData.getRemarks());
            entity.setReserve(itemData.getReserve());
            entity.setStatus(itemData.getStatus());
            entity.setTitle(itemData.getTitle());
            entity.setUnlock(itemData.getUnlock());
            entity.setUpdate_by(itemData.getUpdate_by());
            entity.setUpdate_date(itemData.getUpdate_date());
            entity.setVal(itemData.getVal());
            // Only the copy's select state is toggled here. The MyEventEntity carries that copy
            // under code CALL_Collection_SleepReward.
            if (v.getId() == R.id.dubbing_sc) {
                entity.changeSelect();
                initScState();
                MyEventEntity event = new MyEventEntity(AppMyEventType.CALL_Collection_SleepReward);
                event.setData(entity);
                EventBus.getDefault().post(event);
            } else if (v.getId() == R.id.dubbing_play) {
                SleepRewardDetailActivity.startActivity(mContext, entity);
            } else if (v.getId() == R.id.iv_cancel) {
                // The flag is toggled before isSelAll counts, so the count already includes this
                // row's new state.
                itemData.setSelector(!itemData.isSelector());
                //是否全选
                isSelAll();
                initState();
            }else {
                SleepRewardDetailActivity.startActivity(mContext, entity);
            }
        }

        private void initScState() {
            if (itemData.isBaseSelect()) {
                sc.setImageResource(R.mipmap.ic_xin_sc);
            } else {
                sc.setImageResource(R.mipmap.ic_sc_unselected_red);
            }
        }
        /**
         * The checkmark shows only while the row's isIsopen flag is set. Its icon follows
         * isSelector either way.
         */
        private void initState(){
            if(itemData.isIsopen()){
                ivSelector.setVisibility(View.VISIBLE);
            }else{
                ivSelector.setVisibility(View.INVISIBLE);
            }
            if(itemData.isSelector()){
                ivSelector.setImageResource(R.mipmap.ic_qx);
            }else{
                ivSelector.setImageResource(R.mipmap.ic_qx_unselected);
            }
        }

        /**
         * 是否全选
         */
        private void isSelAll(){
            // Counts selected rows in adapter section 0. With 3 rows, selecting the third gives 3
            // = 3, posts "true" and sets isCancelAll. Deselecting one then gives 2 = 3 - 1 with
            // the flag set, so it posts "false" and clears the flag. Deselecting another gives 1,
            // so nothing is posted. An empty list has count 0 equal to size 0 and posts "true".
            int count=0;
            if(!EmptyUtils.isEmpty(adapter.getData(0))){
                for(int i=0;i<adapter.getData(0).size();i++){
                    CollEBookEntity entity=(CollEBookEntity)adapter.getData(0).get(i);
                    if(entity.isSelector()){
                        count++;
                    }
                }
            }
            if(count==adapter.getData(0).size()){
                EventBus.getDefault().post("true");
                isCancelAll=true;
            }else if (count==adapter.getData(0).size()-1&&isCancelAll){
                EventBus.getDefault().post("false");
                isCancelAll=false;
            }else {
                isCancelAll=false;
            }
        }
        /**
         * Sends the collection request only while mContext is non-null, showing DialogUtils' wait
         * dialog. It toasts the server message on success or the exception message on failure. The
         * callbacks recheck mContext because they run after the request returns.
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
