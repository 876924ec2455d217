/*
 * Plays a dubbing clip in a looping JZ player and fills a two-section list from a downloaded
 * subtitle file. Section 0 holds one item per subtitle line, and section 1 holds a single empty
 * item for the preview row. The list holders report back through EventBus events, which seek the
 * video muted or with sound, pause it, or start a mux. A mux runs FFmpeg on a worker thread,
 * scores the section 0 items and opens DubbingPreviewActivity. isRunning blocks back navigation
 * while a mux runs, and first-run guide overlays are placed over row 0 when the FirstHint.px hint
 * is set.
 */
package com.owen.ui.dubbingDetails;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.base.utils.AppThreadUtils;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.cloudFile.FileDownUtils;
import com.msdy.base.utils.listener.RunnablePack;
import com.owen.Api;
import com.owen.FirstHint;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.holder.DubbingHolder;
import com.owen.holder.DubbingPreviewHolder;
import com.owen.model.DubbingDetailsEntity;
import com.owen.model.DubbingItemEntity;
import com.owen.model.SubtitlesModel;
import com.owen.ui.dubbingPreview.DubbingPreviewActivity;
import com.owen.utils.FFmpegUtil;
import com.owen.utils.JZMediaIjk;
import com.owen.utils.SubtitlesDataCoding;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.DubbingEvaluatorUtils;
import com.owen.widget.dubbingItem.DubbingItemView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

@YContentView(R.layout.activity_dubbing_details)
public class DubbingDetailsActivity extends BaseActivity<DubbingDetailsPresenter> implements DubbingDetailsView {

    private XRecyclerView xRecyclerView;
    private RelativeLayout rl_contain;
    /**
     * Replaced in initListener by the "videoPath" extra, which is null when the extra is absent.
     */
    private String videoPath = "";
    private DubbingDetailsEntity dubbingDetailsEntity;
    private DubbingPreviewHolder dubbingPreviewHolder;
    String id, title, img;
    /**
     * The first is the "resource_bg_sound" extra and the FFmpeg input. The second is a new MP4
     * path created on each mux, which is later handed to the preview screen.
     */
    private String resource_bg_sound_save, resource_bg_sound_save_out;
    private TextView tv_title;
    DubbingHolder dubbingHolder;
    JzvdStd jzVideoPlayerStandard;
    /**
     * Set when a mux starts and cleared on the UI thread once FFmpeg returns; onBackPressed
     * refuses to leave while it is true.
     */
    private boolean isRunning = false;
    ProgressDialog mProgressDialog;
    Dialog dialog;
    private ImageView imageView;
    private GLSurfaceView glSurfaceView;
    private int duration;

    @Override
    protected DubbingDetailsPresenter createPresenter() {
        return new DubbingDetailsPresenter();
    }

    @Override
    protected void initData() {

    }

