/*
 * List adapter that renders each comment row with avatar, author, time and text, showing a reply
 * target as a colored @name prefix. It keeps the given list by reference and reads it again on
 * every getView call, and hides the bottom view on the last row.
 */
package com.owen.ui.growthArchives;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.owen.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<GrowthArchivesRecyclerEntity.Comment> comments;


    public CommentAdapter( Context context,List<GrowthArchivesRecyclerEntity.Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so the INVISIBLE state
        // set on the last row never carries over to another row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_growtharchives,null);
        ImageView head;             //头像
        TextView name;              //名字
        TextView time;              //时间
        TextView content;           //消息内容
        View bottomview;        //底部View
        head = (ImageView) view.findViewById(R.id.item_recycler_growth_head);
        name = (TextView) view.findViewById(R.id.item_recycler_growth_name);
        time = (TextView) view.findViewById(R.id.item_recycler_growth_time);
        content = (TextView) view.findViewById(R.id.item_recycler_growth_content);
        bottomview = view.findViewById(R.id.item_recycler_bottom_view);

        X.image().loadCircleImage(context,comments.get(position).getHeadimg(),head,R.mipmap.pic_my_img_default);
        name.setText(comments.get(position).getUser_name());
        time.setText(comments.get(position).getTime());
        if (!TextUtils.isEmpty(comments.get(position).getReply_name())){
            SpannableString ss2 = new SpannableString("@"+ comments.get(position).getReply_name()  +" "+comments.get(position).getContent());
            // The span covers only the @ and the name: for reply name "Ann" and content "hi" the
            // text is "@Ann hi" and the color runs from 0 to 4.
            ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#C86A10")),0,comments.get(position).getReply_name().length() + 1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//0  ，第一个数字是“起始的位置”；第二个数字是“末尾的位置”
            content.setText(ss2);       //设置消息内容
        }else {
            content.setText(comments.get(position).getContent());       //设置消息内容
        }
        // Only the final position hides its bottom view, e.g. position 2 when there are 3
        // comments.
        if (comments.size() == (position + 1)){
            bottomview.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
