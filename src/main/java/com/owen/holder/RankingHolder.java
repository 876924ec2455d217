/*
 * Shows one row of a points ranking. The list position decides the rank display: the first three
 * rows get medal images and the rest show their rank number. The type string given to the
 * constructor decides whether the detail text shows sign-in days or a coin total. Each row also
 * shows the name and a circular head image.
 */
package com.owen.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.model.RankingEntity;
import com.owen.utils.audio.SoundPlayer;

/**
 * 积分排名holder
 */
public class RankingHolder extends IViewHolder {

    /**
     * Set once per holder factory and must be non-null, since onBindData calls equals on it; only
     * "sign" and "coin" change the message text.
     */
    private String type;

    public RankingHolder(String type) {
        this.type = type;
    }

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new RankingHolder.ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_ranking;
    }

    public class ViewHolder extends XViewHolder<RankingEntity> {
        ImageView rank_img, head;
        TextView rank_text, name, msg;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            rank_img = view.findViewById(R.id.ranking_img);
            rank_text = view.findViewById(R.id.ranking_text);
            head = view.findViewById(R.id.head);
            name = view.findViewById(R.id.name);
            msg = view.findViewById(R.id.msg);
        }

        @Override
        protected void onBindData(RankingEntity rankingEntity) {
            // Each branch sets both views' visibility because rows are recycled, so a view that
            // showed a medal may later need to show a number, and the reverse.
            if (getAdapterPosition() == 0) {
                rank_text.setVisibility(View.GONE);
                rank_img.setVisibility(View.VISIBLE);
                rank_img.setBackgroundResource(R.mipmap.ic_1);
            } else if (getAdapterPosition() == 1) {
                rank_text.setVisibility(View.GONE);
                rank_img.setVisibility(View.VISIBLE);
                rank_img.setBackgroundResource(R.mipmap.ic_2);
            } else if (getAdapterPosition() == 2) {
                rank_text.setVisibility(View.GONE);
                rank_img.setVisibility(View.VISIBLE);
                rank_img.setBackgroundResource(R.mipmap.ic_3);
            } else {
                rank_img.setVisibility(View.GONE);
                rank_text.setVisibility(View.VISIBLE);
                // Positions are zero-based, so the row at position 3 shows "4".
                rank_text.setText((getAdapterPosition()+1) + "");
            }
            name.setText(rankingEntity.getName_zh());
            X.image().loadCircleImage(mContext, rankingEntity.getImg(), head, R.mipmap.head);
            // For any type other than "sign" or "coin", msg is not set here.
            if (type.equals("sign")){
                msg.setText("签到" + rankingEntity.getSign_times() + "天");
            }else if (type.equals("coin")){
                // An empty coin total shows as "0枚" rather than the bare unit.
                if (!TextUtils.isEmpty(rankingEntity.getCoin_sum())){
                    msg.setText(rankingEntity.getCoin_sum() + "枚");
                }else {
                    msg.setText("0枚");
                }
            }
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
        }
    }
}
