/*
 * Row binder for the XRecyclerView adapter. It supplies the comment item layout and creates a
 * ViewHolder that looks up the row's views once in initView and fills them from a Comment in
 * onBindData. A reply target is shown as a colored @name before the text, and tapping a row only
 * plays the click sound.
 */
package com.owen.ui.growthArchives;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

public class GrowthArchivesRecyclerHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View root, XRecyclerViewAdapter adapter) {
        // Each ViewHolder is an inner instance, so it can read this holder's mContext for image
        // loading.
        return new GrowthArchivesRecyclerHolder.ViewHolder(root, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_recycle_growtharchives;
    }

    public class ViewHolder extends XViewHolder<GrowthArchivesRecyclerEntity.Comment> {
        private ImageView head;             //头像
        private TextView name;              //名字
        private TextView time;              //时间
        private TextView content;           //消息内容
        private View bottomview;        //底部View

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);

        }

        @Override
        protected void initView(View view) {

            head = (ImageView) view.findViewById(R.id.item_recycler_growth_head);
            name = (TextView) view.findViewById(R.id.item_recycler_growth_name);
            time = (TextView) view.findViewById(R.id.item_recycler_growth_time);
            content = (TextView) view.findViewById(R.id.item_recycler_growth_content);
            bottomview = view.findViewById(R.id.item_recycler_bottom_view);

        }

        @Override
        protected void onBindData(GrowthArchivesRecyclerEntity.Comment entity) {

            X.image().loadCenterImage(GrowthArchivesRecyclerHolder.this.mContext,entity.getHeadimg(),head,R.mipmap.pic_my_img_default);
            name.setText(entity.getUser_name());
            time.setText(entity.getTime());
            if (!TextUtils.isEmpty(entity.getReply_name())){
                SpannableString ss2 = new SpannableString("@"+ entity.getReply_name()  +"  "+entity.getContent());
                // Two spaces separate the name from the text, but the span stops after the name:
                // for reply name "Bo" it covers 0 to 3, which is "@Bo".
                ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#C86A10")),0,entity.getReply_name().length() + 1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//0  ，第一个数字是“起始的位置”；第二个数字是“末尾的位置”
                content.setText(ss2);       //设置消息内容

            }else {
                // Without a reply target, the plain content is shown without color.
                content.setText(entity.getContent());       //设置消息内容

            }
        }

        @Override
        public void onClick(View v) {
            // No other action follows the sound.
            SoundPlayer.playSound(R.raw.sound_click);
        }
    }
}
