/*
 * A bare RecyclerView holder that only wraps its item view and does no binding.
 */
package com.owen.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EBookListViewHolder extends RecyclerView.ViewHolder {

    public EBookListViewHolder(View itemView) {
        super(itemView);
    }

}
