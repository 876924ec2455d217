/*
 * Inflates item_recycle_ebooklist rows. The count is fixed at 10 and binding sets no data, so each
 * row shows the layout exactly as it was inflated. The list passed in does not affect what is
 * shown.
 */
package com.owen.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.owen.R;
import com.owen.holder.EBookListViewHolder;

import java.util.ArrayList;

public class EBookListAdapter extends RecyclerView.Adapter<EBookListViewHolder>{

    ArrayList list;

    public EBookListAdapter(ArrayList list) {
        this.list = list;
    }

    @Override
    public EBookListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Logs the parent's context and the view type for each holder created.
        Log.d("aaaaaaa--",parent.getContext().toString());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_ebooklist,parent,false);
        EBookListViewHolder viewHolder = new EBookListViewHolder(view);
        Log.d("aaaaaaa--",""+viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull EBookListViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 10;
    }

}
