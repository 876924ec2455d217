/*
 * Lists exercise topics in a three-column grid and drives the chain of exercise screens over them.
 * Depending on the from extra it loads a plain list, a record detail or an info request. setInfo
 * then orders the topics, picks where to resume and calls next, which opens the screen matching
 * the topic's type. Each exercise screen posts event CALL_Select_ExercisesTopicEntity when done;
 * that calls next again and reports progress, so the chain runs until the last topic. recordId is
 * static so the exercise screens can read it when submitting.
 */
package com.owen.ui.exercisesDetails;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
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
import com.owen.ui.exercisesDetails.holder.ExericsesHolder;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_exercises_list)
public class ExercisesDetailsActivity extends BaseActivity<ExercisesDetailsPresenter> implements ExercisesDetailsView {

    private XRecyclerView xRecyclerView;
    LottieAnimationView lottieAnimationViewsucc;
    private String id;
    private String type;
    private String date;
    /**
     * Set in setInfo and read by Ex4Activity on every submission; cleared in onDestroy so a later
     * sequence does not reuse it.
     */
    public static String recordId;

    /**
     * 判断从那个界面进来的
     */
    private String from;

    @Override
    protected ExercisesDetailsPresenter createPresenter() {
        return new ExercisesDetailsPresenter();
    }

