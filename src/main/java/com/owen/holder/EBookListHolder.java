/*
 * Shows one e-book from a map-backed list as a cover image and a completion percentage, and opens
 * the reader screen when the cover is tapped. Binding reads "img" and "progress". Clicking reads
 * "enclosure", "progress", "collect" and "id", turns the enclosure into a page path and passes all
 * of them to EbookDetailsActivity as extras.
 */
package com.owen.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.HashMapUtils;
import com.msdy.base.utils.NumberUtils;
import com.msdy.base.utils.ViewSizeUtils;
import com.msdy.base.utils.YStringUtils;
import com.owen.R;
import com.owen.ui.ebookDetails.EbookDetailsActivity;
import com.owen.utils.audio.SoundPlayer;

import java.util.HashMap;
import java.util.Map;

public class EBookListHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_recycle_ebooklist;
    }

    public class ViewHolder extends XViewHolder<HashMap<String, Object>> {

        ImageView img;//图像
        ImageView img_wc;//完成
        TextView text_state;//文字
        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            img = view.findViewById(R.id.item_ebook);
            text_state = view.findViewById(R.id.item_recycle_ebooklist_text);
            img_wc = view.findViewById(R.id.item_recycle_ebooklist_wc);
            // Only the cover listens for clicks; the text and the badge do not.
            img.setOnClickListener(this);
            //设置固定比例大小
            ViewSizeUtils.fixedSize(img, 1);
        }

        @Override
        protected void onBindData(HashMap<String, Object> dataInfo) {
            if (dataInfo != null) {
                String thumb=HashMapUtils.getString(dataInfo,"img");
                X.image().loadCenterImage(mContext, thumb, img, R.mipmap.pic_default_v);
                // A missing progress falls back to "0" before parsing, and values above 100 are
                // capped, so "120" shows as 100.0.
                double progress=NumberUtils.getDoubleFromString(YStringUtils.getReplaceNullStr(HashMapUtils.getString(dataInfo,"progress"),"0"));
                if (progress>100){
                    progress=100;
                }
                // progress is a double, so concatenation prints a decimal point: "45" shows as
                // "已完成45.0%".
                text_state.setText("已完成"+progress+"%");
            }
        }

        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.sound_click);
            String enclosure = HashMapUtils.getString((Map<String, Object>) itemData,"enclosure");
            // Without an enclosure there is nothing to open, so a toast is shown and no activity
            // starts.
            if (TextUtils.isEmpty(enclosure)) {
                XToastUtil.showToast("资源不存在");
                return;
            }
            // Maps the archive path to its unpacked page: "/a/zip/b1.zip" becomes
            // "/a/unpack/b1/index.html". Only the first "/zip/" is replaced, but every ".zip"
            // occurrence is.
            String url = enclosure.replaceFirst("/zip/", "/unpack/").replace(".zip", "/index.html");
            // The raw progress string is passed with a "0" fallback. It is not the capped number
            // shown on the card, so the extra can exceed 100.
            String progress = YStringUtils.getReplaceNullStr(HashMapUtils.getString((Map<String, Object>) itemData,"progress"),"0");
            mContext.startActivity(new Intent(mContext, EbookDetailsActivity.class).putExtra("progress", progress).putExtra("collect", HashMapUtils.getString((Map<String, Object>) itemData,"collect")).putExtra("path", url).putExtra("id",HashMapUtils.getString((Map<String, Object>) itemData,"id")));
        }
    }
}
