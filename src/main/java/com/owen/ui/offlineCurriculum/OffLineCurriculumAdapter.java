/*
 * Fills a calendar GridView with one cell per day entity. The cell text is the day number, or "今天"
 * for today, and days outside the shown month are greyed. A coloured course icon marks days that
 * have a course code. getView reuses recycled cells through an OffLineCurrViewHolder stored as the
 * view's tag.
 */
package com.owen.ui.offlineCurriculum;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.owen.R;
import com.owen.model.OffLineGridEntity;

import java.util.List;

public class OffLineCurriculumAdapter extends BaseAdapter {
    private List<OffLineGridEntity> list;
    private Context context;
    private LayoutInflater inflater;
    public OffLineCurriculumAdapter(List<OffLineGridEntity> list, Context context) {
        this.list = list;
        this.context = context;
        inflater  = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null; it is used as given, not copied.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are looked up only when a new cell is inflated; the tag lets reused cells skip
        // findViewById.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_fragment_offline,null);
            OffLineCurrViewHolder viewHolder = new OffLineCurrViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.item_fragment_img);
            viewHolder.text = (TextView) convertView.findViewById(R.id.item_fragment_text);
            viewHolder.defaultTextColors = viewHolder.text.getTextColors();
            convertView.setTag(viewHolder);
        }
        OffLineCurrViewHolder viewHolder = (OffLineCurrViewHolder) convertView.getTag();
        if(!list.get(position).isCmonth()){
            // #66333333 is ARGB: dark grey at about 40% opacity.
            viewHolder.text.setTextColor(Color.parseColor("#66333333"));
        }else{
            viewHolder.text.setTextColor(viewHolder.defaultTextColors);
        }
        viewHolder.text.setText(list.get(position).getNum());
        if(list.get(position).isCday()){
            // Today's cell replaces the day number with "今天".
            viewHolder.text.setText("今天");
        }
        // Code "0" sets no icon, and "1" to "4" pick blue, yellow, red or green. Any other code
        // also shows no icon.
        viewHolder.img.setImageDrawable(null);
        if(!"0".equals(list.get(position).getCurse())){
            if("1".equals(list.get(position).getCurse())){
                viewHolder.img.setImageResource(R.mipmap.ic_ke_blue);
            }else if("2".equals(list.get(position).getCurse())){
                viewHolder.img.setImageResource(R.mipmap.ic_ke_yellow);
            }else if("3".equals(list.get(position).getCurse())){
                viewHolder.img.setImageResource(R.mipmap.ic_ke_red);
            }else if("4".equals(list.get(position).getCurse())){
                viewHolder.img.setImageResource(R.mipmap.ic_ke_green);
            }
        }
        return convertView;
    }

    class OffLineCurrViewHolder{
        ImageView img;
        TextView text;
        ColorStateList defaultTextColors;
    }
}
