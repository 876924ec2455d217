/*
 * Shows one child in a selectable list: the name on a button, a round head image and one of two
 * hat images chosen by sex. create wraps an item view in the inner ViewHolder. That holder finds
 * its widgets in initView and fills them from a StudentInfoEntity in onBindData. A tap on the name
 * posts the bound entity on the default EventBus, so a subscriber elsewhere can act on the choice.
 */
package com.owen.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.ViewSizeUtils;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.model.StudentInfoEntity;
import com.owen.utils.audio.SoundPlayer;

import org.greenrobot.eventbus.EventBus;

public class ChoosekidsHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_kids;
    }

    public class ViewHolder extends XViewHolder<StudentInfoEntity> {

        protected ImageView boyhead, boy_maoziGirl, boy_maoziBoy;
        protected Button boyname;

        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            boyhead = view.findViewById(R.id.boy_head);
            boy_maoziGirl = view.findViewById(R.id.boy_maozi_girl);
            boy_maoziBoy = view.findViewById(R.id.boy_maozi_boy);
            boyname = view.findViewById(R.id.boy_name);
            // Only the name button gets the click listener, so taps on the head or hat images post
            // nothing.
            boyname.setOnClickListener(this);
            ViewSizeUtils.fixedSize(boy_maoziGirl, 1);
            ViewSizeUtils.fixedSize(boy_maoziBoy, 1);
            ViewSizeUtils.fixedSize(boyhead, 1);
        }

        @Override
        protected void onBindData(StudentInfoEntity dataInfo) {
            boyname.setText(dataInfo.getName_zh());
            // Either field is enough: a sex description of "男" or a sex code of "1" takes this
            // branch, so an entity with an empty description still matches by code. Any other
            // pair, including both null, takes the else branch.
            if (TextUtils.equals(dataInfo.getSex_desc(), "男") || TextUtils.equals(dataInfo.getSex(), "1")) {
                // Both hat visibilities and the background are set in each branch because a
                // recycled holder otherwise keeps the previous child's state.
                boy_maoziGirl.setVisibility(View.GONE);
                boy_maoziBoy.setVisibility(View.VISIBLE);
                boyname.setBackgroundResource(R.mipmap.button_ls);
            } else {
                boy_maoziGirl.setVisibility(View.VISIBLE);
                boy_maoziBoy.setVisibility(View.GONE);
                boyname.setBackgroundResource(R.drawable.button_hs);
            }

            X.image().loadCircleImage(mContext, dataInfo.getHead_img(), boyhead, R.mipmap.pic_my_img_default);
        }

        @Override
        public void onClick(View view) {
            SoundPlayer.playSound(R.raw.sound_click);
            switch (view.getId()) {
                case R.id.boy_name:
                    // The event carries itemData, the entity bound to this row, so the receiver
                    // gets the whole student object rather than a position.
                    MyEventEntity event = new MyEventEntity(AppMyEventType.CALL_Select_boy_Login);//点击
                    event.setData(itemData);
                    EventBus.getDefault().post(event);
                    break;
            }
        }

    }


}
