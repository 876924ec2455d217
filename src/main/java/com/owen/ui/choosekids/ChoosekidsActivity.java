/*
 * Lets the user pick one of several students shown side by side in a horizontal list. The list
 * arrives through the static field that startActivity sets before launch, and initData loads it
 * into the adapter, whose rows are drawn by ChoosekidsHolder. A choice comes back as an EventBus
 * event of type CALL_Select_boy_Login carrying the StudentInfoEntity, and its id goes to the
 * presenter's selectChild. The bus subscription lasts from onCreate to onDestroy.
 */
package com.owen.ui.choosekids;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.base.utils.EmptyUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.holder.ChoosekidsHolder;
import com.owen.model.StudentInfoEntity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.fancyCoverFlow.fancycoverflow.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_choosekids)
public class ChoosekidsActivity extends BaseActivity<ChoosekidsPresenter> implements ChoosekidsView {
    protected XRecyclerView recyclerView;
    ImageView boy_head;
    RelativeLayout layout_boy;
    ImageView boy_maozi;
    Button boy_name;
    ImageView gril_head;
    RelativeLayout layout_gril;
    ImageView gril_maozi;
    Button gril_name;

    @Override
    protected ChoosekidsPresenter createPresenter() {
        return new ChoosekidsPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.getAdapter().bindHolder(new ChoosekidsHolder());
        recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());

        // Horizontal orientation puts all students in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);

        // Only the item at adapter position 1 gets 84dp, converted to pixels, on both its left and
        // right sides, so in a row of three the middle student stands apart from its neighbours.
        // Every other item keeps zero offsets.
        RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                int position = parent.getChildAdapterPosition(view);
                if (position == 1) {
                    outRect.left = ScreenUtils.dip2px(mContext, 84);
                    outRect.right = ScreenUtils.dip2px(mContext, 84);
                }

            }
        };

        recyclerView.getRecyclerView().addItemDecoration(spacingDecoration);

    }

    /**
     * Static so startActivity can hand the data over without putting it in the Intent. All
     * instances share it, it holds the last list passed in, and a fresh process starts with it
     * null.
     */
    private static List<StudentInfoEntity> list;

    /**
     * 外部跳转
     *
     * @param context
     */
    public static void startActivity(Context context, List<StudentInfoEntity> data) {
        // The list must be stored before the activity is started, because initData reads it once
        // the new activity is created.
        list = data;
        context.startActivity(new Intent(context, ChoosekidsActivity.class));
    }

    @Override
    protected void initListener() {

    }

    /**
     * Runs on the main thread. Only type CALL_Select_boy_Login is handled, and its data is cast
     * to StudentInfoEntity, whose id is sent to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity event) {
        if (event.getType() == AppMyEventType.CALL_Select_boy_Login) {
            StudentInfoEntity bean = (StudentInfoEntity) event.getData();

            mPresenter.selectChild(bean.getId());
        }
    }

    @Override
    protected void initData() {
        // For a null or empty list a toast is shown and the adapter receives no data.
        if (EmptyUtils.isEmpty(list)) {
            XToastUtil.showToast("没有学员");
            return;
        }
        recyclerView.getAdapter().setData(0, list);
    }

    @Override
    public void onClick(View v) {
        // The click sound plays before the base class handles the click.
        SoundPlayer.playSound(R.raw.sound_click);
        super.onClick(v);
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes the bus deliver the selection events to the EventBus method above.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering releases the bus's reference to this activity, so a destroyed screen gets
        // no more events.
        EventBus.getDefault().unregister(this);
    }

}
