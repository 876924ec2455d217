/*
 * Binds one ParentalRemittanceEntity to a return-visit card inside an XRecyclerView. IViewHolder
 * supplies the item layout and creates the inner ViewHolder. initView caches the card's views
 * once, onBindData fills them on every bind, and onClick opens a comment dialog for the bound
 * record. Each card holds its own XRecyclerView, reset on every bind to at most one comment row
 * built from the record's visit_record.
 */
package com.owen.ui.parentalRemittance;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.custom_dialog.ParentalCommentDialog;
import com.owen.holder.ParentalRemittanceCommentHolder;
import com.owen.model.ParentalRemittanceCommentEntity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.audioplay.AudioPlayView;

import java.util.ArrayList;
import java.util.List;

public class ParentalRemittanceHolder extends IViewHolder {


    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        // The inner ViewHolder is non-static, so it can reach this holder's mContext when it
        // builds the dialog.
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_parental_remittance;
    }

    public class ViewHolder extends XViewHolder<ParentalRemittanceEntity> {
        private TextView tvClass, tvCount, tvPerson, tvStudent, tvTime, tvContent;
        private ImageView ivComment;
        private XRecyclerView recyclerView;
        private AudioPlayView audioPlayView;
        private ImageView head;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            // The item layout reuses the same ids that the fragment looks up in
            // fragment_parental_remittance.
            ivComment = itemView.findViewById(R.id.fragment_parental_msg);
            tvClass = itemView.findViewById(R.id.fragment_parental_class);
            tvCount = itemView.findViewById(R.id.fragment_parental_count);
            tvPerson = itemView.findViewById(R.id.fragment_parental_person);
            tvStudent = itemView.findViewById(R.id.fragment_parental_student);
            tvTime = itemView.findViewById(R.id.fragment_parental_time);
            tvContent = itemView.findViewById(R.id.fragment_parental_content);
            audioPlayView = itemView.findViewById(R.id.audioPlayView);
            recyclerView = itemView.findViewById(R.id.fragment_parental_recycler);

            // Only the comment icon is wired to this ViewHolder's onClick, so taps elsewhere on
            // the card are not handled here.
            ivComment.setOnClickListener(this);
        }


        @Override
        protected void onBindData(ParentalRemittanceEntity entity) {
            tvClass.setText(entity.getClass_name());
            // The concatenation turns the int into text. setText(int) would instead treat the
            // number as a string resource id.
            tvCount.setText(entity.getVisit_count()+"");
            tvPerson.setText(entity.getVisit_user_name());
            tvContent.setText(entity.getText_content());
            tvStudent.setText(entity.getName_zh());
            tvTime.setText(entity.getVisit_time());

            // The player receives a path only when voice_content is non-empty. Otherwise
            // setPathOrUrl is not called during this bind.
            if (!TextUtils.isEmpty(entity.getVoice_content())) {
                audioPlayView.setVisibility(View.VISIBLE);
                audioPlayView.setPathOrUrl(entity.getVoice_content());
            } else {
                audioPlayView.setVisibility(View.GONE);
            }
            dialog = null;

            // A fresh list is built on every bind. It holds one comment when visit_record is
            // non-empty, made from the record text, the visitor's name and head_img, and none
            // otherwise, in which case NoDataDefaultHolder shows.
            List<ParentalRemittanceCommentEntity> entities = new ArrayList<>();

            if (!TextUtils.isEmpty(entity.getVisit_record())) {
                ParentalRemittanceCommentEntity entity1 = new ParentalRemittanceCommentEntity();
                entity1.setComment(entity.getVisit_record());
                entity1.setName(entity.getVisit_user_name());
                entity1.setHeadImage(entity.getHead_img());
                entities.add(entity1);
            }

            // The comment holder and the empty-state holder are set on every bind, before the new
            // list is handed to the nested recycler.
            recyclerView.getAdapter().bindHolder(new ParentalRemittanceCommentHolder());
            recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
            recyclerView.getAdapter().setData(0, entities);

        }


        /**
         * Built on the first tap, using the id of the record bound at that moment, and reused for
         * later taps until this ViewHolder is rebound.
         */
        private ParentalCommentDialog dialog;

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            if (v.getId() == R.id.fragment_parental_msg) {
                if (dialog == null) {
                    dialog = new ParentalCommentDialog(ParentalRemittanceHolder.this.mContext, itemData.getId());
                    // A touch outside the dialog dismisses it. Because the dialog is kept, the
                    // next show reopens the same instance.
                    dialog.setCanceledOnTouchOutside(true);
                }
                dialog.show();
            }
        }

    }
}
