/*
 * Callback CollectionMenuAdapter invokes after a row click, passing holder and position.
 */
package com.owen.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {

    void onItemClick(RecyclerView.ViewHolder holder, final int position);

}
