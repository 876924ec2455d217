/*
 * Lists InScoolEntity.ListBeanX items by name as tappable text. Binding colours each name
 * according to isCheck. A tap stamps the item with its current adapter position and posts it on
 * the default EventBus, so any change in which item is checked is left to subscribers of that
 * event type.
 */
package com.owen.holder;

import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.model.InScoolEntity;

import org.greenrobot.eventbus.EventBus;

public class TypeNameHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_type_name;
    }
    public class ViewHolder extends XViewHolder<InScoolEntity.ListBeanX> {
        private TextView tv_name;
        public ViewHolder(View view, XRecyclerViewAdapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tv_name = view.findViewById(R.id.tv_name);
            // A dedicated listener on tv_name handles taps, so the holder's own onClick, which is
            // empty, is never involved.
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than stored at bind time, so it
                    // reflects the row's current place after inserts or moves. It can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed. The posted
                    // object is the bound item itself, with pos already set.
                    itemData.setPos(getAdapterPosition());
                    EventBus.getDefault().post(itemData);
                }
            });
        }

        @Override
        protected void onBindData(InScoolEntity.ListBeanX entity) {
            tv_name.setText(entity.getName());
            // Both branches set a colour so a recycled row never carries over the previous item's
            // colour: checked items get R.color.red and unchecked items get R.color.sdf.
            // Context.getColor(int) needs API level 23 or higher.
            if(!entity.isCheck()){
                tv_name.setTextColor(mContext.getColor(R.color.sdf));
            }else {
                tv_name.setTextColor(mContext.getColor(R.color.red));

            }

        }

        @Override
        public void onClick(View view) {

        }
    }
}
