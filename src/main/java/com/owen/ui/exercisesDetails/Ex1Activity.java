/*
 * Presents one two-choice listening exercise: it plays the item's audio, shows the two option
 * titles, and sends the chosen option with a favourite flag to the presenter. The exercise list,
 * the selected entry and an optional local audio path arrive through static fields that
 * startActivity sets before launching, because the Intent carries no extras. The presenter answers
 * through successOrFail, which plays a success or fail animation. When that animation ends, an
 * event carrying the list and selection is posted and the screen fades out. A back press posts a
 * different event before leaving.
 */
package com.owen.ui.exercisesDetails;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.HashMapUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.dialog.DownLoadDialog;
import com.owen.event.AppMyEventType;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.ExerciseView;
import com.owen.widget.audioplay.MediaPlayerUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.exercises1)
public class Ex1Activity extends BaseActivity<ExPresenter> implements ExView{


    LottieAnimationView animation_succ;
    LottieAnimationView animation_fail;

    RelativeLayout titleBar;
    TextView title;
    TextView text_progress;
    ProgressBar progressBar;

    DownLoadDialog downLoadDialog;
    ImageView star;

    /**
     * Static state shared between startActivity and the new instance; initTitleBar reads list and
     * selectEntity, so startActivity must set them before the activity starts.
     */
    private static List<HashMap<String,Object>> list;
    private static HashMap<String,Object> selectEntity;
    private static String audioFile;//可能是本地音频地址

    LottieAnimationView iv_play;
    ExerciseView exerciseView1;
    ExerciseView exerciseView2;


    //音频播放地址
    private String url;
    //选择项对应的列表数据 exerciseView1 exerciseView2 顺序
    private List<HashMap<String,Object>> options;

