/*
 * Shows a collected speech-evaluation resource as a row whose title expands into a nested list of
 * its evaluation items, and lets the user remove the row from the collection. Each row owns an
 * inner XRecyclerView whose adapter is wired once in initView. onBindData then fills that inner
 * adapter by parsing the entity's JSON payload. The expanded state lives in the entity's
 * baseSelect flag rather than in the view, so it survives view recycling. Tapping the collect icon
 * sends an un-collect request and, on success, drops the row from the outer adapter.
 */
package com.owen.ui.my.myCollection.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.model.SpeechEvaluationEntity;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.utils.audio.SoundPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CollSpeechListHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_speech_evaluation_list_collect;
    }

    public class ViewHolder extends XViewHolder<CollEBookEntity> {

        private TextView tvTitle;
        private XRecyclerView xRecyclerView;
        /**
         * Adapter of the nested list, cached so that onBindData can replace its section-0 data for
         * whichever entity is bound to this recycled row.
         */
        private XRecyclerViewAdapter mAdapter;
        private SpeechCollectHolder mHolder;
        
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View convertView) {
            tvTitle = convertView.findViewById(R.id.tv_title);
            xRecyclerView = convertView.findViewById(R.id.recyclerView);
            convertView.findViewById(R.id.iv_sc).setOnClickListener(this);
            // The inner list is set up only once per row view. SpeechCollectHolder renders each
            // evaluation item, and a vertical LinearLayoutManager is attached before the adapter
            // is told it is attached to the inner RecyclerView.
            mAdapter = xRecyclerView.getAdapter();
            mHolder = new SpeechCollectHolder();
            xRecyclerView.getAdapter().bindHolder(mHolder);
            xRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter.onAttachedToRecyclerView(xRecyclerView.getRecyclerView());
        }

        @Override
        protected void onBindData(CollEBookEntity itemData) {
            tvTitle.setText(itemData.getResource_name());
            // Visibility is read from the entity's flag, so a recycled row shows the expansion
            // state of the item now bound, not of the item it showed before.
            if(itemData.isBaseSelect()){
                xRecyclerView.setVisibility(View.VISIBLE);
            } else {
                xRecyclerView.setVisibility(View.GONE);
            }
            // getResource_josn_data holds a JSON array of evaluation items, which the shared
            // Jackson mapper parses into a typed list. On an IOException the error is printed
            // and the nested list is emptied.
            try {
                List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> list = XJsonUtils.getObjectMapper().readValue(itemData.getResource_josn_data(),
                        new TypeReference<List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> > (){});
                mAdapter.setData(0, list);
            } catch (IOException e) {
                e.printStackTrace();
                mAdapter.setData(0, new ArrayList<SpeechEvaluationEntity.SpeechEvaluationItemEntity>());
            }
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            // The collect icon sends type "2" with state "0" for this entity's src_id. Any other
            // click routed here toggles baseSelect and applies the same visibility rule as
            // onBindData.
            if(v.getId() == R.id.iv_sc){
                collectionSave(itemData.getSrc_id(), "2", "0");
            } else {
                itemData.setBaseSelect(!itemData.isBaseSelect());
                if(itemData.isBaseSelect()){
                    xRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    xRecyclerView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Posts the collection change through BaseApi while a wait dialog from DialogUtils is
         * shown. Nothing is sent when mContext is null.
         */
        public void collectionSave(String id, String type,String state){
            if (mContext != null) {
                BaseApi.request(BaseApi.createApi(Api.class)
                        .collectionSave(id, type,state), new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity model) {
                        if (mContext != null) {
                            // Only a successful response removes this row from the outer adapter,
                            // but the server's message is toasted in both cases. The mContext
                            // checks skip UI work if the context is gone by the time the response
                            // arrives.
                            if (model.isSuccess()) {
                                ViewHolder.this.remove();
                            }
                            XToastUtil.showToast(model.getMessage());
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
