/*
 * Runs a spoken-evaluation exercise screen. The static startActivity methods store the item map,
 * an optional item list and a progress percentage, then launch the screen with a plain Intent. The
 * items come from those statics or are parsed from the map's JSON, and are shown in a RecyclerView
 * through one SpeechHolder. Each evaluation result arrives as a bus event that refreshes the rows,
 * updates the answered/total counter and reports the completion rate. Leaving scores every item,
 * reports the totals and the higher of the new and stored progress to the presenter, then closes.
 * Recording permission is checked on create, and the screen closes when it is refused.
 */
package com.owen.ui.speechEvaluation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.easyar.samples.helloarvideo.ReserveEntity;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.Gson;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.HashMapUtils;
import com.msdy.base.utils.YStringUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.dialog.BaseDialog;
import com.owen.event.AppMyEventType;
import com.owen.model.SpeechEvaluationEntity;
import com.owen.ui.speechEvaluation.holder.SpeechHolder;
import com.owen.utils.PermissionUtil;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.SpeechEvaluationISEUtils;
import com.owen.utils.msdy.SpeechEvaluationTTSUtils;
import com.owen.widget.audioplay.MediaPlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_speech_evaluation)
public class SpeechEvaluationActivity extends BaseActivity<SpeechEvaluationPresenter> {

    private XRecyclerView xRecyclerView;
    private TextView tv_num;
    private RelativeLayout rl_contain;
    private XRecyclerViewAdapter mAdapter;

    /**
     * Static so startActivity can hand data to the new instance without Intent extras; both
     * overloads replace this list, and it keeps its value after the screen closes.
     */
    private static List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> mDatas = new ArrayList<>();
    /**
     * Progress percentage as text; startActivity never leaves it empty, and back() parses it with
     * Double.parseDouble.
     */
    private static String mProgress;
    private static HashMap<String, Object> itemData;
    private SpeechHolder mHolder;
    /**
     * Sum of item scores, reset in initListener and added to in back().
     */
    int totalScore;

