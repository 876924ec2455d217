/*
 * Shows each child as a page in a ViewPager and switches the active child when a different page is
 * selected. onResume reloads the list, and setListStudent rebuilds one SwitchStuFragment per child
 * and a new adapter. onPageSelected compares the page's child with the stored user and asks the
 * presenter to select it if they differ. selctOk then saves the returned child as the current
 * user, clears selectId and posts event CALL_Refresh_Student on EventBus. The add button opens
 * AddChildrenActivity; the reload in onResume makes a newly added child appear on return.
 */
package com.owen.ui.switchStu;

import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.owen.R;
import com.owen.adapter.DefaultFragmentAdapterTwo;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.addChildren.AddChildrenActivity;
import com.owen.widget.GalleryTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换学生
 */
@YContentView(R.layout.activity_switchstu)
public class SwitchStuActivity extends BaseActivity<SwitchStuPresenter>
        implements SwitchStuView {

    private ViewPager viewPager;
    private DefaultFragmentAdapterTwo adapter;
    private List<StudentInfoEntity> mData = new ArrayList<>();
    /**
     * Captured when the activity is constructed; setListStudent and onPageSelected read it again
     * before each comparison.
     */
    private StudentInfoEntity userInfo = (StudentInfoEntity) X.user().getUserInfo();
    /**
     * Id of the child being switched to; an empty string means no switch is pending, and selctOk
     * resets it to empty.
     */
    private String selectId = "";
    /**
     * The pages currently handed to the adapter; each load replaces the whole list.
     */
    List<Fragment> fList = new ArrayList<>();

    @Override
    protected SwitchStuPresenter createPresenter() {
        return new SwitchStuPresenter();
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.activiyt_switch_viewpager);
        // Keeps up to four pages on each side alive, so neighbouring fragments are not recreated
        // while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPageTransformer(false, new GalleryTransformer());
        // Leaves an 80-pixel gap between pages, applied together with GalleryTransformer's
        // per-page transform.
        viewPager.setPageMargin(80);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Read again on every selection because an earlier selctOk may have stored a
                // different user.
                userInfo = (StudentInfoEntity) X.user().getUserInfo(); //切换之前的
                StudentInfoEntity studentInfoEntity;
                // The bounds check skips positions that have no matching entry in mData.
                if (mData != null && position < mData.size()) {
                    studentInfoEntity = mData.get(position);
                    // A request is sent only when the page's child differs from the stored user,
                    // so swiping back to the current child does nothing, and a null stored user
                    // sends nothing.
                    if (userInfo != null && !TextUtils.equals(userInfo.getId(), studentInfoEntity.getId())) { //切换
                        selectId = studentInfoEntity.getId();
                        if (!TextUtils.isEmpty(selectId)) {
                            mPresenter.selectChild(selectId);
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_add).setOnClickListener(v -> startActivity(new Intent(this, AddChildrenActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the adapter, which also makes children added in
        // AddChildrenActivity show up.
        mPresenter.getStudent();
    }

    private void testFragment() {
        List<Fragment> fList = new ArrayList<>();

        fList.add(new SwitchStuFragment(null));
        fList.add(new SwitchStuFragment(null));
        fList.add(new SwitchStuFragment(null));

        adapter = new DefaultFragmentAdapterTwo(getFragmentManager(), fList);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setListStudent(List<StudentInfoEntity> mData) {
        this.mData = mData;
        if (mData != null && mData.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            // New fragment instances are created on each load; the old ones are not reused.
            fList = new ArrayList<>();
            userInfo = (StudentInfoEntity) X.user().getUserInfo();
            int current = 0;
            for (int i = 0; i < mData.size(); i++) {
                if (userInfo != null && TextUtils.equals(userInfo.getId(), mData.get(i).getId())) {
                    selectId = mData.get(i).getId();
                    current = i;
                }
                // Each page receives its child entity through the fragment constructor.
                fList.add(new SwitchStuFragment(mData.get(i)));
            }
            // Uses the platform getFragmentManager, matching the android.app.Fragment pages.
            adapter = new DefaultFragmentAdapterTwo(getFragmentManager(), fList);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(current);
        } else {
            // A null or empty list hides the pager but keeps its layout space.
            viewPager.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void selctOk(StudentInfoEntity entity) {
        if (entity != null) {
            // A null entity leaves the stored user unchanged and shows no toast, but selectId is
            // still cleared and the event is still posted.
            X.user().setUserInfo(entity);
            XToastUtil.showToast("已切换为:" + entity.getName_zh());
        }
        selectId = "";
        // Posts an EventBus event with code CALL_Refresh_Student so that subscribers elsewhere can
        // react to the switch.
        MyEventEntity eventEntity = new MyEventEntity(AppMyEventType.CALL_Refresh_Student);
        EventBus.getDefault().post(eventEntity);

    }

}