    /**
     * Stores the arguments statically and then starts the activity; this overload also records a
     * local audio file that onClick prefers over the remote url.
     */
    public static void startActivity(Context context,List<HashMap<String,Object>> list1,HashMap<String,Object> selectEntity1 ,String localAudioPath) {

        list = list1;
        audioFile = localAudioPath;
        selectEntity = selectEntity1;
        Intent intent = new Intent(context, Ex1Activity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context,List<HashMap<String,Object>> list1,HashMap<String,Object> selectEntity1 ) {

        list = list1;
        audioFile = null;
        selectEntity = selectEntity1;
        Intent intent = new Intent(context, Ex1Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

        animation_succ = (LottieAnimationView) findViewById(R.id.animation_succ);
        animation_fail = (LottieAnimationView) findViewById(R.id.animation_fail);

        iv_play = (LottieAnimationView) findViewById(R.id.iv_play);
        exerciseView1 = (ExerciseView) findViewById(R.id.exerciseView1);
        exerciseView2 = (ExerciseView) findViewById(R.id.exerciseView2);

        initTitleBar();

    }


    private void initTitleBar(){

        titleBar = (RelativeLayout) findViewById(R.id.exercises_include_bar);
        title = (TextView) titleBar.findViewById(R.id.title);
        text_progress = (TextView) titleBar.findViewById(R.id.exercises_bar_num);
        progressBar = (ProgressBar) titleBar.findViewById(R.id.progressBar);
        star = (ImageView) titleBar.findViewById(R.id.star);



        title.setText(HashMapUtils.getString(selectEntity,"title"));
        // Position is 1-based. For selectEntity at index 2 of 5 items this shows "3/5" and sets
        // progress to (3*100f)/5 = 60. An entry not found in the list gives index -1, so it shows
        // "0/5" and progress 0.
        text_progress.setText((list.indexOf(selectEntity) + 1) + "/" + list.size());

        progressBar.setProgress((int) ( ((list.indexOf(selectEntity) + 1) * 100f) / (list.size()) ));

        //初始化字幕
        url = HashMapUtils.getString(selectEntity,"attached");
        initSubtitle();

        try {

            // The unchecked cast sits inside the try, so a value that is not a List is caught and
            // only logged, leaving options unset.
            List<HashMap<String,Object>> listA = (List<HashMap<String,Object>>) HashMapUtils.getObject(selectEntity,"options");

            if (!EmptyUtils.isEmpty(listA)) {

                // Only exactly two options are used, matching the two option views. Any other
                // count leaves options unset and the option titles blank.
                if (listA.size() == 2) {
                    options = listA;
                    exerciseView1.setText(HashMapUtils.getString(listA.get(0),"title"));
                    exerciseView2.setText(HashMapUtils.getString(listA.get(1),"title"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



        // The star icon shows the new state after the toggle, and send reads the flag as "1" or
        // "0". The flag is only kept in this field here.
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                if (isShouCang) {
                    star.setImageResource(R.mipmap.ic_xin_unsc);
                }else {
                    star.setImageResource(R.mipmap.ic_xin_sc);
                }
                isShouCang = !isShouCang;
            }
        });


    }


    /**
     * Favourite flag; it starts false on every launch.
     */
    boolean isShouCang = false;

    private boolean isAnswered = false;


    @Override
    protected ExPresenter createPresenter() {
        return new ExPresenter();
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        iv_play.setOnClickListener(this);
        exerciseView1.setOnClickListener(this);
        exerciseView2.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        if (v.getId() == R.id.iv_play) {
            iv_play.playAnimation();

            // A non-empty local audioFile takes priority; otherwise the remote url from the
            // "attached" field is played.
            if (TextUtils.isEmpty(audioFile)) {
                MediaPlayerUtils.getInstance().play(url,null);
            } else  {
                MediaPlayerUtils.getInstance().play(audioFile,null);
            }

        } else if (v.getId() == R.id.exerciseView1) {

            if (!EmptyUtils.isEmpty(options)) {
                // Index 0 matches exerciseView1, following the order of the options list.
                send(options.get(0));
            }

        }else if (v.getId() == R.id.exerciseView2) {

            if (!EmptyUtils.isEmpty(options)) {
                // Index 1 matches exerciseView2.
                send(options.get(1));
            }


        }
    }



    /**
     * Builds the answer from the option's "sort" and "pid" values, the favourite flag and the
     * recordId held statically by ExercisesDetailsActivity. For example, with favourite on, isStar
     * is sent as "1".
     */
    private void send(HashMap<String, Object> hashMap){
        if (isAnswered) {
            return;
        }

        String sort = HashMapUtils.getString(hashMap,"sort");
        String isStar = isShouCang?"1":"0";
        String recordId = ExercisesDetailsActivity.recordId;

        String pid = HashMapUtils.getString(hashMap,"pid");
        mPresenter.doExercise(sort,isStar,recordId,pid);



    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player so the audio does not keep playing after this screen is gone.
        MediaPlayerUtils.getInstance().stop();
    }

    @Override
    public void successOrFail(String type) {
        if (isAnswered) {
            return;
        }
        isAnswered = true;

        // Only "1" counts as a correct answer; any other value takes the failure branch.
        if (type.equals("1")) {

            animation_succ.setVisibility(View.VISIBLE);
            animation_succ.playAnimation();
            SoundPlayer.playSound(R.raw.sound_daansucc);
            animation_succ.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation_succ.setVisibility(View.GONE);
                    // The same event code is posted on success and on failure, carrying list and
                    // selectEntity to EventBus subscribers. The screen is closed only after the
                    // animation ends, so the result is visible first.
                    MyEventEntity entity = new MyEventEntity(AppMyEventType.CALL_Select_ExercisesTopicEntity);
                    entity.setDataList(list,selectEntity);
                    EventBus.getDefault().post(entity);

                    finish();
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);//淡入淡出
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        } else {

            SoundPlayer.playSound(R.raw.sound_daanerror);
            animation_fail.setVisibility(View.VISIBLE);
            animation_fail.playAnimation();
            animation_fail.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Same as the success path: hide the animation, post the event with the list
                    // and selection, then close with a fade.
                    animation_fail.setVisibility(View.GONE);
                    MyEventEntity entity = new MyEventEntity(AppMyEventType.CALL_Select_ExercisesTopicEntity);
                    entity.setDataList(list,selectEntity);
                    EventBus.getDefault().post(entity);

                    finish();
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);//淡入淡出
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


    @Override
    public void onBackPressed() {
        // Posts its own event code before the normal back handling, so subscribers are told the
        // exercise was left without an answer.
        MyEventEntity entity = new MyEventEntity(AppMyEventType.CALL_ExercisesDetails_Back);
        EventBus.getDefault().post(entity);
        super.onBackPressed();
    }

    private void initSubtitle(){


    }

    @Override
    public void sendOK(HashMap<String, Object> hashMap) {

    }


}
