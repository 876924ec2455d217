/*
 * Binds one wrong-answer record to a list row and opens its exercise details when the row is
 * tapped. create builds the inner ViewHolder for each inflated item_error_set row. initView caches
 * the icon, title and count views once, and onBindData fills them again each time the row is
 * reused for another record.
 */
package com.owen.ui.my.myErrorSet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.model.MyErrorSetEntity;
import com.owen.ui.exercisesDetails.ExercisesDetailsActivity;
import com.owen.utils.audio.SoundPlayer;

public class MyErrorSetHolder extends IViewHolder {
    private Context context;

    public MyErrorSetHolder(Context context) {
        this.context = context;
    }

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView,  adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_error_set;
    }

    public class ViewHolder extends XViewHolder<MyErrorSetEntity> {

        private TextView content;
        private TextView count;
        private ImageView img;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            img = view.findViewById(R.id.item_error_img);
            content = view.findViewById(R.id.item_error_msg);
            count = view.findViewById(R.id.item_error_count);
        }

        @Override
        protected void onBindData(MyErrorSetEntity data) {
            // A null record leaves the row's views untouched, so they keep whatever they last
            // showed.
            if (data != null) {
                // Only type "1" gets the home icon; any other value, null included, gets the
                // school icon.
                if (TextUtils.equals(data.getType(), "1")) {//家
                    img.setImageResource(R.mipmap.ic_ehome);
                } else {//校
                    img.setImageResource(R.mipmap.ic_eschool);
                }
                content.setText(data.getTitle());
                // String.valueOf turns the count into text before it is shown.
                count.setText(String.valueOf(data.getCount()));
            }
        }

        @Override
        public void onClick(View v) {
            // The click sound plays before the details screen opens. The intent carries the record
            // id under "id" and a fixed origin string under "from".
            SoundPlayer.playSound(R.raw.sound_click);
            MyErrorSetHolder.this.mContext.startActivity(new Intent(MyErrorSetHolder.this.mContext, ExercisesDetailsActivity.class).putExtra("id", itemData.getRecord_id()).putExtra("from", "来自错题重做啦"));
        }
    }
}
