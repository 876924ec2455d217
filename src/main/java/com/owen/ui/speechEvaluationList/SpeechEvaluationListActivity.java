/*
 * Shows a paged list of speech evaluation items for the current user, loaded ten at a time. Intent
 * extras id, type and date are read once in initListener and captured by the paging callback,
 * which BPageJController calls with a page number and an observer. Each response row is bound by
 * SpeechEvaluationListHolder, with NoDataDefaultHolder shown when there are no rows. initData
 * starts the first refresh, so the controller set up in initListener must already be attached.
 */
package com.owen.ui.speechEvaluationList;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageJController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.ui.speechEvaluationList.holder.SpeechEvaluationListHolder;
import com.owen.utils.UserInfoUtils;

import io.reactivex.Observer;

@YContentView(R.layout.activity_speech_evaluation_list)
public class SpeechEvaluationListActivity extends BaseActivity<SpeechEvaluationListPresenter> implements SpeechEvaluationListView {
    protected XRecyclerView recyclerView;
    protected TextView errorNum;
    /**
     * Sent as the first argument of studyList; an empty extra is turned into null.
     */
    private String id;
    /**
     * Only "1" selects "home"; any other value, null included, selects "school".
     */
    private String type;
    /**
     * Passed through unchanged as the last argument of studyList, and may be null.
     */
    private String date;

    @Override
    protected SpeechEvaluationListPresenter createPresenter() {
        return new SpeechEvaluationListPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.activity_parental_notice_recycler);
        this.errorNum = (TextView) findViewById(R.id.my_error_set_num);
    }

    @Override
    protected void initListener() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");
        // Turns an empty string extra into null so studyList receives null, not "".
        if (TextUtils.isEmpty(id)) {
            id = null;
        }
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.getAdapter().bindHolder(new SpeechEvaluationListHolder());
        recyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        (new BPageJController(recyclerView))
                .setRequest(new BPageJController.OnRequest() {
                    @Override
                    public void onRequest(int page, Observer observer) {
                        String xqId = UserInfoUtils.getUserInfo().getXqId();
                        // Page numbers go out as strings with a fixed page size of "10": page 2
                        // asks for items 11–20 of the "evaluation" list.
                        BaseApi.request(BaseApi.createApiJava(Api.class)
                                .studyList(id, TextUtils.equals("1", type) ? "home" : "school", null, xqId, "evaluation", String.valueOf(page), "10", date), observer);
                    }
                });
    }

    @Override
    protected void initData() {
        // Starts a refresh of the list; the data comes from the request callback registered in
        // initListener.
        recyclerView.beginRefreshing();
    }

}
