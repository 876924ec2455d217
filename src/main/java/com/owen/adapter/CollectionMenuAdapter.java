/*
 * RecyclerView adapter for a menu where only one item can be selected at a time. A row click plays
 * the click sound and marks that model as the only selected one. It then rebinds every row and
 * reports the click to the listener. The selected state lives in the models, and onBindViewHolder
 * copies it to each row's text view.
 */
package com.owen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.owen.R;
import com.owen.model.CollectionMenuModel;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class CollectionMenuAdapter extends RecyclerView.Adapter<CollectionMenuAdapter.ItemHolder> {
    private List<CollectionMenuModel> menus = new ArrayList<CollectionMenuModel>();
    private LayoutInflater inflater;
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public CollectionMenuAdapter(Context mContext, List<CollectionMenuModel> menus,
                                 OnItemClickListener itemClickListener) {
        this.mContext = mContext;
        // The caller's list is kept as the same reference, so selection changes are written into
        // the caller's models.
        this.menus = menus;
        this.itemClickListener = itemClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_collection_menu, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int position) {
        itemHolder.tvMenu.setText(menus.get(position).getTitle());
        // Clearing first and then setting the model's state makes sure a recycled view does not
        // keep the last row's selection.
        itemHolder.tvMenu.setSelected(false);//设置此控件暂时不是选中状态
        itemHolder.tvMenu.setSelected(menus.get(position).isSelected());//设置改条目为刷新后状态
        itemHolder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playSound(R.raw.sound_click);
                        // Selection is updated and every row redrawn before the listener runs, so
                        // the listener already sees the new selection.
                        resetViewState(position);
                        notifyDataSetChanged();
                        itemClickListener.onItemClick(itemHolder, position);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return menus == null ? 0 : menus.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvMenu;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            tvMenu = itemView.findViewById(R.id.tv_menu);
        }
    }

    /**
     * Selects the model at position and deselects all the others. A position outside the list
     * deselects everything, and a null list is ignored.
     */
    public void resetViewState(int position) {
        if (menus != null) {
            for (int i = 0; i < menus.size(); i++) {
                if (position == i) {
                    menus.get(i).setSelected(true);//设置为true

                } else {
                    menus.get(i).setSelected(false);//设置为false
                }
            }
        }
    }
}