    public static void startActivity(Context context, HashMap<String, Object> itemData, List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> mDatas) {
        SpeechEvaluationActivity.itemData = itemData;
        SpeechEvaluationActivity.mDatas = mDatas;
        // The isEmpty check below ensures this is never empty, so back() never hands an empty
        // string to Double.parseDouble.
        mProgress = YStringUtils.getReplaceNullStr(HashMapUtils.getString(itemData, "progress"), "0");
        if (TextUtils.isEmpty(mProgress)) {
            mProgress = "0";
        }
        // No extras are put on the Intent; the new instance reads everything from the static
        // fields set above.
        Intent intent = new Intent(context, SpeechEvaluationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, but it empties mDatas, so initListener parses the map's JSON.
     */
    public static void startActivity(Context context, HashMap<String, Object> itemData) {
        SpeechEvaluationActivity.itemData = itemData;
        SpeechEvaluationActivity.mDatas = new ArrayList<>();
        mProgress = YStringUtils.getReplaceNullStr(HashMapUtils.getString(itemData, "progress"), "0");
        if (TextUtils.isEmpty(mProgress)) {
            mProgress = "0";
        }
        Intent intent = new Intent(context, SpeechEvaluationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected SpeechEvaluationPresenter createPresenter() {
        return new SpeechEvaluationPresenter();
    }

    @Override
    protected void initView() {
        tv_num = findViewById(R.id.tv_num);
        rl_contain = findViewById(R.id.rl_contain);

        xRecyclerView = findViewById(R.id.xRecyclerView);
        // The adapter is kept so initListener and back() can read and replace section 0 of its
        // data.
        mAdapter = xRecyclerView.getAdapter();
        mHolder = new SpeechHolder();
        // One holder instance is bound so initListener can pass the record id and collect flag to
        // it.
        xRecyclerView.getAdapter().bindHolder(mHolder);
        xRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.onAttachedToRecyclerView(xRecyclerView.getRecyclerView());

    }

    String id;
    /**
     * Holds the same value as id; used as the record key when reporting the rate from bus events.
     */
    private String recordId;

    @Override
    protected void initListener() {
        totalScore = 0;
        String josnData = HashMapUtils.getString(itemData, "josnData");
        id = HashMapUtils.getString(itemData, "id");
        String collect = HashMapUtils.getString(itemData, "collect");
        // When no list was passed in, the items are parsed from the map's JSON string. A parse
        // failure is only printed, leaving the adapter empty and the holder and counter untouched.
        if (EmptyUtils.isEmpty(mDatas)) {
            try {
                List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> list =
                        (List<SpeechEvaluationEntity.SpeechEvaluationItemEntity>) XJsonUtils.getObjectMapper()
                                .readValue(josnData, new TypeReference<List<SpeechEvaluationEntity.SpeechEvaluationItemEntity>>() {
                                });
                mAdapter.setData(0, list);
                mHolder.setId(id);
                recordId=id;
                mHolder.setCollect(collect);

                // The counter starts at zero answered out of the item count, and the bus handler
                // updates it.
                tv_num.setText("0/" + list.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mAdapter.setData(0, mDatas);
            mHolder.setId(id);
            recordId=id;

            mHolder.setCollect(collect);

            tv_num.setText("0/" + mDatas.size());
        }


    }

    @Override
    protected void initData() {
        // Reports the start of study, taking the item count from the adapter's items.
        mPresenter.saveStudyResources(id, mAdapter.getData(0).size(), mProgress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering the same subscriber twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 授权
        checkPermission();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                back();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button through back() so progress is reported before closing.
        back();
    }

    private void back() {

        List<ReserveEntity> list = new ArrayList<>();
        // Reads the adapter's current items, which carry the scores filled in by evaluation.
        List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> data = xRecyclerView.getAdapter().getData(0);
        for (int i = 0; i < data.size(); i++) {

            ReserveEntity entity = new ReserveEntity();
            // Labels and sort keys use the zero-based index, so the first item is index 0.
            entity.setName("第" + i + "项");
            entity.setSort(i + "");
            if (!TextUtils.isEmpty(data.get(i).getTotal_score())) {
                entity.setScore(data.get(i).getTotal_score());
            } else {
                // Unscored items are stored as "0" so the parseInt below always gets a number.
                entity.setScore("0");
            }
            list.add(entity);

        }
        Gson gson = new Gson();
        String json = gson.toJson(list);

        int zongshu2 = 0;

        for (int i = 0; i < list.size(); i++) {
            // Example: scores 80, 0 and 65 add 145 to totalScore and give zongshu2 2, since only
            // scores other than "0" count as answered.
            totalScore += Integer.parseInt(list.get(i).getScore());

            if (!list.get(i).getScore().equals("0")) {
                zongshu2++;
            }

        }

        // Answered fraction, e.g. 2 of 3 gives 0.667. With no items this is 0/0, which is NaN, so
        // the comparison below is false and the stored progress is sent.
        double rate = ((double) zongshu2 / (double) list.size());

        // Sends whichever progress is higher. With rate 66.7 and stored progress 50 the call sends
        // 67; with stored 80 it sends 80.
        if (rate*100 > Double.parseDouble(mProgress)) {
            mPresenter.endStudyResources(id, "" + totalScore, json, list.size(), Math.round(rate * 100));
        } else {

            mPresenter.endStudyResources(id, "" + totalScore, json, list.size(),  Math.round(Double.parseDouble(mProgress)));
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus, then stops the shared audio player and destroys the evaluation
        // and speech singletons.
        EventBus.getDefault().unregister(this);
        MediaPlayerUtils.getInstance().stop();
        SpeechEvaluationISEUtils.getInstance().destroy();
        SpeechEvaluationTTSUtils.getInstance().destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity event) {
        // speech evaluation result callback
        if (event.getType() == AppMyEventType.CALL_Refresh_Speech_List) {
            // Refreshes all rows, then recounts answered items as those with a non-empty total
            // score.
            xRecyclerView.getAdapter().notifyDataSetChanged();

            List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> data = xRecyclerView.getAdapter().getData(0);
            int zongshu = 0;
            if (!EmptyUtils.isEmpty(data)) {
                for (SpeechEvaluationEntity.SpeechEvaluationItemEntity entity : data) {
                    if (!TextUtils.isEmpty(entity.getTotal_score())) {
                        zongshu++;
                    }
                }
            }
            // Example: 2 scored out of 5 shows "2/5" and reports rate 0.4, which the presenter
            // sends as 40.
            tv_num.setText(zongshu + "/" + data.size());

            double rate = ((double) zongshu / (double) data.size());
            mPresenter.learningResourceRate(recordId, rate);

        }
    }

    //检测权限
    private void checkPermission() {
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // When recording is not granted, a dialog offers to cancel, which closes the screen, or to
        // grant.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            final BaseDialog dialog = new BaseDialog(mContext);
            dialog.tipsTile("口语练习功能需要访问您的设备录音权限，用于口语测评，请授权", "取消", new View.OnClickListener() {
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
                    // The permission settings page or the system dialog (code 12), whose answer
                    // reaches onRequestPermissionsResult.
                    PermissionUtil.requestOrOpenSettings(mContext, Manifest.permission.RECORD_AUDIO);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 20 the permission is checked again, and the screen closes if it is
        // still missing.
        if (requestCode == 20) {
            int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the permission directly instead of reading grantResults, and closes for any
        // request code when recording is not granted.
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }
}
