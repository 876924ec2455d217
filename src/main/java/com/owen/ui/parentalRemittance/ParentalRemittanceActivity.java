/*
 * Shows a horizontally scrolling list of return-visit record cards for a parent. initListener
 * wires the header icons and configures the XRecyclerView with a horizontal layout and a snap
 * helper. It then hands loading to BPageController, whose request callback calls Api.getList.
 * onResume calls beginRefreshing, so the list reloads each time the screen returns to the
 * foreground. The recycler is assigned in initListener, not initView, so onResume and addData rely
 * on initListener having run first.
 */
package com.owen.ui.parentalRemittance;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.Api;
import com.owen.R;
import com.owen.adapter.DefaultFragmentAdapter;
import com.owen.base.BaseActivity;
import com.owen.ui.fQA.FQAActivity;
import com.owen.utils.audio.SoundPlayer;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.activity_parental_remittance)
public class ParentalRemittanceActivity extends BaseActivity implements ParentalRemittanceView {


    @Override
    protected XBasePresenter createPresenter() {
        return new ParentalRemittancePresenter();
    }

    protected ViewPager viewPager;
    protected ImageView feedback, fqa;
    protected DefaultFragmentAdapter adapter;
    /**
     * Assigned in initListener, not initView. onResume and addData dereference it, so they must
     * not run before initListener.
     */
    protected XRecyclerView recyclerView;

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.activity_parental_viewpager);
        feedback = (ImageView) findViewById(R.id.activity_parental_learning_feedback);
        fqa = (ImageView) findViewById(R.id.activity_parental_fqa);
    }

    @Override
    protected void initListener() {
        feedback.setOnClickListener(this);
        fqa.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        // A horizontal orientation lays the cards side by side. With the LinearSnapHelper attached
        // below, a fling settles with one card centred.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.getRecyclerView().setLayoutManager(manager);
        // ParentalRemittanceHolder renders each record, and NoDataDefaultHolder is shown when
        // there are no records.
        recyclerView.getAdapter().bindHolder(new ParentalRemittanceHolder());
        recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        // onRequest receives a size and an Observer from BPageController. The response goes to
        // that Observer, so this callback only builds and issues the call.
        new BPageController(recyclerView).setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int size, Observer observer) {
                // Both arguments are sent as strings. The first is the fixed "20", and the second
                // is size converted by concatenation, so a size of 40 becomes "40".
                BaseApi.request(BaseApi.createApi(Api.class).getList("20", size + ""), observer);
            }
        });
        // The snap helper attaches to the inner RecyclerView, because XRecyclerView wraps it.
        new LinearSnapHelper().attachToRecyclerView(recyclerView.getRecyclerView());
    }


    @Override
    protected void initData() {
    }

    /**
     * Only the FAQ icon has a branch, though the sound plays for any click. Opening FAQ also
     * finishes this activity, so Back from FAQ does not return here.
     */
    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        if (v.getId() == R.id.activity_parental_fqa) {
//            疑问解答
            startActivity(new Intent(this, FQAActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after creation, so the list is refreshed
        // whenever the user comes back to this screen.
        recyclerView.beginRefreshing();
    }

    /**
     * Adds one record straight to the adapter, bypassing BPageController, so the record is not
     * part of any fetched page.
     */
    public void addData(ParentalRemittanceEntity adminngData) {
        recyclerView.getAdapter().addData(0, adminngData);
    }

    /**
     * Builds a ViewPager with three ParentalRemittanceFragment pages. The gap between pages is the
     * margin_default_12dp dimension, rounded to whole pixels by getDimensionPixelOffset.
     */
    private void testFragment() {
        List<Fragment> list = new ArrayList<>();
        list.add(new ParentalRemittanceFragment());
        list.add(new ParentalRemittanceFragment());
        list.add(new ParentalRemittanceFragment());
        adapter = new DefaultFragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_default_12dp));
    }

}
