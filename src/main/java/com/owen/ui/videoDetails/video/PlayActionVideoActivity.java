/*
 * Plays a sequence of locally stored video parts described by an ActionVideoInfo, and pauses
 * between parts for a spoken-word test whose score is shown before playback continues. The
 * presenter drives the sequence: it receives the folder path and info in init, then calls back
 * play, setData, showSpeech and getScore, while this activity forwards completions, clicks and
 * speech start and stop to it. Part durations are gathered into totalTime and playTimes, and the
 * study time is reported three ways: a delayed save, a progress ratio on back press, and an end
 * report in onDestroy. Playback position and pause state survive recreation through the saved
 * instance bundle.
 */
package com.owen.ui.videoDetails.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.XAppUtil;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XResUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.EmptyUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.dialog.BaseDialog;
import com.owen.ui.videoDetails.video.entity.ActionVideoInfo;
import com.owen.utils.PermissionUtil;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.VideoViewSurf;
import com.owen.widget.audioplay.MediaPlayerTimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.activity_play_action_video)
public class PlayActionVideoActivity extends BaseActivity<PlayActionVideoPresenter> implements PlayActionVideoView, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * Frame animation shown on img_ht after the slide-in finishes; it stays null until the first
     * speech start, so animationStop checks it.
     */
    AnimationDrawable animationDrawable;

    protected RelativeLayout rl_contain;

    protected ImageView img_jx;
    protected ImageView img_cb;
    private ImageView iv_sc;
    protected TextView tv_point;

    protected RelativeLayout rl_contain_main;
    protected FrameLayout rootView;
    protected RelativeLayout viewAction;
    protected VideoViewSurf videoView;
    protected TextView text_acore; // 文字
    protected ImageView img;
    protected ImageView img_ht; //回弹框
    protected TextView textStatue;
    protected ImageView imageStatue;
    protected LinearLayout viewSpeech;
    protected ImageView imageClose;
    protected ImageView imagePlay;
    protected TextView textSc;
    BaseDialog dialog;
    protected ImageView imageStop;
    /**
     * Playback position in milliseconds, saved when paused or backgrounded and restored by seeking
     * in onCreate.
     */
    int time;

    private final int WHAT_SAVE_STUDY = 100;

    /**
     * Message 100 sends the study save, and message 0 auto-hides the playback controls; the 0
     * message is posted with a 2 s delay and removed whenever the user hides the controls first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // totalTime is read when the message runs, so only durations reported before
                    // that moment are included.
                    mPresenter.saveStudyResources(id, "0", totalTime + "");
                    break;
                case 0:
                    imageClose.setVisibility(View.GONE);
                    imagePlay.setVisibility(View.GONE);
                    imageStop.setVisibility(View.GONE);
                    iv_sc.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Set only from onPrepared, so it stays null until the first video is prepared; onBackPressed
     * checks for null before reading the position.
     */
    private MediaPlayer mediaPlayer;
    private boolean isCollect;
    private String collect;
    private String id;
    private String data;
    private String path;
    private ActionVideoInfo info;
    private String filePath;
    /**
     * True after the user pauses or the activity is paused; it decides whether onCreate restores a
     * paused state.
     */
    boolean isLock = false;

    int totalTime = 0;//总时间
    int totalPTime = 0;//总播放时间


    /**
     * Per-part durations, appended in the order the duration callbacks arrive; onBackPressed
     * indexes it by the presenter's current part.
     */
    List<Integer> playTimes = new ArrayList<>();




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the window is full screen before any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Restores only when the bundle came from onSaveInstanceState. If the user had paused, the
        // video is paused at the saved position and the controls are shown, then hidden after 2 s.
        if (savedInstanceState != null) {
            time = savedInstanceState.getInt("time");
            isLock = savedInstanceState.getBoolean("lock");
            if (isLock) {
                videoView.pause();
                videoView.seekTo(time);
                imageClose.setVisibility(View.VISIBLE);
                iv_sc.setVisibility(View.VISIBLE);
                if (videoView.isPlaying()) {
                    imageStop.setVisibility(View.VISIBLE);
                } else {
                    imagePlay.setVisibility(View.VISIBLE);
                }
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that only the audio service is looked up from the application
        // context; every other service still resolves through this activity.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // 音频服务从应用上下文获取
                if (AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }


    @Override
    protected PlayActionVideoPresenter createPresenter() {
        return new PlayActionVideoPresenter();
    }

    @Override
    protected void initView() {

        rl_contain_main = (RelativeLayout) findViewById(R.id.rl_contain_main);
        img_jx = (ImageView) findViewById(R.id.img_jx);
        img_cb = (ImageView) findViewById(R.id.img_cb);
        tv_point = (TextView) findViewById(R.id.tv_point);
        rl_contain = (RelativeLayout) findViewById(R.id.rl_contain);
        img_ht = (ImageView) findViewById(R.id.img_ht);
        iv_sc = (ImageView) findViewById(R.id.iv_sc);
        videoView = (VideoViewSurf) findViewById(R.id.video_view);
        viewAction = (RelativeLayout) findViewById(R.id.view_action);
        textStatue = (TextView) findViewById(R.id.text_statue);
        text_acore = (TextView) findViewById(R.id.text_acore);
        imageStatue = (ImageView) findViewById(R.id.image_statue);
        img = (ImageView) findViewById(R.id.img);
        viewSpeech = (LinearLayout) findViewById(R.id.view_speech);
        imageClose = (ImageView) findViewById(R.id.image_close);
        imagePlay = (ImageView) findViewById(R.id.image_play);
        imageStop = (ImageView) findViewById(R.id.image_stop);
        rootView = (FrameLayout) findViewById(R.id.root_view);
        textSc = (TextView) findViewById(R.id.text_sc);
        imagePlay.setVisibility(View.GONE);
        // Starts the view before any path is set; the real source arrives later through play.
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {



        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        viewSpeech.setOnClickListener(this);
        rootView.setOnClickListener(this);
        imageClose.setOnClickListener(this);
        imagePlay.setOnClickListener(this);
        imageStop.setOnClickListener(this);
        iv_sc.setOnClickListener(this);
        // Reads the launch extras here, because every step below depends on id, collect, data and
        // path.
        id = getIntent().getStringExtra("id");
        collect = getIntent().getStringExtra("collect");
        // A collect extra of "2" marks the item as already collected, and that choice sets the
        // heart icon.
        isCollect = TextUtils.equals(collect, "2") ? true : false;
        iv_sc.setImageResource(isCollect ? R.mipmap.ic_xin_sc_selected : R.mipmap.ic_xin_unsc);
        data = getIntent().getStringExtra("data");
        // A parse failure leaves info null, which the check below turns into a toast and leaving
        // the screen.
        try {
            info = XJsonUtils.getObjectMapper().readValue(data, ActionVideoInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        path = getIntent().getStringExtra("path");


        filePath = path;
        // Fails when the path is empty, the JSON failed to parse, or the folder is missing; return
        // stops the rest of setup from running with a null info.
        if (TextUtils.isEmpty(filePath) || info == null || !new File(filePath).exists()) {

            XToastUtil.showToast("视频文件受损，请重新下载");
            onBackPressed();
            return;
        }
        // A trailing separator lets each part's video name be appended directly, e.g. "/x/clip"
        // plus "a.mp4" becomes "/x/clip/a.mp4".
        filePath += File.separator;

        mPresenter.init(filePath, info);

        // Once recording permission is granted the presenter is initialised again; if it is
        // refused the activity closes.
        PermissionUtil.recordAudio(this, isPermit -> {
            if (isPermit) {
                mPresenter.init(filePath, info);
            } else {
                finish();
            }
        });


        // Only parts with a non-empty video name add a duration, so playTimes can hold fewer
        // entries than info's parts.
        for (int i = 0; i < info.getParts().size(); i++) {
            if (!TextUtils.isEmpty(info.getParts().get(i).getVideo()))
                new MediaPlayerTimeUtils().getTime(filePath + info.getParts().get(i).getVideo(), new MediaPlayerTimeUtils.Listener() {
                    @Override
                    public void onDuration(int duration) {
                        totalTime += duration;
                        playTimes.add(duration);
                    }
                });
        }
        // Posts the first study save 1.5 s after setup.
        handler.sendEmptyMessageDelayed(WHAT_SAVE_STUDY, 1500);

        // Continue button on the score panel: it hides the score and speech overlays, stops the
        // frame animation, and lets the presenter move on.
        img_jx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_contain.setVisibility(View.GONE);
                imageStatue.setVisibility(View.GONE);
                textStatue.setVisibility(View.GONE);
                textSc.setVisibility(View.GONE);
                animationStop();
                img.setVisibility(View.GONE);
                text_acore.setVisibility(View.GONE);

                //打分后回调
                mPresenter.goonplay();
            }
        });
        // Replay button on the score panel: the presenter restarts, then the panel is hidden.
        img_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新播放
                mPresenter.reasartplay();
                rl_contain.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void play(String path) {
        // Checks the file again at play time; a missing part shows the toast with the path and
        // leaves the screen.
        if (new File(path).exists()) {
            viewSpeech.setVisibility(View.GONE);
            videoView.setVideoPath(path);
            videoView.start();
        } else {
            XToastUtil.showToast("视频文件受损，请重新下载" + path);
            onBackPressed();
        }
    }

    @Override
    public void addBlock(ImageView block) {
        viewAction.addView(block);
        viewAction.invalidate();
    }

    @Override
    public void clearBlock() {
        viewAction.removeAllViews();
    }

    @Override
    public void initPermission() {
        // Explains the missing recording permission and offers to open this app's system details
        // page; both buttons play the click sound.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("缺少录音权限");
        builder.setMessage("是否去授予录音权限");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundPlayer.playSound(R.raw.sound_click);
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                mContext.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundPlayer.playSound(R.raw.sound_click);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.show();
        // The button colours can only be read and set after show(), because the dialog creates its
        // buttons when it is shown.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button button2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button2.setTextColor(XResUtil.getAttrColor(mContext, R.attr.colorAccent));
        button.setTextColor(XResUtil.getAttrColor(mContext, R.attr.colorAccent));
    }

    @Override
    public void showSpeech() {
        viewSpeech.setVisibility(View.VISIBLE);
        imageStatue.setVisibility(View.VISIBLE);
        textStatue.setText("点击阅读单词");
        imageStatue.setImageResource(R.mipmap.ic_yy1);
    }

    @Override
    public void success() {
        onBackPressed();
    }

    @Override
    public void getScore(float score) {
        // Hides the speech overlay and clears the frame animation background before showing the
        // score panel.
        img_ht.setVisibility(View.GONE);
        viewSpeech.setVisibility(View.GONE);
        img_ht.setBackground(null);
        // Multiplies the score by 20 and keeps at most four characters of the result; for example
        // 4.5 gives "90.0", and 0.25 gives "5.0".
        String str = 20 * score + "";
        tv_point.setText(str.substring(0, Math.min(4, str.length())));
        //显示图片
        rl_contain.setVisibility(View.VISIBLE);

    }

    @Override
    public String id() {
        // Reads the extra again on each call rather than using the id field, so it returns the
        // value even before initListener has run.
        return getIntent().getStringExtra("id");
    }

    @Override
    public void showExit() {
        onBackPressed();
    }

    @Override
    public void setData(List<ActionVideoInfo.PartsBean.BlockBean> inf) {
        // A null list is ignored; otherwise only the first block is drawn.
        if (null == inf) {
            return;
        }
        draw(inf.get(0));
    }

    private void draw(ActionVideoInfo.PartsBean.BlockBean blockBean) {
        if (null == blockBean) {
            return;
        }
        // Adds the view to the RelativeLayout first, so that getLayoutParams returns the
        // RelativeLayout params that the cast needs.
        final ImageView root = new ImageView(mContext);
        rl_contain_main.addView(root);

        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        // Block width, height and offsets are converted by the presenter into on-screen pixels,
        // width-based for horizontal values and height-based for vertical ones.
        rootParams.width = mPresenter.calculateW(blockBean.getWidth());
        rootParams.height = mPresenter.calculateH(blockBean.getHeight());
        rootParams.leftMargin = mPresenter.calculateW(blockBean.getLeft());
        rootParams.topMargin = mPresenter.calculateH(blockBean.getTop());
        root.setLayoutParams(rootParams);
        // The guide page over the block, with its sound, is shown only when XAppUtil reports a
        // first run.
        if (XAppUtil.isFirstExecute(this)) {
            addGuidePage(root, root, R.raw.bgm);
        }
    }

    @Override
    public void updateSize(int width, int height) {
        // Only the widths of the two layers are changed; the height argument is not used.
        rl_contain_main.getLayoutParams().width = width;
        viewAction.getLayoutParams().width = width;
        rl_contain_main.requestLayout();
        viewAction.requestLayout();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets the player go on to report completion, so onCompletion runs after
        // this toast.
        XToastUtil.showToast("视频文件受损，请重新下载");

        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The presenter decides whether this completion ends a part that should advance; any
        // failure in playNext is printed and playback simply stops.
        if (mPresenter.playFinish()) {
            try {
                mPresenter.playNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Re-runs presenter init when the first permission in request 60 is granted.
        if (requestCode == 60) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.init(filePath, info);
            }
        }


    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        switch (v.getId()) {
            case R.id.view_speech:
                // The prompt text acts as the state. The first prompt starts recording and
                // animates; the continue prompt resumes playback; any other text, in practice the
                // stop prompt, ends recording.
                if (TextUtils.equals("点击阅读单词", textStatue.getText().toString())) {
                    textStatue.setText("点击结束测评");
                    imageStatue.setImageResource(R.mipmap.ic_jg);
                    mPresenter.startSpeech();

                    final TranslateAnimation animation;

                    final Resources res = this.getResources();
                    float downpx = 180;

                    float athings = downpx;
                    DisplayMetrics dm;
                    dm = res.getDisplayMetrics();
                    float density = dm.density;

                    // Converts 180 dp to pixels with rounding; at density 2.0 this gives 360.5 px,
                    // so img_ht slides down from 360.5 px above its place over 800 ms.
                    athings = athings * density + 0.5f;
                    animation = new TranslateAnimation(0, 0, -athings, 0);

                    animation.setDuration(800);
                    animation.setFillAfter(true);
                    img_ht.setVisibility(View.VISIBLE);
                    img_ht.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The frame animation is attached only after the slide ends, because
                            // AnimationDrawable needs to be the background before start can run.
                            img_ht.setBackground(res.getDrawable(R.drawable.animotion));
                            animationDrawable = (AnimationDrawable) img_ht.getBackground();
                            animationDrawable.start();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                } else if (TextUtils.equals("点击继续", textStatue.getText().toString())) {
                    imageStatue.setVisibility(View.GONE);
                    textStatue.setVisibility(View.GONE);
                    textSc.setVisibility(View.GONE);
                    animationStop();
                    img_ht.setVisibility(View.GONE);
                    img_ht.setBackground(null);
                    img.setVisibility(View.GONE);
                    text_acore.setVisibility(View.GONE);

                    //打分后回调
                    mPresenter.goonplay();
                } else {
                    viewSpeech.setVisibility(View.GONE);
                    img_ht.setBackground(null);
                    animationStop();
                    img_ht.setVisibility(View.GONE);

                    mPresenter.stopSpeech();
                }
                break;
            case R.id.root_view:
                // Tapping the video toggles the controls. When showing them, play or pause is
                // chosen by the current playback state, and a hide is scheduled after 2 s.
                if (imageClose.getVisibility() == View.VISIBLE) {
                    imageClose.setVisibility(View.GONE);
                    iv_sc.setVisibility(View.GONE);
                    imagePlay.setVisibility(View.GONE);
                    imageStop.setVisibility(View.GONE);
                    handler.removeMessages(0);
                } else {
                    imageClose.setVisibility(View.VISIBLE);
                    iv_sc.setVisibility(View.VISIBLE);
                    if (videoView.isPlaying()) {
                        imageStop.setVisibility(View.VISIBLE);
                    } else {
                        imagePlay.setVisibility(View.VISIBLE);
                    }
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
                break;
            case R.id.image_close:
                onBackPressed();
                break;
            case R.id.image_play:
                videoView.start();
                isLock = false;
                break;
            case R.id.image_stop:
                videoView.pause();
                isLock = true;
                // The pause position is kept so that a recreated activity can seek back to it.
                time = videoView.getCurrentPosition();
                break;
            case R.id.iv_sc:
                // Flips the local collect state and sends "1" or "0" to the presenter at once; no
                // server result is awaited.
                isCollect = !isCollect;
                iv_sc.setImageResource(isCollect ? R.mipmap.ic_xin_sc_selected : R.mipmap.ic_xin_unsc);
                mPresenter.collectionSave(id, "1", isCollect ? "1" : "0");
                break;
        }
    }

    private void animationStop() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Reports played and total time before the activity ends, then drops any pending save
        // message so it cannot run on a destroyed activity.
        mPresenter.endStudyResources(id, totalPTime + "", totalTime + "");
        handler.removeMessages(WHAT_SAVE_STUDY);
        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("time", time);
        outState.putBoolean("lock", isLock);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the controls and cancels their auto-hide; marking the activity locked and storing
        // the position makes recreation restore a paused video.
        imageStop.setVisibility(View.GONE);
        imageClose.setVisibility(View.GONE);
        iv_sc.setVisibility(View.GONE);
        imagePlay.setVisibility(View.GONE);
        handler.removeMessages(0);
        isLock = true;
        time = videoView.getCurrentPosition();
    }

    @Override
    public void onBackPressed() {
        // Works out how much has been played before reporting a ratio. With no parts the result is
        // 0/1. A negative presenter index counts as all played, giving the full total, and on the
        // first part the current position is used.
        if (info == null || EmptyUtils.isEmpty(info.getParts())) {
            totalPTime = 0;
            totalTime = 1;
        } else if (mPresenter.getIndex() < 0) {//视频全播完了
            totalPTime = totalTime;
        } else {
            //进了播放
            if (mPresenter.getIndex() == 0) {//正在播放第一个
                if (mediaPlayer != null) {
                    totalPTime = mediaPlayer.getCurrentPosition();
                }
            } else {//正在播放其他几个
                // With one recorded duration only the current position counts. An index past the
                // recorded durations counts as the full total. Otherwise the playTimes entries
                // below the index are summed and the current position is added.
                if (playTimes.size() == 1) {
                    if (mediaPlayer != null) {
                        totalPTime = mediaPlayer.getCurrentPosition();
                    }
                } else {
                    if (mPresenter.getIndex() >= playTimes.size()) {
                        totalPTime = totalTime;
                    } else {
                        for (int i = 0; i < mPresenter.getIndex(); i++) {
                            totalPTime += playTimes.get(i);
                        }
                        if (mediaPlayer != null) {
                            totalPTime += mediaPlayer.getCurrentPosition();
                        }
                    }

                }

            }
        }
        // Forcing a zero total to 1 keeps the ratio finite; for example 30000 played of 60000
        // reports 0.5.
        if (totalTime == 0) {
            totalTime = 1;
        }
        mPresenter.learningResourceRate(id, 1.0 * totalPTime / totalTime);
        super.onBackPressed();
    }


}
