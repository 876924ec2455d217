/*
 * Renders a collected dubbing resource row with its image, name and a selection checkmark for
 * multi-select mode. Tapping the checkmark toggles the row's selector flag and redraws it. It then
 * recounts all rows and posts "true" or "false" on the default EventBus as the list enters or
 * leaves the all-selected state. Any other click opens LoadActivity for the resource. The
 * isCancelAll flag lives on the outer holder, so every ViewHolder it creates reads and writes the
 * same value.
 */
package com.owen.ui.my.myCollection.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.ui.LoadActivity;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.utils.audio.SoundPlayer;

import org.greenrobot.eventbus.EventBus;

public class SuperDubbingHolder extends IViewHolder {
    /**
     * True only after isSelAll finds every row selected; it allows one "false" post on the next
     * deselection.
     */
    public boolean isCancelAll=false;
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view,adapter);
    }
    @Override
    public int getLayout() {
        return R.layout.item_coll_dubbing_recycler;
    }

    public class ViewHolder extends XViewHolder<CollEBookEntity> {
        private ImageView img;
        private TextView name;
        private ImageView isselect;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View mRootView) {
            img = (ImageView) mRootView.findViewById(R.id.item_coll_dubbing_img);
            isselect = (ImageView) mRootView.findViewById(R.id.item_coll_dubbing_isselect);
            name = (TextView) mRootView.findViewById(R.id.item_coll_dubbing_name);
            // Only the checkmark is wired here. onClick treats every other id as a request to open
            // the resource.
            isselect.setOnClickListener(this);
        }

        @Override
        protected void onBindData(CollEBookEntity data) {
            if (data == null) return;
            X.image().loadCenterImage(mContext, data.getMaterial_img(), img, R.mipmap.img_exercises_default);
            name.setText(data.getResource_name());
            // The checkmark shows only while the row's isIsopen flag is set; initState then picks
            // its icon.
            if(data.isIsopen()){
                isselect.setVisibility(View.VISIBLE);
            }else{
                isselect.setVisibility(View.INVISIBLE);
            }
            initState();
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            if(v.getId()==R.id.item_coll_dubbing_isselect){
                // The flag is toggled before isSelAll so the count includes this row's new state.
                itemData.setSelector(!itemData.isSelector());
                //是否全选
                isSelAll();
                initState();
            }else {
                // Passes "type" fixed to "2", the resource's src_id as "id", and its name and
                // image.
                Intent intent = new Intent(mContext, LoadActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("id", itemData.getSrc_id());
                intent.putExtra("title", itemData.getResource_name());
                intent.putExtra("img", itemData.getMaterial_img());
                mContext.startActivity(intent);
            }
        }

        private void initState(){
            if(itemData.isSelector()){
                isselect.setImageResource(R.mipmap.ic_qx);
            }else{
                isselect.setImageResource(R.mipmap.ic_qx_unselected);
            }
        }

        /**
         * 是否全选
         */
        private void isSelAll(){
            // Counts selected rows in adapter section 0. With 4 rows, selecting the last gives 4 =
            // 4, posts "true" and sets isCancelAll. The next deselection gives 3 = 4 - 1 with the
            // flag set, so it posts "false" and clears the flag. Later deselections post nothing.
            // With no rows, 0 = 0 also posts "true".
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
         * Sends the collection request only while mContext is non-null, with a wait dialog, and
         * toasts the server or exception message. The callbacks recheck mContext after the request
         * completes.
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
