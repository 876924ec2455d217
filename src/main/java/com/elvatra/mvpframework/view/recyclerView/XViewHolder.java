/*
 * Binds one item of type T to a row view. The adapter calls initView once, right after the holder
 * is built, and onBindData with the item on every bind; the bound item stays in itemData. The
 * whole row is wired to onClick, and subclasses may wire child views to it as well.
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class XViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected T itemData;
    protected Context mContext;
    protected XRecyclerViewAdapter adapter;

    public XViewHolder(View itemView, XRecyclerViewAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        this.mContext = itemView.getContext();
        itemView.setOnClickListener(this);
    }

    protected abstract void initView(View view);

    protected abstract void onBindData(T data);

    @Override
    public void onClick(View view) {
    }

    /**
     * Looks a view up inside this row.
     */
    protected <V extends View> V findViewById(int id) {
        return (V) itemView.findViewById(id);
    }

    /**
     * Removes the bound item from its adapter section and updates the list.
     */
    public void remove() {
        if (adapter != null && itemData != null) {
            adapter.removeData(itemData);
        }
    }

    void bind(T data) {
        this.itemData = data;
        onBindData(data);
    }
}
