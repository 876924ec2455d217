/*
 * Runs one character-ordering exercise. The characters of a topic's option titles are shuffled
 * into tappable tiles, and tapped tiles are copied into a result row. Once the row is as long as
 * the expected answer, the assembled string is submitted through ExPresenter.doExercise. The topic
 * list and the current topic arrive through static fields that startActivity sets before launch.
 * The same objects are posted back over EventBus as event CALL_Select_ExercisesTopicEntity when the
 * success or failure animation ends, so ExercisesDetailsActivity can open the next topic. The
 * topic's attached audio downloads in the background; playback uses the local copy once it exists
 * and streams the URL until then.
 */
package com.owen.ui.exercisesDetails;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.HashMapUtils;
import com.msdy.base.utils.MyString;
import com.msdy.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.msdy.base.utils.downloadFile.DownLoadFileTask;
import com.msdy.base.utils.downloadFile.DownLoadListener;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.dialog.DownLoadDialog;
import com.owen.event.AppMyEventType;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.audioplay.MediaPlayerUtils;
import com.owen.widget.fancyCoverFlow.fancycoverflow.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.exercises4)
public class Ex4Activity extends BaseActivity<ExPresenter> implements ExView {

    LottieAnimationView animation_succ;
    LottieAnimationView animation_fail;
    private LottieAnimationView exercises4_play;
    LinearLayout linearLayout;
    LinearLayout exercises4_result_linear;
    DownLoadDialog downLoadDialog;

    private String url;
    /**
     * Local path of the downloaded audio; it stays null until initSubtitle's download succeeds,
     * and onClick falls back to url while it is empty.
     */
    private String audioFile;
    /**
     * Expected answer; its length is how many tiles the result row must hold before anything is
     * submitted.
     */
    private String answer;

    /**
     * Set by startActivity before the activity starts and read in initTitleBar, so launching any
     * other way leaves them unset. They are the caller's own objects, which lets
     * ExercisesDetailsActivity.next match selectEntity by reference when they come back.
     */
    private static List<HashMap<String, Object>> list;
    private static HashMap<String, Object> selectEntity;
    RelativeLayout titleBar;
    TextView title;
    TextView text_progress;
    ProgressBar progressBar;
    ImageView star;
    /**
     * Toggled by the title-bar star and sent with each submitted answer as the repeat flag: "1"
     * when set, "0" otherwise.
     */
    boolean isShouCang = false;

    private boolean isAnswered = false;

    /**
     * Stores the list and topic in static fields before starting the activity, because
     * initTitleBar reads them during initView.
     */
    public static void startActivity(Context context, List<HashMap<String, Object>> list1, HashMap<String, Object> entity) {
        list = list1;
        selectEntity = entity;
        context.startActivity(new Intent(context, Ex4Activity.class));
    }

    @Override
    protected ExPresenter createPresenter() {
        return new ExPresenter();
    }

    @Override
    protected void initView() {
        animation_succ = findViewById(R.id.animation_succ);
        animation_fail = findViewById(R.id.animation_fail);
        exercises4_play = findViewById(R.id.exercises4_play);
        linearLayout = findViewById(R.id.exercises4_linear);
        exercises4_result_linear = findViewById(R.id.exercises4_result_linear);
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.exercises_include_bar);
        title = titleBar.findViewById(R.id.title);
        text_progress = titleBar.findViewById(R.id.exercises_bar_num);
        progressBar = titleBar.findViewById(R.id.progressBar);
        star = titleBar.findViewById(R.id.star);

        title.setText(HashMapUtils.getString(selectEntity, "title"));
        // Position is 1-based: with selectEntity at index 2 of a 5-topic list this shows "3/5",
        // and the bar gets 3 * 100 / 5 = 60.
        text_progress.setText(list.indexOf(selectEntity) + 1 + "/" + list.size());
        progressBar.setProgress((int) ((list.indexOf(selectEntity) + 1) * 100.0f / list.size()));

