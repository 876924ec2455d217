/*
 * Shows a list of drawable resource ids as stretched images in a RecyclerView. Each item view is a
 * bare ImageView built in code with FIT_XY, and binding sets the resource id at that position. A
 * null list yields zero items.
 */
package com.owen.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends RecyclerView.Adapter<MainPagerAdapter.ItemHolder> {

    private Context mContext;

    /**
     * The constructor replaces this empty list with the caller's reference, which may be null.
     */
    private List<Integer> mData = new ArrayList<>();
    private LayoutInflater inflater;

    public MainPagerAdapter(Context mContext, List<Integer> mData) {
        this.mContext = mContext;
        this.mData = mData;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ImageView is built in code with no layout inflation, and FIT_XY stretches each image
        // to fill the view.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ItemHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.imageView.setImageResource(mData.get(position));
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ItemHolder(View itemView) {
            super(itemView);
            // This cast holds because onCreateViewHolder always passes an ImageView.
            this.imageView = (ImageView) itemView;
        }
    }
}
