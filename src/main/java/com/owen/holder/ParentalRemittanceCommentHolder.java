/*
 * Shows one comment in a list: initView finds the head image, name and comment views once, and
 * onBindData fills them from a ParentalRemittanceCommentEntity. The head picture is loaded as a
 * circle, with default_head passed as the placeholder resource. Clicks routed to this holder only
 * play the click sound.
 */
package com.owen.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.model.ParentalRemittanceCommentEntity;
import com.owen.utils.audio.SoundPlayer;

/**
 * 亲子汇评论
 */
public class ParentalRemittanceCommentHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ParentalRemittanceCommentHolder.ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_parental_save_comment;
    }

    public class ViewHolder extends XViewHolder<ParentalRemittanceCommentEntity> {
        private ImageView ivHead;
        private ImageView ivSSS;
        private TextView tvName;
        private TextView tvComment;


        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            ivHead = view.findViewById(R.id.iv_head);
            ivSSS = view.findViewById(R.id.iv_sss);
            tvName = view.findViewById(R.id.tv_name);
            tvComment = view.findViewById(R.id.tv_comment);
        }

        @Override
        protected void onBindData(ParentalRemittanceCommentEntity parentalRemittanceCommentEntity) {
            // The circular load uses default_head as the image passed for the placeholder case.
            X.image().loadCircleImage(mContext, parentalRemittanceCommentEntity.getHeadImage(), ivHead, R.mipmap.default_head);
            tvName.setText(parentalRemittanceCommentEntity.getName());
            tvComment.setText(parentalRemittanceCommentEntity.getComment());
        }

        /**
         * Plays the shared click sound and does nothing else; initView registers no click
         * listeners of its own.
         */
        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
        }
    }
}
