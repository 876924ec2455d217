/*
 * Fragment showing growth-archive entries in a single-column list, with share and message buttons
 * and a photo grid. onCreateView inflates the layout, initView binds the views and fills the list
 * with two fixed entries, and initListener then attaches the click handlers. The buttons play a
 * click sound and show a toast, and any grid item opens PhotosDetailsActivity. While alive, the
 * fragment receives photo-deletion events over EventBus and removes the given position from the
 * album adapter.
 */
package com.owen.ui.growthArchives;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.ui.growthArchives.photo.ClassAlbumAdapter;
import com.owen.ui.growthArchives.photo.PhotosDetailsActivity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GrowthArchivesFragment extends Fragment {
    private ImageView share;
    private ImageView msg;
    private GridViewForScrollView gridview;

    private XRecyclerView recyclerView;
    private ClassAlbumAdapter adapter;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public GrowthArchivesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_growth_archives, container, false);
        // initListener must follow initView, because it sets listeners on the views that initView
        // looks up.
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        share = (ImageView) view.findViewById(R.id.fragment_growth_share);
        msg = (ImageView) view.findViewById(R.id.fragment_growth_msg);
        gridview = (GridViewForScrollView) view.findViewById(R.id.photo_grid_view);
        // A GridLayoutManager with a span count of 1 lays the items out as a vertical list.
        GridLayoutManager manager1 = new GridLayoutManager(getContext(), 1);
        manager1.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(manager1);
        recyclerView.getAdapter().bindHolder(new GrowthArchivesRecyclerHolder());

        // Rows start at position 0 with the fixed entries from testData.
        recyclerView.getAdapter().setData(0, testData());

        List<String> list = new ArrayList<>();
        list.add("图1");
        list.add("图2");
        list.add("图3");
        list.add("图4");
        list.add("图5");
        list.add("图6");

    }


    private void initListener() {
        // Both buttons only play the click sound and show a short toast.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                Toast.makeText(v.getContext(), "分享", Toast.LENGTH_SHORT).show();
            }
        });
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                Toast.makeText(v.getContext(), "消息", Toast.LENGTH_SHORT).show();
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item opens the same details screen; neither position nor id is passed on.
                startActivity(new Intent(getActivity(),PhotosDetailsActivity.class));
            }
        });
    }


    /**
     * Two fixed entries with local drawable heads; the second is marked as a reply and as the
     * bottom item.
     */
    private List<GrowthArchivesRecyclerEntity> testData() {
        List<GrowthArchivesRecyclerEntity> data = new ArrayList<>();

        GrowthArchivesRecyclerEntity entity1 = new GrowthArchivesRecyclerEntity();
        entity1.setHead(R.mipmap.ic_test_t1);
        entity1.setName("小溪");
        entity1.setIsback(false);
        entity1.setMsg("When you understand life and self are not used to overcome but to get along! ");
        entity1.setTime("2019-3-14");
        entity1.setIsbottom(false);
        data.add(entity1);

        GrowthArchivesRecyclerEntity entity2 = new GrowthArchivesRecyclerEntity();
        entity2.setHead(R.mipmap.ic_test_t2);
        entity2.setName("木木");
        entity2.setIsback(true);
        entity2.setMsg("@小溪 You will understand some things although not reasonable。");
        entity2.setTime("2019-3-14");
        entity2.setIsbottom(true);
        data.add(entity2);


        return data;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity entity) {
        //相册图片删除
        if (entity.getType() == AppMyEventType.CALL_Edit_Select_MyDubbing && adapter != null) {
            // The event data must be an Integer holding the adapter position; unboxing throws on
            // null or on another type.
            int position = (int) entity.getData();
            adapter.deletItem(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids EventBus rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops deletion events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
