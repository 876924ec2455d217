/*
 * Loading screen that loops a bundled video behind a progress bar while it fetches what a
 * follow-on screen needs, then opens that screen and finishes itself. The flow depends on how it
 * was launched: static starters leave item data or an exercise list in static fields, and intents
 * carry either "data" JSON or a "type" with ids and urls. initView reads the extras and may post a
 * delayed event. initData then picks the speech-evaluation download chain (itemData set), the
 * exercise audio download (selectEntity set), the action-video download (type "1") or the dubbing
 * fetch (type "2"). Every download callback drives the same seek bar and text, and onDestroy
 * clears the static handoff fields and unregisters from EventBus.
 */
package com.owen.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.airbnb.lottie.LottieAnimationView;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.Gson;
import com.msdy.base.utils.ActivityUtils;
import com.msdy.base.utils.AppThreadUtils;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.HashMapUtils;
import com.msdy.base.utils.MyString;
import com.msdy.base.utils.cloudFile.FileDownUtils;
import com.msdy.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.msdy.base.utils.downloadFile.DownLoadFileTask;
import com.msdy.base.utils.downloadFile.DownLoadListener;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.event.AppMyEventType;
import com.owen.model.DubbingDetailsEntity;
import com.owen.model.SpeechEvaluationEntity;
import com.owen.ui.dubbingDetails.DubbingDetailsActivity;
import com.owen.ui.exercisesDetails.Ex1Activity;
import com.owen.ui.speechEvaluation.SpeechEvaluationActivity;
import com.owen.ui.videoDetails.video.PlayActionVideoActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@YContentView(R.layout.activity_load)
public class LoadActivity extends BaseActivity {

    /**
     * Static handoff fields are filled by the static starters before the activity exists, because
     * the maps and lists are not put in the intent; they outlive the instance until onDestroy
     * nulls them.
     */
    private static List<HashMap<String, Object>> list;
    static String ex;
    private static HashMap<String, Object> selectEntity;
    /**
     * Set only by startActivity(Context, HashMap); when non-null, initData runs the
     * speech-evaluation download chain.
     */
    private static HashMap<String, Object> itemData;
    private ImageView mImgBg;
    private LottieAnimationView mAnimationView;
    private SeekBar mSeekBar;
    private TextView mTvContent;
    private TextView mTvTitle;

    /**
     * Filled from intent extras in initView; which ones are set depends on the "type" extra, and
     * the rest stay null.
     */
    String id, title, img, type, collect;
    /**
     * Wait dialog shown while a downloaded action-video archive is unpacked; onDestroy dismisses
     * it if the activity closes first.
     */
    Dialog wait;
    String url;

    /**
     * Shared cursor for downloadEvaluationAudio: every branch of it advances this field and
     * recurses with it, so it always equals the position being handled.
     */
    int index = 0;

    @Override
    protected void initListener() {

    }

    @Override
    protected XBasePresenter createPresenter() {
        return null;
    }

    /**
     * The map goes into a static field rather than the intent, so the next LoadActivity to run
     * initData reads it; onDestroy resets it to null.
     */
    public static void startActivity(Context context, HashMap<String, Object> itemData1) {
        itemData = itemData1;
        context.startActivity(new Intent(context, LoadActivity.class));
    }

    /**
     * The JSON string is parsed into a HashMap in initView; a launch with no "data" extra skips
     * the delayed event post.
     */
    public static void startActivityLoad(Context context, String data) {
        context.startActivity(new Intent(context, LoadActivity.class).putExtra("data", data));
    }

    /**
     * Stores the list, record and id statically; this launch sets no "type" extra and no itemData.
     */
    public static void startActivity(Context context, List<HashMap<String, Object>> list1, HashMap<String, Object> recordEntity, String id) {
        list = list1;
        ex = id;
        selectEntity = recordEntity;
        context.startActivity(new Intent(context, LoadActivity.class));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so the @Subscribe method below can close
        // this screen.
        EventBus.getDefault().register(this);//注册组件
    }

