/*
 * Supplies an AdapterView with at most four album thumbnails, each loaded by URL into a row view
 * that is reused through a ViewHolder stored as the view's tag. deletItem removes one album from
 * the list passed in and refreshes, so the cap of four is worked out again from the shorter list.
 */
package com.owen.ui.growthArchives.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.msdy.base.utils.EmptyUtils;
import com.owen.R;
import com.owen.ui.growthArchives.GrowthArchivesRecyclerEntity;

import java.util.List;

public class ClassAlbumAdapter extends BaseAdapter
{

    private Context context;

    private List<GrowthArchivesRecyclerEntity.Album> albums;

    public ClassAlbumAdapter(Context context, List<GrowthArchivesRecyclerEntity.Album> albums)
    {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount()
    {
        // Caps the cells at four: 7 albums give 4, 3 albums give 3, and an empty list gives 0.
        int count = albums.size() <= 4 ? albums.size() : 4;
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if(convertView == null)
        {
            // Inflated with a null parent, so the layout_ params on the row's root are not
            // resolved against the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_album_a, null);
            holder = new ViewHolder(convertView);
            // Keeping the holder on the view lets a recycled convertView skip the findViewById
            // calls.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, recycled views included, so a reused row is given the image for its
        // new position.
        X.image().loadCenterImage(context, albums.get(position).getUrl(), holder.imageIcon);

        if(position == 3 && albums.size() > 4)
        {
            holder.viewCover.setVisibility(View.VISIBLE);
            // The count is the number of albums beyond four, e.g. 7 albums give "+3".
            holder.textNumber.setText("+" + (albums.size() - 4));
        }
        else
        {
            holder.viewCover.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * item删除
     */
    public void deletItem(int position)
    {
        // A null or empty list, or a position at or past the end (size 3, position 3), returns
        // without change.
        if(EmptyUtils.isEmpty(albums))
        {
            return;
        }
        if(albums.size() <= position)
        {
            return;
        }

        // The constructor stores the caller's list reference, so the caller sees this removal too.
        albums.remove(position);

        notifyDataSetChanged();
    }

    /**
     * Holds the row's image, count label and cover layout so a recycled view skips the lookups.
     */
    private class ViewHolder
    {
        public ImageView imageIcon;

        public TextView textNumber;

        public RelativeLayout viewCover;

        ViewHolder(View view)
        {
            initView(view);
        }

        private void initView(View view)
        {
            imageIcon = (ImageView) view.findViewById(R.id.image_icon);
            textNumber = (TextView) view.findViewById(R.id.text_number);
            viewCover = view.findViewById(R.id.view_cover);
        }
    }
}