        // The URL must be read before initSubtitle, which starts its download.
        url = HashMapUtils.getString(selectEntity, "attached");
        initSubtitle();
        answer = HashMapUtils.getString(selectEntity, "answer");
        try {
            // Options are shuffled and their titles joined into one string, which initLinearLayout
            // cuts into tiles. A failed cast or lookup is only printed and leaves the tile row
            // empty.
            List<HashMap<String, Object>> options = (List<HashMap<String, Object>>) HashMapUtils.getObject(selectEntity, "options");
            if (!EmptyUtils.isEmpty(options)) {
                Collections.shuffle(options);
                List<String> titles = new ArrayList<>();
                for (HashMap<String, Object> entity : options) {
                    titles.add(HashMapUtils.getString(entity, "title"));
                }
                initLinearLayout(MyString.concatArray(titles.toArray(new String[0]),""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Swaps the star icon and flips isShouCang; the flag is only read at submission time, so
        // toggling afterwards does not change what was sent.
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                if (isShouCang) {
                    star.setImageResource(R.mipmap.ic_xin_unsc);
                } else {
                    star.setImageResource(R.mipmap.ic_xin_sc);
                }
                isShouCang = !isShouCang;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        exercises4_play.setOnClickListener(this);
    }

    /**
     * Builds one 40dp orange circle for each piece that str.split("") returns, in a second
     * shuffled order independent of the option shuffle.
     */
    private void initLinearLayout(String str) {
        List<String> strings = Arrays.asList(str.split(""));
        ArrayList<String> strings2 = new ArrayList<String>(strings);
        Collections.shuffle(strings2);
        for (final String string : strings2) {
            final TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(mContext, 40), ScreenUtils.dip2px(mContext, 40));
            layoutParams.leftMargin = ScreenUtils.dip2px(mContext, 3);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.oval_orange);
            textView.setGravity(Gravity.CENTER);
            textView.setText(string);
            // Picking a tile turns it pink, disables it and appends a copy to the result row.
            // Tapping the copy removes it and re-enables the source tile, so each tile appears in
            // the result row at most once.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    textView.setBackgroundResource(R.drawable.oval_pink);
                    textView.setClickable(false);

                    final TextView textView2 = new TextView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(mContext, 40), ScreenUtils.dip2px(mContext, 40));
                    layoutParams.leftMargin = ScreenUtils.dip2px(mContext, 3);
                    textView2.setLayoutParams(layoutParams);
                    textView2.setBackgroundResource(R.drawable.oval_orange);
                    textView2.setGravity(Gravity.CENTER);
                    textView2.setText(""+string);
                    textView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundPlayer.playSound(R.raw.sound_click);
                            exercises4_result_linear.removeView(textView2);
                            textView.setBackgroundResource(R.drawable.oval_orange);
                            textView.setClickable(true);
                        }
                    });
                    exercises4_result_linear.addView(textView2);
                    // Submits as soon as the row holds as many copies as answer has characters,
                    // whether right or wrong. For example, with answer "cat" the third pick joins
                    // the three copies left to right, say "act", and sends that. Removing a copy
                    // and picking again triggers another submission.
                    if (exercises4_result_linear.getChildCount() == answer.length()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < exercises4_result_linear.getChildCount(); i++) {
                            // Reads the result row's copies, not the clicked tile; this local
                            // shadows the captured textView.
                            TextView textView = (TextView) exercises4_result_linear.getChildAt(i);
                            stringBuilder.append(textView.getText().toString());
                        }
                        String answer2 = stringBuilder.toString();
                        // Read from the static field that ExercisesDetailsActivity fills in
                        // setInfo, so that activity must have loaded its record first.
                        String repeat = isShouCang ? "1" : "0";
                        String recordId = ExercisesDetailsActivity.recordId;
                        String topicId = HashMapUtils.getString(selectEntity, "id");
                        mPresenter.doExercise(answer2, repeat, recordId, topicId);
                    }
                }
            });
            linearLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.playSound(R.raw.sound_click);
        switch (view.getId()) {
            // Restarts the play animation, then plays the downloaded file if initSubtitle has
            // finished, otherwise streams url directly.
            case R.id.exercises4_play:
                exercises4_play.playAnimation();
                if (TextUtils.isEmpty(audioFile)) {
                    MediaPlayerUtils.getInstance().play(url, null);
                } else {
                    MediaPlayerUtils.getInstance().play(audioFile, null);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player so the topic's audio does not keep playing after this screen
        // closes.
        MediaPlayerUtils.getInstance().stop();
    }

    /**
     * ExPresenter passes "1" for a correct answer and "2" otherwise; any value other than "1"
     * takes the failure path.
     */
    @Override
    public void successOrFail(String result) {
        if (isAnswered) {
            return;
        }
        isAnswered = true;
        if (result.equals("1")) {
            animation_succ.setVisibility(View.VISIBLE);
            animation_succ.playAnimation();
            SoundPlayer.playSound(R.raw.sound_daansucc);
            // When the animation ends, posts event CALL_Select_ExercisesTopicEntity carrying the
            // same list and topic objects, then closes with a fade. ExercisesDetailsActivity uses
            // the event to launch the next topic and report progress.
            animation_succ.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation_succ.setVisibility(View.GONE);
                    MyEventEntity myEventEntity = new MyEventEntity(AppMyEventType.CALL_Select_ExercisesTopicEntity);
                    myEventEntity.setDataList(list, selectEntity);
                    EventBus.getDefault().post(myEventEntity);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            animation_fail.setVisibility(View.VISIBLE);
            animation_fail.playAnimation();
            SoundPlayer.playSound(R.raw.sound_daanerror);
            // The failure path advances exactly like the success path; only the animation and
            // sound differ.
            animation_fail.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation_fail.setVisibility(View.GONE);
                    MyEventEntity myEventEntity = new MyEventEntity(AppMyEventType.CALL_Select_ExercisesTopicEntity);
                    myEventEntity.setDataList(list, selectEntity);
                    EventBus.getDefault().post(myEventEntity);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Does nothing here; ExPresenter calls it after the follow-up collectionSave request succeeds.
     */
    @Override
    public void sendOK(HashMap<String, Object> data) {

    }

    @Override
    public void onBackPressed() {
        // Event CALL_ExercisesDetails_Back makes ExercisesDetailsActivity finish as well when it
        // was opened with a from extra, so backing out leaves the whole sequence.
        MyEventEntity myEventEntity = new MyEventEntity(AppMyEventType.CALL_ExercisesDetails_Back);
        EventBus.getDefault().post(myEventEntity);
        super.onBackPressed();
    }

    /**
     * Queues a background download when url is present. On success the saved path replaces url for
     * playback; on failure a toast is shown and playback keeps streaming url.
     */
    private void initSubtitle() {
        if (TextUtils.isEmpty(url)) return;
        DownLoadFileTask fileTask = new DownLoadFileTask();
        fileTask.addListener(new DownLoadListener() {
            @Override
            public void downSuccess(DownLoadFileTask task) {
                audioFile = task.getSavePath();
            }

            @Override
            public void downError(DownLoadFileTask task) {
                XToastUtil.showToast("资源下载失败");
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {

            }
        });
        fileTask.setUrl(url);
        DownLoadFileManagerImpl.getInstance().addTask(fileTask);
    }
}
