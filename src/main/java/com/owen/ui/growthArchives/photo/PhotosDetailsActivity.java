/*
 * Full-screen photo viewer. A sticky EventBus event carries an album entity and a start index; the
 * handler builds one zoomable PhotoView page per photo, gives them to ImageLookAdapter and moves
 * the ViewPager to that index. A page-change listener keeps the "current/total" label in step,
 * using pageSiez as the total. initData first fills the pager with three pages of one bundled
 * image, and a handled event with photos replaces that adapter. Every toolbar click plays a sound,
 * and back closes the screen.
 */
package com.owen.ui.growthArchives.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.YContentView;
import com.github.chrisbanes.photoview.PhotoView;
import com.msdy.base.utils.EmptyUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.ui.growthArchives.GrowthArchivesRecyclerEntity;
import com.owen.utils.StatusBarUtilExpand;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_photos_details)
public class PhotosDetailsActivity extends BaseActivity<PhotosDetailsPresenter> implements PhotosDetailsView, View.OnClickListener
{

    protected ViewPager viewPager;

    protected LinearLayout viewMove;

    protected LinearLayout viewShare;

    protected LinearLayout viewDelete;

    protected ImageView imageBack;

    protected TextView textTitle;

    protected TextView textIndex;

    protected View viewTool;

    protected ImageLookAdapter adapter;

    protected GrowthArchivesRecyclerEntity entity;

    protected int position = 0;

    protected int pageSiez = 0;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Because the subscriber is sticky, the last matching event posted before this
        // registration is still delivered once registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ends the registration made in onCreate, so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected PhotosDetailsPresenter createPresenter()
    {
        return new PhotosDetailsPresenter();
    }

    @Override
    protected void initView()
    {
        viewPager = findViewById(R.id.view_pager);
        viewMove = findViewById(R.id.view_move);
        viewShare = findViewById(R.id.view_share);
        viewDelete = findViewById(R.id.view_delete);
        imageBack = findViewById(R.id.image_back);
        textTitle = findViewById(R.id.text_title);
        textIndex = findViewById(R.id.text_index);
        viewTool = findViewById(R.id.view_tool);

        // Sets the spacer to the status bar height so the content below it clears the status bar.
        // The cast only works if viewTool sits in a LinearLayout.
        LinearLayout.LayoutParams tempLayout = (LinearLayout.LayoutParams) viewTool.getLayoutParams();
        tempLayout.height = StatusBarUtilExpand.getStatusBarHeight(mContext);
        viewTool.setLayoutParams(tempLayout);
    }

    @Override
    protected void initListener()
    {
        viewMove.setOnClickListener(this);
        viewShare.setOnClickListener(this);
        viewDelete.setOnClickListener(this);
        imageBack.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Position is zero-based, so the second of five pages shows "2/5" only after
                // adding 1, e.g. position 1 gives "2/5".
                textIndex.setText((position + 1) + "/" + pageSiez);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity event)
    {
        // Only events whose type is CALL_Show_Album are handled. The request code carries the index
        // of the starting page.
        if(event.getType() == AppMyEventType.CALL_Show_Album)
        {
            entity = (GrowthArchivesRecyclerEntity) event.getData();
            position = event.getRequestCode();
            // A null entity or a negative index rebuilds the three sample pages instead.
            if(entity == null || position <= -1)
            {
                //没有传值
                test();
            }
            else
            {
                // A null or empty photo list leaves the pager as it is.
                if(!EmptyUtils.isEmpty(entity.getList()))//相册
                {
                    List<View> list = new ArrayList<>();
                    // One inflated page per photo, each with its own PhotoView loaded from that
                    // photo's URL.
                    for(int i = 0; i < entity.getList().size(); i++)
                    {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_image_look, null);
                        PhotoView photoView = view.findViewById(R.id.photo);
                        X.image().loadCenterImage(this, entity.getList().get(i).getUrl(), photoView, R.mipmap.pic_my_img_default);
                        list.add(view);
                    }
                    // Set before the label and the adapter, because the page listener reads it.
                    // Start index 2 with 5 photos shows "3/5".
                    pageSiez = entity.getList().size();
                    textIndex.setText((position + 1) + "/" + pageSiez);
                    adapter = new ImageLookAdapter(list);
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(position);
                }
            }
            // 移除指定的Sticky事件
            MyEventEntity messagesEvent = EventBus.getDefault().getStickyEvent(MyEventEntity.class);
            if (messagesEvent != null)
            {
                EventBus.getDefault().removeStickyEvent(messagesEvent);
            }
        }
    }

    @Override
    protected void initData()
    {
        // The sample pages stay unless the event handler installs its own adapter.
        test();
    }

    /**
     * Fills the pager with three pages of one bundled image, a fixed title and a "1/3" label.
     */
    private void test()
    {
        textTitle.setText("2018年10月12日");
        textIndex.setText("1/3");
        pageSiez = 3;
        List<View> list = new ArrayList<>();
        for(int i = 0; i < 3; i++)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_image_look, null);
            PhotoView photoView = view.findViewById(R.id.photo);
            photoView.setImageResource(R.mipmap.img_one1);
            list.add(view);
        }
        adapter = new ImageLookAdapter(list);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view)
    {
        //声音
        SoundPlayer.playSound(R.raw.sound_click);

        // The click sound plays before the id is matched; only the back id runs an action.
        if(view.getId() == R.id.view_move)
        {

        }
        else if(view.getId() == R.id.view_share)
        {

        }
        else if(view.getId() == R.id.view_delete)
        {

        }
        else if(view.getId() == R.id.image_back)
        {
            finish();
        }
    }
}