    @Override
    protected void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.exercises_recycler);
    }

    @Override
    protected void initData() {
        // Only the plain list is requested here; when from is set, initListener starts the detail
        // or info request instead.
        if (TextUtils.isEmpty(from)) {
            mPresenter.getDataListJava(id, type, date);
        }
    }

    @Override
    protected void initListener() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");
        from = getIntent().getStringExtra("from");
        // An empty id is sent as null rather than as an empty string.
        if (TextUtils.isEmpty(id)) {
            id = null;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        xRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        xRecyclerView.getAdapter().bindHolder(new ExericsesHolder());
        xRecyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        // A from of "2" requests info by id; any other non-empty value requests the record detail.
        if (!TextUtils.isEmpty(from)) {
            if (TextUtils.equals("2", from)) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id",id);
                mPresenter.getInfo(map);
            } else {
                mPresenter.getRecordDetail(id);
            }
        }

    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(R.raw.sound_click);
        // Any click that reaches here, whatever its id, closes the screen after the click sound.
        super.onClick(view);
        switch (view.getId()) {
            default:
                finish();
                break;
        }
    }

    @Override
    public void setDataList(List<ExercisesBookEntity> list) {
        xRecyclerView.getAdapter().setData(0, list);
    }

    @Override
    public void setDataListJava(List<HashMap<String, Object>> list) {
        xRecyclerView.getAdapter().setData(0, list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the activity's whole life, so exercise events arrive while exercise
        // screens are on top of it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        recordId = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity entity) {
        // Event CALL_Select_ExercisesBookEntity carries a ready-made request map for getInfo.
        if (entity.getType() == AppMyEventType.CALL_Select_ExercisesBookEntity) {
            HashMap<String, Object> map = (HashMap<String, Object>) entity.getData();
            mPresenter.getInfo(map);
        } else if (entity.getType() == AppMyEventType.CALL_Select_ExercisesTopicEntity) {
            // Advances to the topic after the finished one, then reports the finished one's
            // position as a fraction: the third of four topics gives 3 / 4 = 0.75. A malformed
            // event only prints its exception.
            try {
                List<Object> dataList = entity.getDataList();
                List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) dataList.get(0);
                HashMap<String, Object> selectEntity = (HashMap<String, Object>) dataList.get(1);
                next(list, selectEntity);
                double prog = (list.indexOf(selectEntity) + 1)*1.0 / list.size();
                mPresenter.learningResourceRate(recordId, prog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (entity.getType() == AppMyEventType.CALL_ExercisesDetails_Back) {
            // Backing out of an exercise screen closes this one too, but only in from mode.
            if (!TextUtils.isEmpty(from)) {
                finish();
            }
        }
    }

    @Override
    public void setInfo(ExercisesBookDetailsEntity data) {
        if (data == null) {
            XToastUtil.showToast("题目为空");
            return;
        }
        // In from mode, the opening id serves as the record id when the response has none.
        recordId = data.getRecordId();
        if (TextUtils.isEmpty(recordId)) {
            if (!TextUtils.isEmpty(from)) {
                recordId = id;
            }
        }
        List<ExercisesBookDetailsEntity.ItemTopic> items = data.getItems();
        if (!EmptyUtils.isEmpty(items)) {
            List<HashMap<String, Object>> topics = items.get(0).getTopics();
            if (!EmptyUtils.isEmpty(topics)) {
                // Sorts by reply, descending. Because the empty string compares lowest, topics
                // with a non-empty reply come before unanswered ones.
                Collections.sort(topics, new Comparator<HashMap<String, Object>>() {
                    @Override
                    public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                        String reply1 = HashMapUtils.getString(o1, "reply");
                        String reply2 = HashMapUtils.getString(o2, "reply");
                        return -reply1.compareTo(reply2);
                    }
                });
                // In from mode, topics already answered correctly (reply equals answer) are
                // dropped, leaving only the ones to redo.
                if (!TextUtils.isEmpty(from)) {
                    List<HashMap<String, Object>> list = new ArrayList<>();
                    for (HashMap<String, Object> entity : topics) {
                        if (TextUtils.equals(HashMapUtils.getString(entity, "answer"), HashMapUtils.getString(entity, "reply"))) {
                            list.add(entity);
                        }
                    }
                    topics.removeAll(list);
                }
                // first topic without a reply
                HashMap<String, Object> firstUnanswered = null;
                for (HashMap<String, Object> entity : topics) {
                    String reply = HashMapUtils.getString(entity, "reply");
                    if (TextUtils.isEmpty(reply)) {
                        firstUnanswered = entity;
                        break;
                    }
                }
                // next opens the topic after selectEntity, so this picks the one before the first
                // unanswered topic. With A and B replied and C empty, C is at index 2,
                // selectEntity becomes B, and next opens C. If the first unanswered topic is at
                // index 0, or every topic has a reply, selectEntity stays null and next starts at
                // the first topic.
                HashMap<String, Object> selectEntity = null;
                if (firstUnanswered != null) {
                    int index = topics.indexOf(firstUnanswered) - 1;
                    if (index >= 0) {
                        selectEntity = topics.get(index);
                    }
                }
                if (!topics.isEmpty()) {
                    next(topics, selectEntity);
                    return;
                }
            }
        }
        XToastUtil.showToast("题目为空");
    }

    /**
     * Finds the topic after selectEntity by reference, which works because the exercise screens
     * pass back the same list and map objects. A null selectEntity means start at the first topic.
     */
    private void next(List<HashMap<String, Object>> list, HashMap<String, Object> selectEntity) {
        if (selectEntity != null) {
            // After the last topic nothing is opened; in from mode this list screen closes as
            // well.
            if (selectEntity == list.get(list.size() - 1)) {
                if (!TextUtils.isEmpty(from)) {
                    finish();
                }
                return;
            }
            boolean start = false;
            for (HashMap<String, Object> entity : list) {
                if (entity == selectEntity) {
                    start = true;
                } else {
                    if (start) {
                        selectEntity = entity;
                        break;
                    }
                }
            }
        }
        else {
            selectEntity = list.get(0);
        }
        // Dispatches on the topic's type; a type outside 1 to 4 opens nothing and ends the chain.
        String type = HashMapUtils.getString(selectEntity, "type");
        if (TextUtils.equals(type, "1")) {
            Ex1Activity.startActivity(mContext, list, selectEntity);
        } else if (TextUtils.equals(type, "2")) {
            Ex2Activity.startActivity(mContext, list, selectEntity);
        } else if (TextUtils.equals(type, "3")) {
            Ex3Activity.startActivity(mContext, list, selectEntity);
        } else if (TextUtils.equals(type, "4")) {
            Ex4Activity.startActivity(mContext, list, selectEntity);
        }
    }
}
