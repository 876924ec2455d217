/*
 * Row type for XRecyclerViewAdapter: supplies the row layout and builds the XViewHolder that binds
 * one item. Each holder bound to the adapter renders one data section (the first bound holder
 * renders section 0, the next section 1, ...). The adapter fills in the context and itself before
 * the first row is created, so subclasses and their inner view holders can use both.
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class IViewHolder {
    protected Context mContext;
    protected XRecyclerViewAdapter adapter;

    /**
     * Layout resource of one row.
     */
    public abstract int getLayout();

    /**
     * Wraps an inflated row in the holder that binds it.
     */
    protected abstract XViewHolder create(View view, XRecyclerViewAdapter adapter);

    /**
     * Builds the row view; by default inflates getLayout() into the parent without attaching it.
     */
    protected View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false);
    }

    void attach(XRecyclerViewAdapter adapter, Context context) {
        this.adapter = adapter;
        if (context != null) {
            this.mContext = context;
        }
    }
}
