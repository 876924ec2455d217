/*
 * Shows a two-row, sideways-scrolling grid of exercise items and steps the learner through the
 * questions of one exercise set, opening one screen per question. The "from" extra sets the mode.
 * When it is empty, the list reloads on every resume. When it is present, a saved record loads
 * once, only questions not answered correctly are kept, and the screen closes when the set is
 * done. EventBus events drive the question flow: setInfo picks where to resume, and each
 * next-question event calls next(), which opens a screen by question type and reports progress
 * under the static recordId.
 */
package com.owen.ui.exercisesDetails.phpversion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.HashMapUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.model.ExercisesBookDetailsEntity;
import com.owen.model.ExercisesBookEntity;
import com.owen.ui.exercisesDetails.Ex1Activity;
import com.owen.ui.exercisesDetails.Ex2Activity;
import com.owen.ui.exercisesDetails.Ex3Activity;
import com.owen.ui.exercisesDetails.Ex4Activity;
import com.owen.ui.exercisesDetails.holder.ExericsesHolder;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.SpaceItemDecoration;
import com.owen.widget.fancyCoverFlow.fancycoverflow.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_exercises_list)
public class ExercisesDetailsActivity extends BaseActivity<ExercisesDetailsPresenter> implements ExercisesDetailsView {

    @Override
    protected ExercisesDetailsPresenter createPresenter() {
        return new ExercisesDetailsPresenter();
    }

    private XRecyclerView xRecyclerView;

    @Override
    protected void initView() {
        xRecyclerView = findViewById(R.id.exercises_recycler);
    }

    private String id, from;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // An empty id is stored as null, so the requests receive null instead of an empty string.
        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");

        if (TextUtils.isEmpty(id)) {
            id = null;
        }


