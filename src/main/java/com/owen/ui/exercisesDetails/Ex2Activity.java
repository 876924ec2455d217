/*
 * Shows a fill-the-blanks exercise in which the user drags shuffled picture tiles from a bottom
 * row into empty answer slots in a top row. startActivity stores the question list and the current
 * question in static fields, and initTitleBar then builds both rows from that question's "options"
 * maps. dispatchTouchEvent runs the drag with a floating copy (ll_move/iv_select). addImg writes
 * the dropped tile's string into the slot's option map under "select" and hides the tile, and
 * removeImg reverses that when a filled slot is tapped. Once no empty slot remains, getAnswer
 * encodes the pairing and the presenter's doExercise submits it. successOrFail then animates the
 * result, posts an event and closes the screen.
 */
package com.owen.ui.exercisesDetails;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * fills the blanks
 */

@YContentView(R.layout.exercises2)
public class Ex2Activity extends BaseActivity<ExPresenter> implements ExView {
    /**
     * Static, so startActivity must run before this activity is created; initTitleBar and
     * successOrFail read these fields, and a later startActivity call replaces them for every
     * instance.
     */
    private static List<HashMap<String, Object>> list;
    private static HashMap<String, Object> selectEntity;
    private LinearLayout exercises_layout1;
    private LinearLayout exercises_layout2;
    boolean isShouCang = false;

