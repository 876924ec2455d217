/*
 * Lists the family's children in a horizontal strip and opens home or school learning reports.
 * initView binds the item and empty-state holders and sets a sideways layout. initData asks the
 * presenter for the child list, and the presenter hands it back through getData. onClick maps four
 * image ids to the two report screens and passes a boolean "isboy" extra with each.
 */
package com.owen.ui.studyReport;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.holder.StudyChooseKidsHolder;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.homeLearnReport.HomeLearnReportActivity;
import com.owen.ui.schoolLearnReport.SchoolLearnReportActivity;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 小朋友学习报告
 */
@YContentView(R.layout.activity_study_report)
public class StudyReportActivity extends BaseActivity<StudyReportPresenter> implements View.OnClickListener, StudyReportView {

    /**
     * Found by id in initView; its wrapped adapter receives the child list delivered to getData.
     */
    protected XRecyclerView recyclerView;


    protected ImageView imgZjxxbg;
    protected ImageView imgZxxxbg;


    protected ImageView imgZjxxbg1;
    protected ImageView imgZxxxbg1;


    protected ImageView btnBack;

    /**
     * Starts empty and is replaced by reference, not merged, each time getData runs.
     */
    private List<StudentInfoEntity> mData = new ArrayList<>();

    @Override
    protected StudyReportPresenter createPresenter() {
        return new StudyReportPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // StudyChooseKidsHolder renders each child, and NoDataDefaultHolder is registered as the
        // adapter's default holder.
        recyclerView.getAdapter().bindHolder(new StudyChooseKidsHolder());
        recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        // Horizontal orientation makes the children scroll sideways instead of stacking.
        manager2.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.getRecyclerView().setLayoutManager(manager2);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The request is asynchronous, so the list appears only when the presenter later calls
        // getData.
        mPresenter.getStudys();
    }


    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(R.raw.sound_click);
        // The ids ending in 1 open the same two screens as their counterparts, but with isboy set
        // to false instead of true.
        if (view.getId() == R.id.img_zjxxbg) {
            Intent intent = new Intent(this, HomeLearnReportActivity.class);
            intent.putExtra("isboy", true);
            startActivity(intent);
        } else if (view.getId() == R.id.img_zxxxbg) {
            Intent intent = new Intent(this, SchoolLearnReportActivity.class);
            intent.putExtra("isboy", true);
            startActivity(intent);
        } else if (view.getId() == R.id.img_zjxxbg1) {
            Intent intent = new Intent(this, HomeLearnReportActivity.class);
            intent.putExtra("isboy", false);
            startActivity(intent);
        } else if (view.getId() == R.id.img_zxxxbg1) {
            Intent intent = new Intent(this, SchoolLearnReportActivity.class);
            intent.putExtra("isboy", false);
            startActivity(intent);
        }
    }

    @Override
    public void getData(List<StudentInfoEntity> mData) {
        this.mData = mData;
        // Hands the freshly received list to the adapter, so earlier entries are replaced rather
        // than appended.
        recyclerView.getAdapter().setData(0, this.mData);
    }
}