        // With HORIZONTAL orientation, the span count of 2 is the number of rows, so items fill
        // two rows and scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        xRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        xRecyclerView.getAdapter().bindHolder(new ExericsesHolder());
        xRecyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());

        xRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(mContext, 75), ScreenUtils.dip2px(mContext, 20)));


        // Record mode loads the record once here. List mode loads in onResume instead, so the list
        // refreshes each time the screen comes back to the front.
        if (!TextUtils.isEmpty(from)) {
            mPresenter.getRecordDetail(id);
        }

    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        super.onClick(v);
        // Any click routed to this handler closes the screen after the sound and the base
        // handling.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(from)) {
            mPresenter.getDataList(id);
        }
    }

    @Override
    public void setDataList(List<ExercisesBookEntity> data) {
        xRecyclerView.getAdapter().setData(0, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists; the handlers run on the main thread.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // recordId is static and shared by all instances, so clearing it here means a later screen
        // starts without this record's id.
        recordId = null;
    }

    private ExercisesBookEntity select_ExercisesBookEntity;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity event) {
        if (event.getType() == AppMyEventType.CALL_Select_ExercisesBookEntity) {//练习册点击
            ExercisesBookEntity exercisesBookEntity = (ExercisesBookEntity) event.getData();
            select_ExercisesBookEntity = exercisesBookEntity;
            mPresenter.getInfo(exercisesBookEntity);
        } else if (event.getType() == AppMyEventType.CALL_Select_ExercisesTopicEntity) {//练习下一道
            try {
                // Event data is expected as [question list, current question]. Any cast or index
                // failure is caught and only printed, so a malformed event has no further effect.
                List list = event.getDataList();

                List<HashMap<String, Object>> hashMapList = (List<HashMap<String, Object>>) list.get(0);
                HashMap<String, Object> hashMap = (HashMap<String, Object>) list.get(1);

                next(hashMapList, hashMap);

                // Progress counts the current question as done: the third of four gives 3 / 4 =
                // 0.75, sent as 75. It is also sent when next() has just finished the set; for
                // example, the last of four gives 1.0.
                double rate = (double) (hashMapList.indexOf(hashMap) + 1) / (double) hashMapList.size();

                mPresenter.learningResourceRate(recordId, rate);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getType() == AppMyEventType.CALL_ExercisesDetails_Back) {
            if (!TextUtils.isEmpty(from)) {
                finish();
            }
        }
    }

    /**
     * Set by setInfo and read when progress is reported. Because it is static, one value is shared
     * by every instance of this activity.
     */
    public static String recordId;

    @Override
    public void setInfo(ExercisesBookDetailsEntity info) {
        if (info != null) {
            // In record mode, an empty record id falls back to the id extra, which is the same id
            // passed to getRecordDetail.
            recordId = info.getRecordId();
            if (TextUtils.isEmpty(recordId)) {
                if (!TextUtils.isEmpty(from)) {
                    recordId = id;
                }
            }

            List<ExercisesBookDetailsEntity.ItemTopic> itemTopicList = info.getItems();
            if (!EmptyUtils.isEmpty(itemTopicList)) {
                // Only the topics of the first item group are used; any further groups are
                // ignored.
                ExercisesBookDetailsEntity.ItemTopic itemTopic = itemTopicList.get(0);
                List<HashMap<String, Object>> hashMapList = itemTopic.getTopics();
                if (!EmptyUtils.isEmpty(hashMapList)) {


                    if (!TextUtils.isEmpty(from)) {
                        // In record mode, questions whose reply equals the answer are removed from
                        // the list in place, so the run covers only wrong or unanswered questions.
                        List<HashMap<String, Object>> rightList = new ArrayList<>();
                        //所有做对的题
                        for (HashMap<String, Object> hashMap : hashMapList) {
                            String answer = HashMapUtils.getString(hashMap, "answer");
                            String reply = HashMapUtils.getString(hashMap, "reply");

                            if (TextUtils.equals(answer, reply)) {
                                rightList.add(hashMap);
                            }
                        }

                        hashMapList.removeAll(rightList);
                        if (hashMapList.isEmpty()) {
                            XToastUtil.showToast("答题完成...");
                            finish();
                            return;
                        }
                    }

                    HashMap<String, Object> select_hashMap = null;
                    //未做的一道
                    {
                        // Finds the first question with an empty reply, then steps back one so
                        // that next() opens that question. For example, replies [A, B, empty,
                        // empty] select index 1, and next() opens index 2. If the first unanswered
                        // question is at index 0, or every question has a reply, the selection is
                        // null and next() opens index 0.
                        for (HashMap<String, Object> hashMap : hashMapList) {
                            String reply = HashMapUtils.getString(hashMap, "reply");
                            if (TextUtils.isEmpty(reply)) {
                                select_hashMap = hashMap;
                                break;
                            }
                        }

                        if (select_hashMap != null) {
                            int index = hashMapList.indexOf(select_hashMap) - 1;
                            if (index >= 0) {
                                select_hashMap = hashMapList.get(index);
                            } else {
                                select_hashMap = null;
                            }
                        }
                    }

                    next(hashMapList, select_hashMap);

                    return;
                }
            }
        }

        // Reached when info is null, has no groups, or its first group has no topics.
        XToastUtil.showToast("题目为空");
    }


    /**
     * @param hashMapList
     * @param nowHashMap   当前做的一道
     */
    private void next(List<HashMap<String, Object>> hashMapList, HashMap<String, Object> nowHashMap) {
        // Questions are matched by reference (==), not by equals. If nowHashMap is the last
        // question, the set is finished and nothing opens. Otherwise the loop takes the element
        // right after it. If nowHashMap is not in the list by reference, the selection stays
        // nowHashMap and that question opens again.
        HashMap<String, Object> select_hashMap = nowHashMap;

        if (nowHashMap != null) {
            if (nowHashMap == hashMapList.get(hashMapList.size() - 1)) {
                XToastUtil.showToast("答题完成...");
                if (!TextUtils.isEmpty(from)) {
                    finish();
                }
                return;
            }

            boolean isStart = false;
            for (HashMap<String, Object> hashMap : hashMapList) {//开启标识
                if (hashMap == nowHashMap) {//当前题
                    isStart = true;
                    continue;
                }

                if (isStart) {//下一道题
                    select_hashMap = hashMap;
                    break;
                }
            }
        } else {
            select_hashMap = hashMapList.get(0);
        }

        // Types "1" to "4" open Ex1Activity to Ex4Activity, each given the whole list and the
        // chosen question; any other type opens nothing.
        String type = HashMapUtils.getString(select_hashMap, "type");

        if (TextUtils.equals(type, "1")) {
            Ex1Activity.startActivity(mContext, hashMapList, select_hashMap);
        } else if (TextUtils.equals(type, "2")) {
            Ex2Activity.startActivity(mContext, hashMapList, select_hashMap);
        } else if (TextUtils.equals(type, "3")) {
            Ex3Activity.startActivity(mContext, hashMapList, select_hashMap);
        } else if (TextUtils.equals(type, "4")) {
            Ex4Activity.startActivity(mContext, hashMapList, select_hashMap);
        }
    }


}