    private boolean isAnswered = false;
    private View moveView = null;
    /**
     * Holds the same map objects that the top slots carry as tags, so "select" values written in
     * addImg and removeImg are the ones getAnswer reads.
     */
    private List<HashMap<String, Object>> options;//all options of the question
    LottieAnimationView animation_succ;
    LottieAnimationView animation_fail;
    DownLoadDialog downLoadDialog;
    String audioFile;
    /**
     * Launching with a plain Intent would leave list and selectEntity unset, and initTitleBar
     * reads both.
     */
    public static void startActivity(Context context, List<HashMap<String, Object>> _list, HashMap<String, Object> _selectEntity) {
        list = _list;
        selectEntity = _selectEntity;
        Intent intent = new Intent(context, Ex2Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected ExPresenter createPresenter() {
        return new ExPresenter();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        animation_succ = findViewById(R.id.animation_succ);
        animation_fail = findViewById(R.id.animation_fail);
        exercises_layout1 = findViewById(R.id.exercises_layout1);
        exercises_layout2 = findViewById(R.id.exercises_layout2);
        ll_move = findViewById(R.id.ll_move);
        iv_temp = ll_move.findViewById(R.id.iv_temp);
        iv_select = ll_move.findViewById(R.id.iv_select);
        ViewSizeUtils.fixedSize( iv_temp, 1);
        ViewSizeUtils.fixedSize( ll_move, 1);
        // Gives the floating image the measured size of iv_temp, read after fixedSize has been
        // applied to it, so the dragged copy matches the tile size.
        ViewSizeUtils.setSize( iv_select, 1,iv_temp.getMeasuredHeight(), iv_temp.getMeasuredWidth());
        initTitleBar();
    }

    @Override
    protected void initListener() {
    }

    RelativeLayout titleBar;
    TextView title, text_progress;
    ProgressBar progressBar;
    ImageView star;

    ImageView iv_select, iv_temp;
    LinearLayout ll_move;
    /**
     * x_s/y_s hold the raw screen point of the press and x_e/y_e the release point; left/top hold
     * the finger's offset inside the grabbed tile, so the floating copy keeps that offset while
     * moving.
     */
    int x_s, x_e;
    int y_s, y_e;
    int left, top;

    private void initTitleBar() {
       titleBar = findViewById(R.id.exercises_include_bar);
       title = titleBar.findViewById(R.id.title);
       text_progress = titleBar.findViewById(R.id.exercises_bar_num);
       progressBar = titleBar.findViewById(R.id.progressBar);
       star = titleBar.findViewById(R.id.star);

        title.setText(HashMapUtils.getString(selectEntity, "title"));
        // Position is indexOf plus one. For index 2 in a list of 5 this shows "3/5" and the bar
        // shows 60. If selectEntity is not in the list, indexOf gives -1, which shows "0/5" and 0.
        text_progress.setText((list.indexOf(selectEntity) + 1) + "/" + list.size());
        progressBar.setProgress((int) ((list.indexOf(selectEntity) + 1) * 100f / list.size()));
        exercises_layout1.removeAllViews();
        exercises_layout2.removeAllViews();
        // Any exception here, including a failed unchecked cast of "options", is only printed and
        // leaves the rows partly or wholly empty; the star listener below is still attached.
        try {
            List<HashMap<String, Object>> options = (List<HashMap<String, Object>>) HashMapUtils.getObject(selectEntity, "options");
            if (!EmptyUtils.isEmpty(options)) {
                this.options = options;
                List<String> lists = new ArrayList<>();
                for (HashMap<String, Object> item : options) {

                    // A non-empty "attached" makes a top slot and a non-empty "reserve" makes a
                    // bottom tile, so one option can give a slot, a tile, both or neither.
                    String img = HashMapUtils.getString(item, "attached"),
                            content = HashMapUtils.getString(item, "reserve");

                    if (!TextUtils.isEmpty(img)) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exercises, null);
                        TextView exercises_name = view.findViewById(R.id.exercises_name);
                        LottieAnimationView exercises_play = view.findViewById(R.id.exercises_play);
                        ImageView exercisesPic = view.findViewById(R.id.exercises_pic);
                        exercises_name.setText(HashMapUtils.getString(item, "title"));
                        // Titles longer than 26 characters are switched to single line and set
                        // selected.
                        if (exercises_name.length() > 26) {
                            exercises_name.setSelected(true);
                            exercises_name.setSingleLine(true);
                        }
                        // The tag starts as the remote address; initSubtitle swaps in the local
                        // file path when its download succeeds, and the click handler plays
                        // whichever tag is current.
                        exercises_play.setTag(HashMapUtils.getString(item, "attached"));
                        initSubtitle(HashMapUtils.getString(item, "attached"), exercises_play);
                        exercises_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exercises_play.playAnimation();
                                SoundPlayer.playSound(R.raw.sound_click);
                                if (v.getTag() != null) {
                                    MediaPlayerUtils.getInstance().play(v.getTag().toString(), null);
                                }
                            }
                        });
                        // The slot image carries its option map under the exercises_pic key;
                        // getImgListTop, addImg and removeImg all read the slot's state from this
                        // tag.
                        exercisesPic.setTag(R.id.exercises_pic, item);
                        exercisesPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SoundPlayer.playSound(R.raw.sound_click);
                                removeImg(v);
                            }
                        });
                        exercises_layout1.addView(view);
                    }

                    if (!TextUtils.isEmpty(content)) {
                        lists.add(content);
                    }
                }

                // Randomizes the tile order so it need not follow the option order.
                Collections.shuffle(lists);
                for (String obj : lists) {

                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_exercises2_img, null);
                    ImageView item = view.findViewById(R.id.iv_select);
                    // Each tile keeps its "reserve" string under iv_select and its whole row view
                    // under iv_temp; the drag reads the string, addImg hides the row and removeImg
                    // shows it again.
                    item.setTag(R.id.iv_select, obj);
                    item.setTag(R.id.iv_temp, view);
                    X.image().loadRoundImage(mContext, obj, item, R.mipmap.img_ebook_farmer, (int) YScreenUtils.dip2px(mContext, 5));
                    exercises_layout2.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Toggles isShouCang and its icon; addImg sends the flag as "1" or "0" when the answer is
        // submitted.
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


    /**
     * Runs before child views see the event, so the drag works over the whole screen while
     * ordinary clicks still pass through when no tile is grabbed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x_s = (int) ev.getRawX();
                y_s = (int) ev.getRawY();
                left = (int) ev.getX();
                top = (int) ev.getY();
                // Only visible bottom tiles can be grabbed. If the press misses them, moveView is
                // null and the move and up steps fall through to normal dispatch.
                moveView = MoveViewUtils.getTouchPointInView(getImgList(), x_s, y_s);
                iv_select.setImageBitmap(null);
                if (moveView != null) {
                    int[] viewPoint = new int[2];
                    moveView.getLocationOnScreen(viewPoint);
                    // For example, a tile at screen (100,400) pressed at (130,420) gives left=30
                    // and top=20, so ll_move is placed with margins (100,400), exactly over the
                    // tile.
                    left = x_s - viewPoint[0];
                    top = y_s - viewPoint[1];

                    String obj = moveView.getTag(R.id.iv_select).toString();
                    X.image().loadRoundImage(mContext, obj, iv_select, R.mipmap.img_ebook_farmer, (int) YScreenUtils.dip2px(mContext, 5));
                    float x = ev.getRawX();
                    float y = ev.getRawY();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ViewSizeUtils.getLayoutParamsByRelativeLayout(ll_move);
                    layoutParams.leftMargin = (int) (x - left);
                    layoutParams.topMargin = (int) (y - top);
                    ll_move.setLayoutParams(layoutParams);
                }
                break;
            // Consumes the release while a drag is active. A drop onto an empty slot fills it; a
            // drop anywhere else only clears the floating image, and the tile stays in the bottom
            // row.
            case MotionEvent.ACTION_UP:
                if (moveView == null) {
                    break;
                }
                x_e = (int) ev.getRawX();
                y_e = (int) ev.getRawY();
                iv_select.setImageBitmap(null);
                View ev_view = MoveViewUtils.getTouchPointInView(getImgListTop(), x_e, y_e);
                if (ev_view != null) {
                    addImg(moveView, (ImageView) ev_view);
                }

                return true;
            // Clamps the floating copy inside the screen. With a screen width of 1080 and a copy
            // width of 200, a computed x of 950 becomes 880, and any negative value becomes 0.
            case MotionEvent.ACTION_MOVE:
                if (moveView == null) {
                    break;
                }
                float x = ev.getRawX();
                float y = ev.getRawY();
                int height = ll_move.getMeasuredHeight();
                int width = ll_move.getMeasuredWidth();
                int layout_x = (int) (x - left);
                int layout_y = (int) (y - top);
                if (layout_x > YScreenUtils.getScreenWidth(mContext) - width) {
                    layout_x = YScreenUtils.getScreenWidth(mContext) - width;
                } else if (layout_x < 0) {
                    layout_x = 0;
                }
                if (layout_y > YScreenUtils.getScreenHeight(mContext) - height) {
                    layout_y = YScreenUtils.getScreenHeight(mContext) - height;
                } else if (layout_y < 0) {
                    layout_y = 0;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ViewSizeUtils.getLayoutParamsByRelativeLayout(ll_move);
                layoutParams.leftMargin = layout_x;
                layoutParams.topMargin = layout_y;
                ll_move.setLayoutParams(layoutParams);
                return true;
        }
        // The press itself always reaches here, as do all events when no tile is being dragged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Visible bottom tiles, which are the candidates for a drag.
     */
    private List<View> getImgList() {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < exercises_layout2.getChildCount(); i++) {
            View view = exercises_layout2.getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                ImageView iv_select = view.findViewById(R.id.iv_select);
                list.add(iv_select);
            }
        }
        return list;
    }

    /**
     * Tiles already placed in a slot, hidden by addImg, among which removeImg searches for the one
     * to restore.
     */
    private List<View> getImgListBottomGone() {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < exercises_layout2.getChildCount(); i++) {
            View view = exercises_layout2.getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                ImageView iv_select = view.findViewById(R.id.iv_select);
                list.add(iv_select);
            }
        }
        return list;
    }

    /* the answer slots in the top list that are still empty */
    private List<View> getImgListTop() {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < exercises_layout1.getChildCount(); i++) {
            View view = exercises_layout1.getChildAt(i);
            ImageView exercises_pic = view.findViewById(R.id.exercises_pic);
            HashMap<String, Object> selectItem = (HashMap<String, Object>) exercises_pic.getTag(R.id.exercises_pic);
            if (TextUtils.isEmpty(HashMapUtils.getString(selectItem, "select"))) {//the unfilled
                list.add(exercises_pic);
            }
        }
        return list;
    }

    /**
     * Fills the slot only if it is still empty. After the fill, an empty getImgListTop means every
     * slot holds a tile, so the answer is submitted with the pid of the slot just filled.
     */
    private void addImg(View myView, ImageView imageView) {

        HashMap<String, Object> selectItem = (HashMap<String, Object>) imageView.getTag(R.id.exercises_pic);
        if (TextUtils.isEmpty(HashMapUtils.getString(selectItem, "select"))) {
            String selectObj = myView.getTag(R.id.iv_select).toString();
            selectItem.put("select", selectObj);
            X.image().loadRoundImage(mContext, selectObj, imageView, R.mipmap.img_ebook_farmer, (int) YScreenUtils.dip2px(mContext, 5));
            View v = (View) myView.getTag(R.id.iv_temp);
            v.setVisibility(View.GONE);
            if (EmptyUtils.isEmpty(getImgListTop())) {
                String answer = getAnswer();
                String isCollect = isShouCang ? "1" : "0";
                String rid = ExercisesDetailsActivity.recordId;
                String quid = HashMapUtils.getString(selectItem, "pid");
                mPresenter.doExercise(answer, isCollect, rid, quid);
            }
        }

    }


    /**
     * Fills the first empty slot in child order, and submits only when that slot is the last child
     * of the top row.
     */
    private void addImg(View myView) {
        for (int i = 0; i < exercises_layout1.getChildCount(); i++) {
            View view = exercises_layout1.getChildAt(i);
            ImageView exercises_pic = view.findViewById(R.id.exercises_pic);
            HashMap<String, Object> selectItem = (HashMap<String, Object>) exercises_pic.getTag(R.id.exercises_pic);
            if (TextUtils.isEmpty(HashMapUtils.getString(selectItem, "select"))) {
                String selectObj = myView.getTag(R.id.iv_select).toString();
                selectItem.put("select", selectObj);
                X.image().loadRoundImage(mContext, selectObj, exercises_pic, R.mipmap.img_ebook_farmer, (int) YScreenUtils.dip2px(mContext, 5));
                View v = (View) myView.getTag(R.id.iv_temp);
                v.setVisibility(View.GONE);
                if (i == exercises_layout1.getChildCount() - 1) {
                    String answer = getAnswer();
                    String isCollect = isShouCang ? "1" : "0";
                    String rid = ExercisesDetailsActivity.recordId;
                    String quid = HashMapUtils.getString(selectItem, "pid");
                    mPresenter.doExercise(answer, isCollect, rid, quid);
                }
                break;
            }
        }
    }

    /**
     * Maps each option's "sort" to the "sort" of the option whose "reserve" equals its "select".
     * For example, if slot A received B's picture and slot B received A's picture, this gives A=B
     * and B=A, sorted by value into "B=A,A=B". Options with equal "sort" keys overwrite one
     * another, and an empty options list gives "".
     */
    private String getAnswer() {
        if (!EmptyUtils.isEmpty(options)) {
            Map<String, String> result = new HashMap<>();
            for (HashMap<String, Object> item : options) {
                String select = HashMapUtils.getString(item, "select");
                result.put(HashMapUtils.getString(item, "sort"), getSort(select));
            }
            List<Map.Entry<String, String>> results = new ArrayList<Map.Entry<String, String>>(result.entrySet());
            Collections.sort(results, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
                    // Compares the values as strings, so "10" sorts before "2".
                    return (entry1.getValue()).compareTo(entry2.getValue());
                }
            });
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : results) {
                builder.append((entry.getKey() + "=" + entry.getValue()) + ",");
            }
            // Drops the trailing comma; a non-empty options list always leaves at least one entry
            // here.
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the "sort" of the first option whose "reserve" matches, or "" when none matches.
     */
    private String getSort(String select) {
        if (!EmptyUtils.isEmpty(options)) {
            for (HashMap<String, Object> item : options) {
                String content = HashMapUtils.getString(item, "reserve");
                if (TextUtils.equals(content, select)) {
                    return HashMapUtils.getString(item, "sort");
                }
            }
        }
        return "";
    }

    /**
     * Reads the slot's current "select" before clearing it, so the hidden tile with that same
     * string can be found and shown again; only the first match is restored.
     */
    private void removeImg(View v) {
        HashMap<String, Object> selectItem = (HashMap<String, Object>) v.getTag(R.id.exercises_pic);
        String selectObj = HashMapUtils.getString(selectItem, "select");
        if (!EmptyUtils.isEmpty(selectItem)) {
            // Clearing "select" makes getImgListTop count the slot as empty again, so it can take
            // a new tile.
            selectItem.put("select", null);
            ((ImageView)v).setImageBitmap(null);
            List<View> list = getImgListBottomGone();
            for (View view : list) {
                String text = view.getTag(R.id.iv_select).toString();
                if (TextUtils.equals(text, selectObj)) {
                    View view1 = (View) view.getTag(R.id.iv_temp);
                    view1.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    }


    /**
     * "1" takes the success branch and any other value the failure branch. Both branches end the
     * same way: hide the animation, post event CALL_Select_ExercisesTopicEntity with list and
     * selectEntity, then finish with a fade.
     */
    @Override
    public void successOrFail(String data) {
        if (isAnswered) {
            return;
        }
        isAnswered = true;
        if (data.equals("1")) {
            animation_succ.setVisibility(View.VISIBLE);
            animation_succ.playAnimation();
            SoundPlayer.playSound(R.raw.sound_daansucc);
            // The listener is added on each call, so it runs when the success animation ends
            // rather than at once.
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

    @Override
    public void sendOK(HashMap<String, Object> data) {

    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
    }

    /**
     * Posts event CALL_ExercisesDetails_Back before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        MyEventEntity myEventEntity = new MyEventEntity(AppMyEventType.CALL_ExercisesDetails_Back);
        EventBus.getDefault().post(myEventEntity);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player so clip playback started from this screen ends with it.
        MediaPlayerUtils.getInstance().stop();
    }


    /*download the listening audio and let the play button use the local file*/
    private void initSubtitle(String url, final ImageView ivPlay) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Queues a download; only downSuccess acts, and it replaces the play button's tag with the
        // saved path. On error the tag keeps the remote address.
        DownLoadFileTask task = new DownLoadFileTask();
        task.addListener(new DownLoadListener() {
            @Override
            public void onProgress(int uTotalBytes, int down) {
            }

            @Override
            public void downError(DownLoadFileTask task) {
            }

            @Override
            public void downSuccess(DownLoadFileTask task) {
                String savePath = task.getSavePath();
                ivPlay.setTag(savePath);
            }
        });
        task.setUrl(url);
        DownLoadFileManagerImpl.getInstance().addTask(task);
    }

}
