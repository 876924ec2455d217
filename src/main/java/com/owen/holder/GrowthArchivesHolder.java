/*
 * Renders one growth-archive entry in a recycler list: create builds the inner ViewHolder, which
 * finds its views once in initView, fills them in onBindData and routes taps to the share or
 * comment dialogs. Binding turns a comma-separated image url string into an album list when the
 * entry has none. It then feeds the album grid and the first comment group to their adapters and
 * posts an EventBus event saying display has finished. Share and comment actions read itemData at
 * tap time, so they always act on the entry currently bound, and they pass their results on as
 * EventBus posts or MobShareUtils.share calls.
 */
package com.owen.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.MyString;
import com.owen.R;
import com.owen.dialog.InputTextMsgDialog;
import com.owen.dialog.ShareDialog;
import com.owen.event.AppMyEventType;
import com.owen.model.ShowDataFinishEvent;
import com.owen.ui.growthArchives.CommentAdapter;
import com.owen.ui.growthArchives.GrowthArchivesRecyclerEntity;
import com.owen.ui.growthArchives.photo.ClassAlbumAdapter;
import com.owen.ui.showImageDetails.ShowImageDetailsActivity;
import com.owen.utils.MobShareUtils;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 成长档案holder
 */
public class GrowthArchivesHolder extends IViewHolder {
    public static String TAG = "com.owen.GrowthArchivesHolder";
    /**
     * Stays -1 until create has run at least once.
     */
    private int count = -1;

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        // The count is read when the view holder is made, so it holds the adapter size at that
        // moment and does not follow later data changes.
        count = adapter.getAllCount();
        return new GrowthArchivesHolder.ViewHolder(itemView, adapter);
    }

    /**
     * Builds two fixed sample comments: a type "1" comment and a type "2" comment whose reply_name
     * matches the first one's user_name, giving one top-level entry and one reply.
     */
    private List<GrowthArchivesRecyclerEntity.Comment> testData() {
        List<GrowthArchivesRecyclerEntity.Comment> list = new ArrayList<>();
        GrowthArchivesRecyclerEntity.Comment stringModel = new GrowthArchivesRecyclerEntity.Comment();
        stringModel.setContent("测试的评价");
        stringModel.setId("s891023f");
        stringModel.setHeadimg("asd");
        stringModel.setTime("2019-3-14");
        stringModel.setUser_name("留一手");
        stringModel.setType("1");
        list.add(stringModel);
        GrowthArchivesRecyclerEntity.Comment model = new GrowthArchivesRecyclerEntity.Comment();
        model.setContent("凛冬将至，请求支援");
        model.setId("1233sdl");
        model.setHeadimg("asdsf");
        model.setTime("2019-3-14");
        model.setUser_name("北境之王");
        model.setReply_name("留一手");
        model.setType("2");
        list.add(model);
        return list;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_growth_archives;
    }

    /**
     * Holds the views of one entry; the share dialog is created lazily and kept for the holder's
     * life, while the comment dialog is rebuilt on each tap.
     */
    public class ViewHolder extends XViewHolder<GrowthArchivesRecyclerEntity> {
        private ImageView mHead;
        private TextView mName;
        private TextView mTime;
        private TextView mContent;
        private GridViewForScrollView gridview;
        private ImageView share;
        private ImageView msg;
        private ListView listView;
        protected InputTextMsgDialog inputTextMsgDialog;
        private ShareDialog shareDialog;


        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mTime = view.findViewById(R.id.tv_time);
            mName = view.findViewById(R.id.tv_name);
            mContent = view.findViewById(R.id.tv_content);
            mHead = view.findViewById(R.id.iv_head);
            gridview = view.findViewById(R.id.photo_grid_view);
            share = view.findViewById(R.id.fragment_growth_share);
            msg = view.findViewById(R.id.fragment_growth_msg);
            listView = view.findViewById(R.id.listView);
            share.setOnClickListener(this);
            msg.setOnClickListener(this);
            // Grid taps open the image viewer with position i as the index into the comma-split
            // url array, so grid order must match url order; when binding built the album list
            // from that same url, the two line up.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // An empty url string has nothing to split, so the tap is ignored rather than
                    // opening the viewer with no images.
                    if (TextUtils.isEmpty(itemData.getUrl())) {
                        return;
                    }
                    ShowImageDetailsActivity.startActivity(mContext, MyString.SplitByStringBuilder(itemData.getUrl(), ","), i);
                }
            });
        }

        @Override
        protected void onBindData(final GrowthArchivesRecyclerEntity growthArchivesRecyclerEntity) {
            X.image().loadCircleImage(mContext, growthArchivesRecyclerEntity.getUp_user_img(), mHead, R.mipmap.pic_my_img_default);
            mName.setText(growthArchivesRecyclerEntity.getUsername());
            mTime.setText(growthArchivesRecyclerEntity.getEditdate());
            mContent.setText(growthArchivesRecyclerEntity.getDesc());

            String furl = growthArchivesRecyclerEntity.getUrl();
            if(!TextUtils.isEmpty(furl)){
                String[] urls = MyString.SplitByStringBuilder(furl, ",");
                // The album list is only rebuilt when the url yields entries and the entity's own
                // list is empty; an entity that already carries a list keeps it. Example:
                // "a.jpg,b.jpg" with no list yields two Album items with urls "a.jpg" and "b.jpg".
                if (!EmptyUtils.isEmpty(urls) && EmptyUtils.isEmpty(growthArchivesRecyclerEntity.getList())) {
                    List<GrowthArchivesRecyclerEntity.Album> urltemp = new ArrayList<>();
                    for (String url : urls) {
                        GrowthArchivesRecyclerEntity.Album albumurl = new GrowthArchivesRecyclerEntity.Album();
                        albumurl.setUrl(url);
                        urltemp.add(albumurl);
                    }
                    // The built list is written back through setList, so a later bind of the same
                    // entry finds a non-empty list and skips this rebuild.
                    itemData.setList(urltemp);
                }
            }

            // The grid adapter is replaced when there are albums to show and cleared otherwise.
            if (!EmptyUtils.isEmpty(growthArchivesRecyclerEntity.getList())) {
                ClassAlbumAdapter adapter = new ClassAlbumAdapter(mContext, growthArchivesRecyclerEntity.getList());
                gridview.setAdapter(adapter);
            } else {
                gridview.setAdapter(null);
            }

            // Both the comment list and its first element must be non-empty; only that first
            // element is handed to CommentAdapter, so any later elements are not shown.
            if (!EmptyUtils.isEmpty(growthArchivesRecyclerEntity.getComment())
                    && !EmptyUtils.isEmpty(growthArchivesRecyclerEntity.getComment().get(0))){
                CommentAdapter adapter = new CommentAdapter(mContext, growthArchivesRecyclerEntity.getComment().get(0));
                listView.setAdapter(adapter);
            } else {
                listView.setAdapter(null);
            }

            // Every bind posts event code CALL_LOAD_DATA_FINISH carrying a ShowDataFinishEvent with
            // finished set to true, so subscribers get one post per bound item, rebinds while
            // scrolling included.
            final MyEventEntity eventEntity = new MyEventEntity(AppMyEventType.CALL_LOAD_DATA_FINISH);
            ShowDataFinishEvent dataFinishEvent = new ShowDataFinishEvent();
            dataFinishEvent.setFinished(true);
            eventEntity.setData(dataFinishEvent);
            EventBus.getDefault().post(eventEntity);
        }

        @Override
        public void onClick(View v) {
            // The click sound plays for every click routed here, before the view id is checked.
            SoundPlayer.playSound(R.raw.sound_click);
            if (v.getId() == R.id.fragment_growth_share) {
                share();
            }else if (v.getId() == R.id.fragment_growth_msg) {
                addComment();
            }
        }

        private void share() {
            // The dialog and its listener are built on the first tap only; because the listener
            // reads itemData when a choice is made, a rebound holder shares its current entry, not
            // the one bound when the dialog was made.
            if (shareDialog == null){
                shareDialog = new ShareDialog(mContext);
                shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShareText(String s) {
                        //第三方分享
                        shareDialog.dismiss();
                        String photourl;
                        // Uses a fixed image url when the album list is empty or its first entry
                        // has no url; otherwise the first album image is shared.
                        if (EmptyUtils.isEmpty(itemData.getList())
                                || TextUtils.isEmpty(itemData.getList().get(0).getUrl())) {
                            photourl = "http://images.app-site.example/Image/E31C0435-F61A-41D4-ABEC-749BFB52D62D.jpg";
                        } else {
                            photourl = itemData.getList().get(0).getUrl();
                        }
                        String smg;
                        // An empty description is replaced by the title text, so the share never
                        // carries an empty body.
                        if (TextUtils.isEmpty(itemData.getDesc())){
                            smg = "成长档案";
                        }else {
                            smg = itemData.getDesc();
                        }
                        // Each of the four labels the dialog reports maps to its own numeric
                        // platform code for MobShareUtils.share, with the same title and link; any
                        // other label shares nothing.
                        if (s.equals("微信好友")) {
                            MobShareUtils.share(mContext, 2, "成长档案", "http://www.app-site.example/", photourl, smg);
                        } else if (s.equals("朋友圈")) {
                            MobShareUtils.share(mContext, 3, "成长档案", "http://www.app-site.example/", photourl, smg);
                        } else if (s.equals("QQ")) {
                            MobShareUtils.share(mContext, 0, "成长档案", "http://www.app-site.example/", photourl, smg);
                        } else if (s.equals("QQ空间")) {
                            MobShareUtils.share(mContext, 1, "成长档案", "http://www.app-site.example/", photourl, smg);
                        }
                    }
                });
            }

            // Checking isShowing keeps a repeat tap from showing the already open dialog again.
            if (!shareDialog.isShowing()){
                shareDialog.show();
            }

        }

        private void addComment() {
            // A new dialog is built on every tap, replacing the reference held in
            // inputTextMsgDialog.
            inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.dialog_center);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Empty input is ignored and leaves the dialog open; non-empty input posts
                    // event code CALL_Refresh_GrowthArchives_Comment with the bound entry as data
                    // and the text as msg, then closes the dialog, leaving the actual submission to
                    // whoever handles that event.
                    if (!TextUtils.isEmpty(msg)) {
                        MyEventEntity eventEntity = new MyEventEntity(AppMyEventType.CALL_Refresh_GrowthArchives_Comment);
                        eventEntity.setData(itemData);
                        eventEntity.setMsg(msg);
                        EventBus.getDefault().post(eventEntity);
                        inputTextMsgDialog.dismiss();
                    }
                }
            });
            inputTextMsgDialog.show();
        }
    }
}
