/*
 * Adapts a list of MaterialListEntity items to an Android list view, showing each item's name in
 * one TextView per row. The adapter keeps the caller's list by reference, and notifyData swaps it
 * out whole. Rows are reused through a holder stored as the view's tag, so getView looks up the
 * TextView only once per inflated row.
 */
package com.owen.ui.my.myCollection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.owen.R;
import com.owen.model.MaterialListEntity;

import java.util.List;

public class ListSortAdapter extends BaseAdapter {
    private List<MaterialListEntity> list;
    private LayoutInflater inflater;

    public ListSortAdapter(List<MaterialListEntity> mList, Context mContext) {
        list = mList;
        inflater = LayoutInflater.from(mContext);

    }
    /**
     * Replaces the held list reference and asks the view to redraw, so getCount and getView read
     * the new list from then on.
     */
    public void notifyData(List<MaterialListEntity> mList) {
        list = mList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list throws here, so the constructor and notifyData must receive a non-null list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListSortViewHolder holder ;
        View itemView=convertView;
        // A recycled row already carries its holder as its tag, so only a new inflation needs the
        // findViewById lookup.
        if (itemView==null) {
            holder=new ListSortViewHolder();
            itemView=inflater.inflate(R.layout.item_time_sort_list, null);
            holder.text= (TextView) itemView.findViewById(R.id.item_sort_list);
            itemView.setTag(holder);
        }else {
            holder= (ListSortViewHolder) itemView.getTag();
        }
        // Position indexes straight into the current list, so the list must not shrink between
        // getCount and this call.
        holder.text.setText(list.get(position).getName());
        return itemView;
    }

    class ListSortViewHolder{
        TextView text;
    }
}
