/*
 * Shows one dubbing title from a map-backed list with its cover, name, a completion badge and a
 * collect heart. Binding reads the keys "name", "img", "progress" and "collect", and the heart
 * icon is always derived from "collect" by initScState. Tapping the heart flips "collect" in the
 * bound map itself, redraws the icon at once and posts event CALL_Collection_Dubbing with the map. Tapping the play
 * button opens LoadActivity with type "2" and the item's id, name and raw image value.
 */
package com.owen.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.HashMapUtils;
import com.msdy.base.utils.YStringUtils;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.ui.LoadActivity;
import com.owen.utils.audio.SoundPlayer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DubbingListItemHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_dubbing_main;
    }

    /**
     * Items are HashMap rows, so every field is read by key through HashMapUtils.getString.
     */
    public class ViewHolder extends XViewHolder<HashMap<String, Object>> {

        ImageView dubbing_image;//图像
        ImageView dubbing_image_wc;//完成
        ImageView play;
        ImageView sc;
        TextView dubbing_name;
        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            dubbing_image = (ImageView) view.findViewById(R.id.dubbing_image);
            dubbing_image_wc = (ImageView) view.findViewById(R.id.dubbing_image_wc);
            play = view.findViewById(R.id.dubbing_play);
            sc = view.findViewById(R.id.dubbing_sc);
            dubbing_name = view.findViewById(R.id.dubbing_name);
            play.setOnClickListener(this);
            sc.setOnClickListener(this);
        }

        @Override
        protected void onBindData(HashMap<String, Object> dataInfo) {
            if (dataInfo != null) {
                initScState();
                dubbing_name.setText(HashMapUtils.getString(dataInfo,"name"));
                String progress=HashMapUtils.getString(dataInfo,"progress");
                String img=HashMapUtils.getString(dataInfo,"img");
                // Only the displayed image goes through getNewUrlJava. The click handler below
                // passes the raw "img" value to LoadActivity.
                String url = YStringUtils.getNewUrlJava(img);
                X.image().loadCenterImage(mContext, url, dubbing_image, R.mipmap.pic_default_h);
                // The badge shows only for a non-empty progress that parses to 100 or more: "100"
                // or "150" shows it, while "99.5" or "" hides it. A non-numeric value makes
                // parseDouble throw NumberFormatException during the bind.
                if (!TextUtils.isEmpty(progress)&&Double.parseDouble(progress)>=100){
                    dubbing_image_wc.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so the row layout does
                    // not shift between items.
                    dubbing_image_wc.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            switch (v.getId()) {
                case R.id.dubbing_sc:
                    // * @collect 是否收藏：1-未收藏，2-已收藏
                    boolean isCollect = TextUtils.equals("2", HashMapUtils.getString((Map<String, Object>) itemData,"collect"));
                    ((HashMap) itemData).put("collect", isCollect ? "1" : "2");
                    // The map was already changed above, so the icon is redrawn from the new
                    // value. "2" becomes "1" and shows the unselected heart, and any other value
                    // becomes "2" and shows the filled heart.
                    initScState();
                    MyEventEntity event = new MyEventEntity(AppMyEventType.CALL_Collection_Dubbing);//收藏按钮
                    // The event carries the mutated map, so the receiver sees the collect value
                    // after the toggle.
                    event.setData(itemData);
                    EventBus.getDefault().post(event);
                    break;
                // Only play and the heart have click listeners, so this branch is reached from the
                // play button.
                default:
                    Intent intent=new Intent(mContext, LoadActivity.class);
                    intent.putExtra("type","2");
                    intent.putExtra("id",HashMapUtils.getString((Map<String, Object>) itemData,"id"));
                    intent.putExtra("title",HashMapUtils.getString((Map<String, Object>) itemData,"name"));
                    intent.putExtra("img",HashMapUtils.getString((Map<String, Object>) itemData,"img"));
                    mContext.startActivity(intent);
                    break;
            }
        }

        /**
         * Reads itemData rather than the bind argument, so it reflects whichever map the holder
         * currently holds. Only the value "2" counts as collected; anything else, including a
         * missing key, shows the unselected icon.
         */
        private void initScState() {
            // * @collect 是否收藏：1----未收藏，2----已收藏
            boolean isCollect = TextUtils.equals("2", HashMapUtils.getString((Map<String, Object>) itemData,"collect"));
            if (isCollect){
                sc.setImageResource(R.mipmap.ic_xin_sc);
            }else {
                sc.setImageResource(R.mipmap.ic_sc_unselected_red);
            }
        }
    }
}
