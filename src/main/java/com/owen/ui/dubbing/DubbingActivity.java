/*
 * Shows a three-column grid of dubbing items loaded page by page from the study list endpoint, and
 * keeps the screen open only while the app holds microphone permission. initView finds the views
 * and starts the permission check, initListener reads the intent extras that every page request
 * uses, and BPageJController drives paging through the OnRequest callback. Collection changes
 * arrive over EventBus and are handed to DubbingPresenter, which posts them to the server.
 */
package com.owen.ui.dubbing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntityJava;
import com.elvatra.mvpframework.utils.BPageJController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.base.utils.HashMapUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.dialog.BaseDialog;
import com.owen.event.AppMyEventType;
import com.owen.holder.DubbingListItemHolder;
import com.owen.model.DubbingEntity;
import com.owen.utils.PermissionUtil;
import com.owen.utils.UserInfoUtils;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.SpaceItemDecoration;
import com.owen.widget.fancyCoverFlow.fancycoverflow.ScreenUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配音列表
 */
@YContentView(R.layout.activity_dubbing)
public class DubbingActivity extends BaseActivity<DubbingPresenter> implements DubbingView {

    /**
     * Intent extra; "1" selects the "home" scope for page requests, and any other value, null
     * included, selects "school".
     */
    private String type;
    /**
     * Intent extra, set to null when empty so requests never carry an empty id string.
     */
    private String id;
    /**
     * Intent extra passed unchanged as the last argument of every page request.
     */
    private String date;
    XRecyclerView xRecyclerView;
    /**
     * Hidden when a page request completes.
     */
    private View mProgressBar;

    private RelativeLayout rl_contain;

    @Override
    protected DubbingPresenter createPresenter() {
        return new DubbingPresenter();
    }

    @Override
    protected void initView() {
        // The permission check starts once the views are found; a denial ends the activity through
        // finish.
        xRecyclerView = findViewById(R.id.dubbing_recycler);
        mProgressBar = findViewById(R.id.progressBar);
        checkPermission();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");
        // TextUtils.isEmpty covers both null and "", so after this line id is either null or
        // non-empty.
        if (TextUtils.isEmpty(id)) {
            id = null;
        }

        // Three items per row, scrolling vertically, with a 10dp gap converted to pixels for both
        // spacing directions.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        xRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        xRecyclerView.getAdapter().bindHolder(new DubbingListItemHolder());
        xRecyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        xRecyclerView.getRecyclerView().addItemDecoration(
                new SpaceItemDecoration(ScreenUtils.dip2px(mContext,10), ScreenUtils.dip2px(mContext,10)));
        // The controller owns paging: it calls onRequest with a page number and an Observer, and
        // the code below only forwards the API events to that Observer.
        BPageJController pageController = new BPageJController(xRecyclerView);

        pageController.setRequest(new BPageJController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Read again on every page request, so a changed user id applies to the next page
                // fetched.
                String posterId = UserInfoUtils.getUserInfo().getXqId();

                // Page size is fixed at "10", and the int page becomes a string, e.g. page 2 is
                // sent as "2".
                BaseApi.request(BaseApi.createApiJava(Api.class).studyList(id,
                        TextUtils.equals("1",type)?"home":"school", null, posterId,
                        "dubbing",page + "","10", date), new Observer<CommonEntity<PageEntityJava<HashMap<String, Object>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(CommonEntity<PageEntityJava<HashMap<String, Object>>> capsuleEntityCommonEntity) {
                        observer.onNext(capsuleEntityCommonEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                        // The progress bar is hidden after completion has been forwarded to the
                        // controller.
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Starts the first load at once instead of waiting for the user to pull to refresh.
        pageController.onBGARefreshLayoutBeginRefreshing(xRecyclerView);
    }

    /**
     * Does nothing when RECORD_AUDIO is already granted; otherwise shows a dialog whose cancel
     * button dismisses it and closes the activity.
     */
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            BaseDialog dialog = new BaseDialog(mContext);
            dialog.tipsTile("配音秀功能需要访问您的设备录音权限，用于配音录制，请授权",
                    "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    }, "去授权", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundPlayer.playSound(R.raw.sound_click);
                            dialog.dismiss();

                            // The permission page or the system prompt (code 12), whose answer
                            // comes back in onRequestPermissionsResult.
                            PermissionUtil.requestOrOpenSettings(mContext, Manifest.permission.RECORD_AUDIO);
                        }
                    });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 20 are checked; the activity closes if the microphone is
        // still not granted.
        if (requestCode == 20) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Neither the request code nor grantResults is read; the current permission state decides,
        // so any answer that leaves RECORD_AUDIO ungranted closes the screen.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click routed here plays the click sound, lets the base class handle it, then
        // closes the activity.
        SoundPlayer.playSound(R.raw.sound_click);
        super.onClick(v);
        finish();
    }

    @Override
    public void setData(List<DubbingEntity> data) {
        // Hands the list to the adapter at index 0; DubbingPresenter.getInfo calls this on a
        // successful response.
        xRecyclerView.getAdapter().setData(0, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the EventBus subscription to the
        // activity's lifetime, so events stop once the screen is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 配音收藏状态切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(final MyEventEntity eventEntity) {
        // Only CALL_Collection_Dubbing events are handled, and their data is cast to a HashMap
        // holding "id" and "collect". A "collect" of "2" sends operation "1" and any other value
        // sends "0"; e.g. id "7" with collect "2" calls collectionSave("7", "1", "1").
        if (eventEntity.getType() == AppMyEventType.CALL_Collection_Dubbing) {
            HashMap params = (HashMap) eventEntity.getData();
            String dataId = HashMapUtils.getString(params, "id");
            String isLiked = HashMapUtils.getString(params, "collect");
            boolean liked = TextUtils.equals(isLiked, "2");
            mPresenter.collectionSave(dataId, "1", liked ? "1" : "0");
        }
    }
}
