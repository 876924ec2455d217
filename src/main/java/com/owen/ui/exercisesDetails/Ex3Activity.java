/*
 * Shows one exercise entry taken from a shared static list: a title bar with the entry's position
 * and progress, an audio prompt, and a shuffled row of option images that the user answers with by
 * tapping one or dragging it onto the main image. startActivity stores the list and the selected
 * entry in static fields before launching, and initView and initTitleBar read them, so that call
 * must come first. Both the tap path and the drop path send the option's sort, the favourite flag,
 * the shared record id and the pid through the presenter's doExercise. The ExView callback
 * successOrFail then plays a result animation, posts an event carrying the list and entry, and
 * closes the screen.
 */
package com.owen.ui.exercisesDetails;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.HashMapUtils;
import com.msdy.base.utils.ViewSizeUtils;
import com.msdy.base.utils.YScreenUtils;
import com.msdy.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.msdy.base.utils.downloadFile.DownLoadFileTask;
import com.msdy.base.utils.downloadFile.DownLoadListener;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.dialog.DownLoadDialog;
import com.owen.event.AppMyEventType;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.MoveViewUtils;
import com.owen.widget.audioplay.MediaPlayerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.exercises3)
public class Ex3Activity extends BaseActivity<ExPresenter> implements ExView {
    LottieAnimationView exercises3_play;
    private ImageView exercises3_img,exercises3_img_null;
    private LinearLayout exercises_layout2;
    RelativeLayout titleBar;

    TextView title;
    ProgressBar progressBar;
    ImageView star;
    TextView text_progress;
    /**
     * Favourite flag flipped by the star; it is sent as isCollect, "1" when set and "0" otherwise.
     */
    boolean isShouCang = false;

    private boolean isAnswered = false;

    /**
     * Audio address read from the entry's "attached" value; it is both the download source and the
     * playback fallback.
     */
    private String url;
    /**
     * Local save path, set only in downSuccess; until the download finishes it is empty, so
     * onClick plays url instead.
     */
    private String audioFile;
    LottieAnimationView animation_succ;
    LottieAnimationView animation_fail;

    /**
     * Data travels through static fields rather than the Intent, so a second call replaces the
     * list and entry seen by any instance already open.
     */
    public static void startActivity(Context context, List<HashMap<String, Object>> l, HashMap<String, Object> entity) {
        list = l;
        selectEntity = entity;
        context.startActivity(new Intent(context, Ex3Activity.class));
    }

    private List<HashMap<String, Object>> options = new ArrayList<>();
    DownLoadDialog downLoadDialog;

    private static HashMap<String, Object> selectEntity;
    private static List<HashMap<String, Object>> list;

    @Override
    protected ExPresenter createPresenter() {
        return new ExPresenter();
    }