    /**
     * Playback starts by simulating a tap on the player's start button 500 ms after these views
     * are looked up.
     */
    @Override
    protected void initView() {
        rl_contain = findViewById(R.id.rl_contain);
        imageView = findViewById(R.id.dubbing_btn_back);
        xRecyclerView = findViewById(R.id.xRecyclerView);
        jzVideoPlayerStandard = findViewById(R.id.video_view);
        jzVideoPlayerStandard.setTag(true);
        tv_title = findViewById(R.id.tv_title);
        AppThreadUtils.getInstance().runOnUiThread(new RunnablePack() {
            @Override
            public void work() {
                jzVideoPlayerStandard.startButton.performClick();
            }
        }, 500);

        xRecyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);

    }

    @Override
    protected void initListener() {
        // The two holders are bound in this order; initSubtitle later fills data sections 0 and 1
        // by index.
        dubbingHolder = new DubbingHolder();
        xRecyclerView.getAdapter().bindHolder(dubbingHolder);
        xRecyclerView.getAdapter().bindHolder(dubbingPreviewHolder = new DubbingPreviewHolder());
        xRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.getAdapter().onAttachedToRecyclerView(xRecyclerView.getRecyclerView());
        // 设置默认空布局
        xRecyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());

        imageView.setOnClickListener(this);

        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        img = getIntent().getStringExtra("img");
        resource_bg_sound_save = getIntent().getStringExtra("resource_bg_sound");
        videoPath = getIntent().getStringExtra("videoPath");

        // If parsing throws, dubbingDetailsEntity stays null, so setDubbingDetails shows a toast
        // and finishes the activity.
        String data = getIntent().getStringExtra("data");
        try {
            dubbingDetailsEntity = XJsonUtils.getObjectMapper().readValue(data, DubbingDetailsEntity.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setDubbingDetails(dubbingDetailsEntity);
        // After 2000 ms a blank ImageView is laid over row 0's tv_text. Tapping it calls
        // dubbingHolder.intent() and removes the overlay. If row 0 has no view holder by then, the
        // overlay is removed again and this step is skipped.
        if (FirstHint.getIsHint(FirstHint.px)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = new ImageView(DubbingDetailsActivity.this);
                    rl_contain.addView(imageView);
                    // addView has already given the child RelativeLayout params, so the cast
                    // holds; width and height are then set on that same params object.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    imageView.setLayoutParams(layoutParams);
                    RecyclerView.ViewHolder firstHolder = xRecyclerView.getRecyclerView().findViewHolderForAdapterPosition(0);
                    TextView textView = firstHolder == null ? null : firstHolder.itemView.findViewById(R.id.tv_text);
                    if (textView == null) {
                        rl_contain.removeView(imageView);
                        return;
                    }
                    layoutParams.width = textView.getWidth();
                    layoutParams.height = textView.getHeight();
                    int[] location = new int[2];
                    // Screen coordinates are used directly as X/Y inside rl_contain, so the
                    // overlay lines up only when rl_contain starts at the screen origin.
                    textView.getLocationOnScreen(location);
                    imageView.setX(location[0]);
                    imageView.setY(location[1]);
                    addGuidePage(imageView, imageView, R.raw.pystart);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dubbingHolder.intent();
                            rl_contain.removeView(imageView);
                        }
                    });
                }
            }, 2000);
        }
    }

    /**
     * Second guide step: covers the iv_recording button inside row 0's DubbingItemView. A tap
     * forwards the click to that DubbingItemView with the real button, removes the overlay and
     * sets the FirstHint.px flag.
     */
    public void addRead() {
        ImageView imageView = new ImageView(DubbingDetailsActivity.this);
        rl_contain.addView(imageView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageView.setLayoutParams(layoutParams);
        RecyclerView.ViewHolder selectMater1Holder = xRecyclerView.getRecyclerView().findViewHolderForAdapterPosition(0);
        if (selectMater1Holder == null) {
            rl_contain.removeView(imageView);
            return;
        }
        ImageView imageView1 = selectMater1Holder.itemView.findViewById(R.id.dubbingItemView).findViewById(R.id.iv_recording);
        layoutParams.width = imageView1.getWidth();
        layoutParams.height = imageView1.getHeight();
        int[] location = new int[2];
        imageView1.getLocationOnScreen(location);
        imageView.setX(location[0]);
        imageView.setY(location[1]);
        addGuidePage(imageView, imageView, R.raw.pyspeak);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the row's DubbingItemView in the field declared further down.
                dubbingItemView = selectMater1Holder.itemView.findViewById(R.id.dubbingItemView);
                dubbingItemView.onClick(imageView1);
                rl_contain.removeView(imageView);
                FirstHint.setIsHint(FirstHint.px);
            }
        });
    }


    /**
     * A non-http subtitle path is made absolute with LOCAL_SERVER_URL_JAVA; for example
     * "sub/a.srt" becomes LOCAL_SERVER_URL_JAVA + "sub/a.srt". A null entity shows a toast and
     * closes the screen.
     */
    @Override
    public void setDubbingDetails(DubbingDetailsEntity dubbingDetails) {
        this.dubbingDetailsEntity = dubbingDetails;
        if (dubbingDetails != null) {
            String url = FileDownUtils.isHttp(dubbingDetails.getResource_subtitle()) ? "" : BaseApi.LOCAL_SERVER_URL_JAVA;
            url += dubbingDetails.getResource_subtitle();
            initVideo();
            initSubtitle(url);
            tv_title.setText(dubbingDetails.getMaterial_name());
        } else {
            XToastUtil.showToast("资源异常");
            finish();
        }
    }

    private void initVideo() {
        jzVideoPlayerStandard.setVisibility(View.INVISIBLE);
        // These Jzvd fields are static, so the landscape and no-toolbar settings apply to every
        // player in the process.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.TOOL_BAR_EXIST = false;

        jzVideoPlayerStandard.setVisibility(View.VISIBLE);
        JZDataSource jzDataSource = new JZDataSource(videoPath, "");
        jzDataSource.looping = true;
        // The background-sound path rides in the data source's header map under this key, for
        // whichever media engine reads it.
        jzDataSource.headerMap.put("resource_bg_sound_save", resource_bg_sound_save);
        jzVideoPlayerStandard.setUp(jzDataSource, Jzvd.SCREEN_NORMAL, JZMediaIjk.class);
    }

    private void initSubtitle(String url) {
        if (TextUtils.isEmpty(url)) return;

        BaseApi.request(BaseApi.createApi(Api.class, url.substring(0, url.lastIndexOf("/") + 1)).request(url.substring(url.lastIndexOf("/") + 1)), new ObserverPack<String>() {
            @Override
            public void onNext(String s) {
                List<SubtitlesModel> subtitlesModels = SubtitlesDataCoding.decoder(s);
                if (!EmptyUtils.isEmpty(subtitlesModels)) {
                    List<DubbingItemEntity> mData = new ArrayList<>();
                    for (int i = 0; i < subtitlesModels.size(); i++) {
                        DubbingItemEntity dubbingItemEntity = new DubbingItemEntity();
                        dubbingItemEntity.setText(subtitlesModels.get(i).getContextC());
                        dubbingItemEntity.setStart_time(subtitlesModels.get(i).getStar());
                        dubbingItemEntity.setEnd_time(subtitlesModels.get(i).getEnd());
                        // wait_time is the subtitle's length in the decoder's time units; for
                        // example, a subtitle running from 1200 to 3500 gives 2300.
                        dubbingItemEntity.setWait_time(subtitlesModels.get(i).getEnd() - subtitlesModels.get(i).getStar());
                        mData.add(dubbingItemEntity);
                    }
                    // Section 0 receives one item per decoded subtitle. Section 1 receives one
                    // empty item for the preview row. If decoding yields nothing, neither section
                    // is set.
                    xRecyclerView.getAdapter().setData(0, mData);

                    List<DubbingItemEntity> mData2 = new ArrayList<>();
                    mData2.add(new DubbingItemEntity());
                    xRecyclerView.getAdapter().setData(1, mData2);

                }
            }

            // A failed subtitle download leaves nothing to dub, so the screen closes.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                XToastUtil.showToast("资源下载失败");
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the focus-gained handling on every resume, not only when the window actually
        // regains focus.
        onWindowFocusChanged(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is reset whenever the activity pauses, so playback does not continue in the
        // background.
        jzVideoPlayerStandard.reset();

    }

    @Override
    public void onBackPressed() {
        // Back is checked in order: refuse during a mux, then let JzvdStd consume it (for example
        // to leave fullscreen), and only then close the activity.
        if (isRunning) {
            XToastUtil.showToast("正在合成 不能返回");
            return;
        }
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered here and unregistered in onDestroy, so events reach this activity only while
        // it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending auto-pause so it cannot run against a destroyed activity.
        handler.removeCallbacks(runnable_time);
    }

    /**
     * Dispatches on the event type. CALL_Refresh_Dubbing_List_OnChange redraws the last adapter
     * item. CALL_Preview_Dubbing reports a rate of 1.0 and then starts the mux.
     * CALL_Finish_Dubbing_Details closes the screen. CALL_Refresh_Dubbing_Recorder_Start and
     * CALL_Refresh_Dubbing_Play_Start seek with the sound muted. CALL_Refresh_Dubbing_Recorder_Stop
     * and CALL_Refresh_Dubbing_Play_Stop pause. CALL_Refresh_Dubbing_Play_Text_Start seeks with
     * sound and schedules an auto-pause. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity entity) {
        if (entity.getType() == AppMyEventType.CALL_Refresh_Dubbing_List_OnChange) {
            xRecyclerView.getAdapter().notifyItemChanged(xRecyclerView.getAdapter().getAllCount() - 1);
        } else if (entity.getType() == AppMyEventType.CALL_Preview_Dubbing) {
            mPresenter.learningResourceRate(id, 1.0);
            muxVideo();
        } else if (entity.getType() == AppMyEventType.CALL_Finish_Dubbing_Details) {
            finish();
        } else if (entity.getType() == AppMyEventType.CALL_Refresh_Dubbing_Recorder_Start) {
            seekVideo(entity, false);
        } else if (entity.getType() == AppMyEventType.CALL_Refresh_Dubbing_Recorder_Stop) {
            pauseVideo();
        } else if (entity.getType() == AppMyEventType.CALL_Refresh_Dubbing_Play_Start) {
            seekVideo(entity, false);

        } else if (entity.getType() == AppMyEventType.CALL_Refresh_Dubbing_Play_Stop) {
            pauseVideo();
        } else if (entity.getType() == AppMyEventType.CALL_Refresh_Dubbing_Play_Text_Start) {
            seekVideo(entity, true);
            if (FirstHint.getIsHint(FirstHint.px)) {
                // When the FirstHint.px hint is set, the second guide step is shown after a delay
                // equal to the event's second value, taken as milliseconds.
                int time = (int) entity.getDataList().get(1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addRead();
                    }
                }, time);
            }
        }
    }

    /**
     * Set only when the second guide overlay is tapped.
     */
    DubbingItemView dubbingItemView;

    private void showProgressDialog() {
        dialog = DialogUtils.getLoadingDialog(mContext, "配音合成中...");
        dialog.show();
    }

    private void calcelProgressDialog() {
    }

    /**
     * A single shared timer. runnable_time pauses the video unless the activity is finishing, and
     * callers remove it before re-posting so that at most one auto-pause is pending.
     */
    private Handler handler = new Handler();
    private Runnable runnable_time = new RunnablePack() {
        @Override
        public void work() {
            if (!isFinishing()) {
                pauseVideo();
            }
        }
    };

    /**
     * dataList[0] and dataList[1] are a line's start and length (its wait_time, as DubbingHolder
     * posts them). Playback begins 300 before the start, and the auto-pause delay is the length
     * plus 1000. For example, 5000 and 3000 seek to 4700 and pause 4000 ms after the call. Any
     * cast or player exception is caught and only printed.
     */
    private void seekVideo(MyEventEntity entity, boolean isText) {
        try {
            List<Object> dataList = entity.getDataList();
            int start_time = (int) dataList.get(0) - 300;
            int end_time = (int) dataList.get(1) + 1000;

            // Muted branch: volume goes to 0 and the engine seeks and starts at once. No
            // auto-pause is scheduled, so it plays until a pause event arrives.
            if (!isText) {
                jzVideoPlayerStandard.mediaInterface.setVolume(isText ? 1 : 0, isText ? 1 : 0);
                jzVideoPlayerStandard.mediaInterface.seekTo(start_time);
                jzVideoPlayerStandard.mediaInterface.start();
                jzVideoPlayerStandard.onStatePlaying();
            } else {
                // Audible branch: the start button is tapped first, and the seek with full volume
                // follows 200 ms later.
                jzVideoPlayerStandard.startButton.performClick();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jzVideoPlayerStandard.mediaInterface.setVolume(isText ? 1 : 0, isText ? 1 : 0);
                        jzVideoPlayerStandard.mediaInterface.seekTo(start_time);
                        jzVideoPlayerStandard.mediaInterface.start();
                        jzVideoPlayerStandard.onStatePlaying();
                    }
                }, 200);

            }
            handler.removeCallbacks(runnable_time);
            if (isText) {
                handler.postDelayed(runnable_time, end_time);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any pending auto-pause and restores full volume, so that the next plain start is
     * audible after a muted seek.
     */
    private void pauseVideo() {
        handler.removeCallbacks(runnable_time);
        try {
            jzVideoPlayerStandard.mediaInterface.setVolume(1, 1);
            jzVideoPlayerStandard.mediaInterface.pause();
            jzVideoPlayerStandard.onStatePause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog and isRunning are set before the list check. FFmpeg.execute blocks, so
     * it runs on a new thread, and the result is posted back to the UI thread because the dialog
     * and adapter are touched there.
     */
    private void muxVideo() {
        showProgressDialog();
        isRunning = true;
        final List<DubbingItemEntity> list = xRecyclerView.getAdapter().getData(0);
        if (EmptyUtils.isEmpty(list))
            throw new RuntimeException("数据列表为空");
        resource_bg_sound_save_out = XFileUtil.createMP4FileInBox();
        new Thread() {
            // Kept as a field of the thread so the inner Runnable can read the value assigned
            // inside run().
            int returnCode;

            @Override
            public void run() {
                super.run();
                returnCode = FFmpeg.execute(FFmpegUtil.mediaMux(resource_bg_sound_save, list, resource_bg_sound_save_out));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (returnCode == RETURN_CODE_SUCCESS) {
                            dialog.dismiss();
                            calcelProgressDialog();
                            isRunning = false;
                            // Scoring runs only when the output file exists and section 0 has
                            // items. OnEnd opens the preview with the total score, the last item's
                            // end time as a string, and the title text or "" when it is empty.
                            if (XFileUtil.fileExist(resource_bg_sound_save_out)) {
                                List<DubbingItemEntity> list = xRecyclerView.getAdapter().getData(0);
                                if (!EmptyUtils.isEmpty(list)) {
                                    DubbingEvaluatorUtils dubbingEvaluatorUtils = new DubbingEvaluatorUtils(mContext, list, null);
                                    dubbingEvaluatorUtils.setListener(new DubbingEvaluatorUtils.Listener() {
                                        @Override
                                        public void OnEnd(double total) {
                                            List<DubbingItemEntity> list = xRecyclerView.getAdapter().getData(0);
                                            DubbingPreviewActivity.startActivity(mContext, dubbingDetailsEntity,
                                                    resource_bg_sound_save_out, total,
                                                    list.get(list.size() - 1).getEnd_time() + "", title, img, TextUtils.isEmpty(tv_title.getText()) ? "" : tv_title.getText().toString());
                                        }
                                    });
                                    dubbingEvaluatorUtils.start();
                                }
                            }
                        } else if (returnCode == RETURN_CODE_CANCEL) {
                            LogUtil.d("Async command execution cancelled by user.");
                        } else {
                            LogUtil.d(String.format("Async command execution failed with returnCode=%d.", returnCode));
                        }
                        // These lines run for every return code, so the back block and the dialog
                        // are always released, whether FFmpeg succeeded, was cancelled or failed.
                        isRunning = false;
                        dialog.dismiss();
                    }
                });
            }
        }.start();
    }

    private String gets(String str, String tagstart, String tagend) {
        int start = str.indexOf(tagstart) + tagstart.length();
        if (start >= 0) {
            return ("");
        }
        int end = str.indexOf(tagend, start);
        if (end >= 0) {
            return ("");
        }
        return str.substring(start, end);
    }

    @Override
    public void onClick(View v) {
        // In this file only the back image registers this listener, so every click here plays the
        // click sound and closes the screen.
        SoundPlayer.playSound(R.raw.sound_click);
        finish();
    }

}