    @Override
    protected void initView() {
        video = findViewById(R.id.video);
        // Plays the raw "load" resource through an android.resource URI built from the package
        // name.
        video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/load"));
        video.start();
        //循环播放
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        });
        mAnimationView = (LottieAnimationView) findViewById(R.id.animation_view);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        mTvContent = (TextView) findViewById(R.id.tv_content);

        // Type "1" is the action-video flow (url, id, collect) and type "2" the dubbing flow (id,
        // title, img); any other value or none reads neither set.
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                url = getIntent().getStringExtra("url");
                id = getIntent().getStringExtra("id");
                collect = getIntent().getStringExtra("collect");
            } else if (type.equals("2")) {
                id = getIntent().getStringExtra("id");
                title = getIntent().getStringExtra("title");
                img = getIntent().getStringExtra("img");
            }
        }
        // Title is read for every launch, whatever the type.
        title = getIntent().getStringExtra("title");
        mImgBg = (ImageView) findViewById(R.id.img_bg);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        String data = getIntent().getStringExtra("data");
        // Gson returns null for a null string, so with no "data" extra itemDatalxb stays null and
        // nothing is posted; parsed into a raw HashMap, JSON numbers come back as Double.
        HashMap<String, Object> stringHashMap = new Gson().fromJson(data, HashMap.class);
        itemDatalxb = stringHashMap;
        if (itemDatalxb != null) {
            Handler handler = new Handler();
            // After 800 ms the loop runs 0 to 100 in one pass on the main thread, then posts event
            // type CALL_Select_ExercisesBookEntity carrying the parsed map to EventBus subscribers.
            handler.postDelayed(new Runnable() {
                public void run() {
                    for (int i = 0; i < 101; i++) {
                        mSeekBar.setProgress(i);
                        mTvContent.setText("正在拼命载入" + i + "%");
                        if (i == 100) {
                            MyEventEntity myEventEntity = new MyEventEntity(AppMyEventType.CALL_Select_ExercisesBookEntity);
                            myEventEntity.setData(itemDatalxb);
                            EventBus.getDefault().post(myEventEntity);
                        }
                    }
                }
            }, 800);
        }


    }

    /**
     * Background video view, assigned in initView.
     */
    VideoView video;

    /**
     * Local path of the downloaded dubbing video; bg-sound progress is shown only once it is set,
     * and dubbingActivity needs it.
     */
    String videoPath;
    private String resource_bg_sound_save;
    /**
     * Serialized dubbing details, passed on as the "data" extra; stays null if serialization
     * fails.
     */
    private String dataJson;

    @Override
    protected void initData() {
        if (itemData != null) {
            // A parse failure is printed and, like an empty or missing list, goes straight to
            // SpeechEvaluationActivity through downloadEvaluationAudio.
            String josnData = HashMapUtils.getString(itemData, "josnData");
            try {
                List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> vlist = XJsonUtils.getObjectMapper().readValue(josnData,
                        new TypeReference<List<SpeechEvaluationEntity.SpeechEvaluationItemEntity>>() {
                        });
                downloadEvaluationAudio(vlist, index);
            } catch (Exception e) {
                e.printStackTrace();
                downloadEvaluationAudio(null, index);
            }
        } else if (selectEntity != null) {
            downloadExerciseAudio();
        }
        // Only runs for the intent-based launches; the static starters set no type, so this block
        // does nothing for them.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                video();
            } else if (type.equals("2")) {
                getData();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Clearing the statics here keeps a later launch from picking up this instance's item data
        // or list.
        itemData = null;
        list = null;
        selectEntity = null;
        super.onDestroy();
        if (wait != null) {
            wait.dismiss();
        }
        EventBus.getDefault().unregister(this);//解绑组件
    }

    private void downloadExerciseAudio() {
        DownLoadFileTask downLoadFileTask = new DownLoadFileTask();
        downLoadFileTask.addListener(new DownLoadListener() {
            @Override
            public void downSuccess(DownLoadFileTask downloadTask) {
                if (LoadActivity.this.isDestroyed()) return;
                String savePath = downloadTask.getSavePath();
                Ex1Activity.startActivity(mContext, list, selectEntity, savePath);
                finish();
            }

            @Override
            public void downError(DownLoadFileTask downloadTask) {
                XToastUtil.showToast("资源下载失败");
            }

            @Override
            public void onProgress(int progress, int total) {
                int v = (int) (((double) progress / total) * 100);
                mSeekBar.setProgress(v);
                mTvContent.setText("正在拼命载入" + v + "%");
            }
        });
        String attached = HashMapUtils.getString(selectEntity, "attached");
        downLoadFileTask.setUrl(attached);
        DownLoadFileManagerImpl.getInstance().addTask(downLoadFileTask);
    }

    private void getData() {
        // Fetches learning-resource details by id; on success dubbing starts the downloads, on
        // error the screen toasts and closes.
        BaseApi.request(BaseApi.createApi(Api.class).learningResourceDetails(id), new ObserverPack<CommonEntity<DubbingDetailsEntity>>() {

            @Override
            public void onNext(CommonEntity<DubbingDetailsEntity> t) {
                try {
                    // The details are re-serialized so DubbingDetailsActivity can receive them as
                    // a string extra; a JsonProcessingException leaves dataJson null but the
                    // downloads still go ahead.
                    dataJson = XJsonUtils.getObjectMapper().writeValueAsString(t.getData());
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                dubbing(t);
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast("获取资源失败");
                finish();
            }

        });
    }

    /**
     * Downloads each item's audio one at a time, recursing after each finish. Example with three
     * items where the second has no audio file: position 0 downloads, success moves to 1, which is
     * skipped, then 2 downloads, then 3 is not below size 3 and SpeechEvaluationActivity opens
     * with the list.
     */
    private void downloadEvaluationAudio(final List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> list, final int position) {
        // An empty list opens the evaluation screen with itemData only, without the list.
        if (EmptyUtils.isEmpty(list)) {
            SpeechEvaluationActivity.startActivity(mContext, itemData);
            finish();
            return;
        }
        if (position >= list.size()) {
            SpeechEvaluationActivity.startActivity(mContext, itemData, list);
            finish();
            return;
        }
        // Items with no audio URL are skipped without a download.
        if (TextUtils.isEmpty(list.get(position).getAudioFile())) {
            index++;
            downloadEvaluationAudio(list, index);
            return;
        }
        DownLoadFileTask downLoadFileTask = new DownLoadFileTask();
        downLoadFileTask.addListener(new DownLoadListener() {
            @Override
            public void downSuccess(DownLoadFileTask downloadTask) {
                // Downloads finish asynchronously, so a callback can arrive after the user left;
                // the guard stops the chain from starting further screens.
                if (LoadActivity.this.isDestroyed()) return;
                // The local path is written into the list item itself, which is the list handed to
                // SpeechEvaluationActivity at the end.
                list.get(position).setAudioPath(downloadTask.getSavePath());
                index++;
                downloadEvaluationAudio(list, index);
            }

            @Override
            public void downError(DownLoadFileTask downloadTask) {
                if (LoadActivity.this.isDestroyed()) return;
                // A failed item does not stop the chain; its audio path stays unset and the next
                // item is tried.
                XToastUtil.showToast("资源下载失败");
                index++;
                downloadEvaluationAudio(list, index);
            }

            @Override
            public void onProgress(int progress, int total) {
                // Percent of bytes received, e.g. 512 of 2048 gives 0.25 × 100 = 25.
                int v = (int) (((double) progress / total) * 100);
                mSeekBar.setProgress(v);
                mTvContent.setText("正在拼命载入" + v + "%");
            }
        });
        downLoadFileTask.setUrl(list.get(position).getAudioFile());
        DownLoadFileManagerImpl.getInstance().addTask(downLoadFileTask);

    }

    String resource_video;

    private void dubbing(CommonEntity<DubbingDetailsEntity> t) {
        String url;
        // Relative resource paths are prefixed with the local server base URL and full http URLs
        // are used as given, e.g. "/v/a.mp4" becomes LOCAL_SERVER_URL_JAVA + "/v/a.mp4".
        if (FileDownUtils.isHttp(t.getData().getResource_video())) {
            url = "";
        } else {
            url = BaseApi.LOCAL_SERVER_URL_JAVA;
        }
        resource_video = url + t.getData().getResource_video();


        if (FileDownUtils.isHttp(t.getData().getResource_bg_sound())) {
            url = "";
        } else {
            url = BaseApi.LOCAL_SERVER_URL_JAVA;
        }
        String resource_bg_sound = url + t.getData().getResource_bg_sound();

        // The two downloads run in sequence: the background sound starts only inside the video's
        // success callback, so videoPath is always set before resource_bg_sound_save.
        DownLoadFileTask video = new DownLoadFileTask();
        video.addListener(new DownLoadListener() {

            @Override
            public void downSuccess(DownLoadFileTask downloadTask) {
                videoPath = downloadTask.getSavePath();

                DownLoadFileTask downLoadFileTask = new DownLoadFileTask();
                downLoadFileTask.addListener(new DownLoadListener() {

                    @Override
                    public void downSuccess(DownLoadFileTask downloadTask) {
                        if (LoadActivity.this.isDestroyed()) return;
                        resource_bg_sound_save = downloadTask.getSavePath();
                        // Forces the bar to 100% because the video download reported no progress
                        // and the sound download's last callback may fall short of 100.
                        mSeekBar.setProgress(100);
                        mTvContent.setText("正在拼命载入" + 100 + "%");
                        dubbingActivity();
                    }

                    @Override
                    public void downError(DownLoadFileTask downloadTask) {
                        XToastUtil.showToast("资源下载失败");
                        // Either download failing closes the loader after a toast, and no partial
                        // dubbing screen opens.
                        finish();
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                        if (!TextUtils.isEmpty(videoPath)) {
                            int v = (int) (((double) progress / total) * 100);
                            mSeekBar.setProgress(v);
                            mTvContent.setText("正在拼命载入" + v + "%");
                        }
                    }
                });
                downLoadFileTask.setUrl(resource_bg_sound, ".mp4");
                DownLoadFileManagerImpl.getInstance().addTask(downLoadFileTask);


            }

            @Override
            public void downError(DownLoadFileTask downloadTask) {
                //下载失败提示 并关闭页面
                XToastUtil.showToast("资源下载失败");
                finish();
            }

            // The video download leaves the bar untouched; only the second download moves it.
            @Override
            public void onProgress(int progress, int total) {


            }
        });
        video.setUrl(resource_video, ".mp4");
        DownLoadFileManagerImpl.getInstance().addTask(video);


    }

    private void dubbingActivity() {
        // Opens the dubbing screen only when both local paths exist, passing the extras read in
        // initView plus the two file paths and the details JSON.
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(resource_bg_sound_save)) {
            startActivity(new Intent(mContext, DubbingDetailsActivity.class)
                    .putExtra("id", id)
                    .putExtra("title", title)
                    .putExtra("img", img)
                    .putExtra("resource_bg_sound", resource_bg_sound_save)
                    .putExtra("data", dataJson)
                    .putExtra("videoPath", videoPath));
            finish();
        }
    }

    /**
     * Downloads the action-video archive from the "url" extra, unpacks it off the main thread and
     * opens PlayActionVideoActivity on the extracted folder.
     */
    private void video() {
        DownLoadFileTask video = new DownLoadFileTask();
        video.addListener(new DownLoadListener() {

            @Override
            public void downSuccess(DownLoadFileTask downloadTask) {
                if (LoadActivity.this.isDestroyed()) return;
                // When isDown() is false the callback does nothing, and the loader stays open.
                if (downloadTask.isDown()) {
                    File file = new File(downloadTask.getSavePath());
                    wait = DialogUtils.getWait(ActivityUtils.asActivity(mContext));
                    wait.setCancelable(true);
                    wait.show();
                    // Unzipping and file reading run on a new thread so the UI does not block;
                    // dismissing the dialog and starting the next screen are posted back to the UI
                    // thread.
                    new Thread() {
                        @Override
                        public void run() {
                            String data = null;
                            try {
                                // The extract folder is the save path with "zip" appended, e.g.
                                // /d/v becomes /d/vzip with /d/vzip/data.json; if that json
                                // already exists, a re-download reuses the earlier extraction.
                                if (!new File(file.getAbsoluteFile() + "zip/data.json").exists()) {
                                    XFileUtil.unZip(file.getAbsoluteFile(), file.getAbsolutePath() + "zip");
                                }
                                // On IOException data stays null and the player screen is still
                                // started with a null "data" extra.
                                data = MyString.readFile(file.getAbsoluteFile() + "zip/data.json");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            final String finalJson = data;
                            AppThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (wait != null && wait.isShowing()) {
                                        wait.dismiss();
                                    }
                                    try {
                                        // The "path" extra is the extract folder, so the player
                                        // reads the unpacked files from there.
                                        mContext.startActivity(new Intent(mContext, PlayActionVideoActivity.class)
                                                .putExtra("id", id)
                                                .putExtra("collect", collect)
                                                .putExtra("path", file.getAbsolutePath() + "zip")
                                                .putExtra("data", finalJson));
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }.start();
                }
            }

            @Override
            public void downError(DownLoadFileTask downloadTask) {
                //下载失败提示 并关闭页面
                XToastUtil.showToast("下载失败");
                finish();
            }

            @Override
            public void onProgress(int progress, int total) {
                int v = (int) (((double) progress / total) * 100);
                mSeekBar.setProgress(v);
                mTvContent.setText("正在拼命载入" + v + "%");
            }
        });
        video.setUrl(url);
        DownLoadFileManagerImpl.getInstance().addTask(video);
    }

    /**
     * Map parsed from the "data" extra, kept as a field so the delayed runnable can attach it to
     * the posted event.
     */
    private HashMap<String, Object> itemDatalxb;

    /**
     * Runs on the main thread; only event type CALL_FINISH_RES closes this screen and every other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(MyEventEntity event) {
        if (event.getType() == AppMyEventType.CALL_FINISH_RES) {
            finish();
        }
    }

}