    @Override
    protected void initView() {
        animation_succ= (LottieAnimationView) findViewById(R.id.animation_succ);
        animation_fail= (LottieAnimationView) findViewById(R.id.animation_fail);
        exercises3_play= (LottieAnimationView) findViewById(R.id.exercises3_play);
        exercises3_img_null= (ImageView) findViewById(R.id.exercises3_img_null);
        exercises3_img = (ImageView) findViewById(R.id.exercises3_img);

        exercises_layout2 = (LinearLayout) findViewById(R.id.exercises_layout2);
        ll_move= (LinearLayout) findViewById(R.id.ll_move);
        iv_temp= (ImageView) ll_move.findViewById(R.id.iv_temp);
        iv_select= (ImageView) ll_move.findViewById(R.id.iv_select);
        // Runs after the lookups above because initTitleBar uses exercises_layout2, ll_move,
        // iv_temp and iv_select.
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (RelativeLayout) findViewById(R.id.exercises_include_bar);
        title = (TextView) titleBar.findViewById(R.id.title);
        text_progress= (TextView) titleBar.findViewById(R.id.exercises_bar_num);
        progressBar= (ProgressBar) titleBar.findViewById(R.id.progressBar);
        star = (ImageView) titleBar.findViewById(R.id.star);
        title.setText(HashMapUtils.getString(selectEntity, "title"));
        // The position is shown 1-based: an entry at index 2 of 5 gives "3/5" and a progress of
        // 3*100f/5 = 60. An entry not in the list gives index -1, so "0/5" and 0.
        text_progress.setText((list.indexOf(selectEntity)+1)+"/"+list.size());
        progressBar.setProgress((int) (((list.indexOf(selectEntity)+1)*100f/list.size())));
        url = HashMapUtils.getString(selectEntity, "attached");
        // Starts the audio download only when url is not empty.
        initSubtitle();
        // Clears the option row so that only the options inflated below are shown.
        exercises_layout2.removeAllViews();
        ViewSizeUtils.fixedSize(exercises3_img_null,1,2.0);
        // INVISIBLE rather than GONE keeps the space this view takes in the layout.
        exercises3_img_null.setVisibility(View.INVISIBLE);

        ViewSizeUtils.fixedSize(iv_temp,1);
        ViewSizeUtils.fixedSize(ll_move,1);
        ViewSizeUtils.setSize(iv_select,1,iv_temp.getMeasuredHeight(),iv_temp.getMeasuredWidth());
        try {
            // An unchecked cast; any exception thrown while building the row is caught below,
            // which leaves the row empty or only partly filled.
            List<HashMap<String, Object>> op = (List<HashMap<String, Object>>) HashMapUtils.getObject(selectEntity, "options");
            if (!EmptyUtils.isEmpty(op)) {
                Collections.shuffle(op);    //打乱顺序
                for (HashMap<String, Object> entity : op) {
                    String reserve = HashMapUtils.getString(entity, "reserve");
                    // Options without a "reserve" image get no view, so they can be neither tapped
                    // nor dragged.
                    if(!TextUtils.isEmpty(reserve)) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exercises3_img, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.iv_select);
                        // The keyed tags let a touched image find its option map (R.id.iv_select)
                        // and its inflated row item (R.id.iv_temp), which addImg hides after a
                        // drop.
                        imageView.setTag(R.id.iv_select,entity);
                        imageView.setTag(R.id.iv_temp,view);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isAnswered) {
                                    return;
                                }
                                SoundPlayer.playSound(R.raw.sound_click);
                                // A tap shows the chosen option in the main image and submits it
                                // at once, with the same fields addImg sends after a drop.
                                HashMap<String, Object> e = (HashMap<String, Object>) view.getTag(R.id.iv_select);
                                String reserve = HashMapUtils.getString(e,"reserve");
                                X.image().loadRoundImage(mContext, reserve, exercises3_img, R.mipmap.img_ebook_farmer, (int) YScreenUtils.dip2px(mContext, 5));
                                String sort = HashMapUtils.getString(e,"sort");
                                String isCollect = isShouCang?"1":"0";
                                String recordId = ExercisesDetailsActivity.recordId;
                                String pid = HashMapUtils.getString(e, "pid");
                                mPresenter.doExercise(sort, isCollect, recordId, pid);
                            }
                        });
                        X.image().loadRoundImage(mContext, reserve, imageView, R.mipmap.img_ebook_farmer, (int) YScreenUtils.dip2px(mContext, 5));
                        exercises_layout2.addView(view);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playSound(R.raw.sound_click);
                // The icon is set from the old value before the flag is flipped, so it always
                // shows the new state.
                if (isShouCang){
                    star.setImageResource(R.mipmap.ic_xin_unsc);
                }else {
                    star.setImageResource(R.mipmap.ic_xin_sc);
                }
                isShouCang=!isShouCang;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Only the play button is routed to this activity's onClick.
        exercises3_play.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        if (v.getId() == R.id.exercises3_play){
            exercises3_play.playAnimation();
            // Prefers the downloaded file and falls back to streaming url while audioFile is still
            // empty.
            if (TextUtils.isEmpty(audioFile)){
                MediaPlayerUtils.getInstance().play(url,null);
            }else {
                MediaPlayerUtils.getInstance().play(audioFile,null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player so audio does not keep playing after the screen is gone.
        MediaPlayerUtils.getInstance().stop();
    }

    @Override
    public void successOrFail(String isRight) {
        if (isAnswered) {
            return;
        }
        isAnswered = true;
        // Only "1" counts as correct; any other value takes the failure branch.
        if (isRight.equals("1")){
            animation_succ.setVisibility(View.VISIBLE);
            animation_succ.playAnimation();
            SoundPlayer.playSound(R.raw.sound_daansucc);
            // When the animation ends, the listener hides it, posts event
            // CALL_Select_ExercisesTopicEntity with the list and entry, and closes the screen with
            // a fade. The failure branch does the same, so the posted event is identical for both
            // outcomes.
            animation_succ.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animation_succ.setVisibility(View.GONE);
                    MyEventEntity eventEntity = new MyEventEntity(AppMyEventType.CALL_Select_ExercisesTopicEntity);
                    eventEntity.setDataList(list, selectEntity);
                    EventBus.getDefault().post(eventEntity);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        }else {
            animation_fail.setVisibility(View.VISIBLE);
            animation_fail.playAnimation();
            SoundPlayer.playSound(R.raw.sound_daanerror);
            animation_fail.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animation_fail.setVisibility(View.GONE);
                    MyEventEntity eventEntity = new MyEventEntity(AppMyEventType.CALL_Select_ExercisesTopicEntity);
                    eventEntity.setDataList(list, selectEntity);
                    EventBus.getDefault().post(eventEntity);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });


        }
    }

    @Override
    public void sendOK(HashMap<String, Object> entity) {

    }

    @Override
    public void onBackPressed() {
        // Posts event CALL_ExercisesDetails_Back with no data before the default back handling
        // closes the screen.
        MyEventEntity eventEntity = new MyEventEntity(AppMyEventType.CALL_ExercisesDetails_Back);
        EventBus.getDefault().post(eventEntity);
        super.onBackPressed();
    }

    LinearLayout ll_move;
    ImageView iv_temp,iv_select;
    /**
     * Offset of the touch point inside the dragged image, so the floating copy stays under the
     * finger at the same spot.
     */
    int top,left;
    /**
     * Raw screen coordinates of the press; x_e and y_e hold those of the release.
     */
    int x_s,y_s;
    int x_e,y_e;
    /**
     * Drag sources are the option images whose row item is not GONE, so an option already dropped
     * cannot be picked again.
     */
    private List<View> getImgList(){
        List<View> list=new ArrayList<>();
        for (int i = 0; i < exercises_layout2.getChildCount(); i++) {
            View childView = exercises_layout2.getChildAt(i);
            if (childView.getVisibility()!=View.GONE){
                ImageView imageView = (ImageView) childView.findViewById(R.id.iv_select);
                list.add(imageView);
            }
        }
        return list;
    }

    /**
     * The drop target list holds exercises3_img only when the "select" value of its
     * R.id.exercises3_img tag map is empty; otherwise it is empty and no drop can land.
     */
    private List<View> getImgListTop(){
        List<View> list =new ArrayList<>();
        HashMap<String, Object> e = (HashMap<String, Object>)exercises3_img.getTag(R.id.exercises3_img);
        String reserve = HashMapUtils.getString( e, "select");
        if (TextUtils.isEmpty(reserve)){
            list.add(exercises3_img);
        }

        return list;

    }
    private View moveView=null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action==MotionEvent.ACTION_DOWN){

            x_s = (int) ev.getRawX();
            y_s = (int) ev.getRawY();
            left = (int) ev.getX();
            top = (int) ev.getY();
            moveView = MoveViewUtils.getTouchPointInView(getImgList(), x_s, y_s);
            iv_select.setImageBitmap(null);
            if (moveView!=null){
                int location[] = new int[2] ;
                moveView.getLocationOnScreen( location ) ;
                // Example: a press at raw (300, 800) on a view at (250, 700) gives left 50 and top
                // 100, so ll_move's margins become 250 and 700, exactly over the original.
                left = (int) (x_s-location[0]);
                top = (int) (y_s-location[1]);

                String reserve = HashMapUtils.getString( (HashMap<String, Object>)moveView.getTag(R.id.iv_select), "reserve");
                // The unkeyed tag is set to the option map, while the keyed R.id.iv_select tag is
                // left in place.
                moveView.setTag(null);
                moveView.setTag(moveView.getTag(R.id.iv_select));
                X.image().loadRoundImage(mContext, reserve, iv_select, R.mipmap.img_ebook_farmer, (int) YScreenUtils.dip2px(mContext, 5));
                float x = ev.getRawX();
                float y = ev.getRawY();
                RelativeLayout.LayoutParams lp = ViewSizeUtils.getLayoutParamsByRelativeLayout(ll_move);
                lp.leftMargin= (int) (x-left);
                lp.topMargin= (int) (y-top);
                ll_move.setLayoutParams(lp);

            }
        }else if (action==MotionEvent.ACTION_MOVE){
            // While dragging, the move is consumed, so children never see it.
            if (moveView!=null){
                float x = ev.getRawX();
                float y = ev.getRawY();
                int height = ll_move.getMeasuredHeight();
                int width = ll_move.getMeasuredWidth();
                // Clamps ll_move to the screen. With a screen width of 1080, a view width of 200
                // and x - left = 950, x becomes 880. A negative value becomes 0.
                x= (int) (x-left);
                y= (int) (y-top);
                RelativeLayout.LayoutParams lp = ViewSizeUtils.getLayoutParamsByRelativeLayout(ll_move);
                // keep the dragged view inside the screen
                if (x>YScreenUtils.getScreenWidth(mContext)-width){
                    x=YScreenUtils.getScreenWidth(mContext)-width;
                } else if (x<0){
                    x=0;
                }
                if (y>YScreenUtils.getScreenHeight(mContext)-height){
                    y=YScreenUtils.getScreenHeight(mContext)-height;
                } else if (y<0){
                    y=0;
                }
                lp.leftMargin= (int) (x);
                lp.topMargin= (int) (y);
                ll_move.setLayoutParams(lp);
                return true;
            }

        }else if (action==MotionEvent.ACTION_UP){
            if (moveView!=null){
                x_e = (int) ev.getRawX();
                y_e = (int) ev.getRawY();
                // Clears the floating image on release, whether or not the drop lands on the
                // target.
                iv_select.setImageBitmap(null);
                // A release close to the press is a tap and goes on to the image's click listener.
                int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                if (Math.abs(x_e - x_s) <= slop && Math.abs(y_e - y_s) <= slop) {
                    return super.dispatchTouchEvent(ev);
                }
                View argetView = MoveViewUtils.getTouchPointInView(getImgListTop(), x_e, y_e);
                if (argetView!=null){
                    addImg(moveView, (ImageView) argetView);
                }
                // The release is consumed whenever a drag moved past the touch slop, even if it
                // misses the target.
                return true;
            }

        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Shows the dragged option in the target, hides its row item so it leaves the source list, and
     * submits the answer. An option with an empty "reserve" value does nothing.
     */
    private void addImg(View moveView, ImageView argetView) {
        HashMap<String, Object> e = (HashMap<String, Object>) moveView.getTag(R.id.iv_select);
        // Only the unkeyed tag is cleared; the keyed option map and row item stay, so the lookups
        // below still work.
        moveView.setTag(null);
        String reserve = HashMapUtils.getString(e, "reserve");
        if (!TextUtils.isEmpty(reserve)) {
            argetView.setTag(null);
            argetView.setImageBitmap(null);
            X.image().loadRoundImage(mContext, reserve, argetView, R.mipmap.img_ebook_farmer, (int) YScreenUtils.dip2px(mContext, 5));
            HashMap<String, Object> selected = new HashMap<>();
            selected.put("select", reserve);
            argetView.setTag(R.id.exercises3_img, selected);
            View iv_temp = (View) moveView.getTag(R.id.iv_temp);
            iv_temp.setVisibility(View.GONE);
            String sort = HashMapUtils.getString(e,"sort");
            String isCollect = isShouCang?"1":"0";
            String recordId = ExercisesDetailsActivity.recordId;
            String pid = HashMapUtils.getString(e, "pid");

            mPresenter.doExercise(sort, isCollect, recordId, pid);
        }
    }

    /**
     * Downloads the audio in the background through the shared manager. Success stores the save
     * path for onClick, failure shows a toast, and progress is ignored. An empty url returns at
     * once, so audioFile stays empty.
     */
    private void initSubtitle() {
        if(TextUtils.isEmpty(url)){
            return;
        }
        DownLoadFileTask task = new DownLoadFileTask();
        task.addListener(new DownLoadListener() {
            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void downSuccess(DownLoadFileTask downLoadFileTask) {
                audioFile = downLoadFileTask.getSavePath();
            }

            @Override
            public void downError(DownLoadFileTask downLoadFileTask) {
                XToastUtil.showToast("资源下载失败");
            }
        });
        task.setUrl(url);
        DownLoadFileManagerImpl.getInstance().addTask(task);
    }

}
