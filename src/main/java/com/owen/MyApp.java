/*
 * Application class that sets up the app's global services. It keeps a static reference to itself,
 * registers the user-info class and login screen, and runs InitUtil once the privacy policy has
 * been accepted. On every activity resume it decides whether background music plays and checks
 * whether the trial has expired. When the app moves between background and foreground it stops the
 * music. For a logged-in user it also opens or closes a server-side usage-time record, whose id is
 * kept in the "saveTimeId" preference.
 */
package com.owen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.request.target.ViewTarget;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.owen.dialog.BaseDialog;
import com.owen.dialog.CallBackDialog;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.LoadActivity;
import com.owen.ui.dubbingDetails.DubbingDetailsActivity;
import com.owen.ui.dubbingPreview.DubbingPreviewActivity;
import com.owen.ui.ebookDetails.EbookDetailsActivity;
import com.owen.ui.exercisesDetails.Ex1Activity;
import com.owen.ui.exercisesDetails.Ex2Activity;
import com.owen.ui.exercisesDetails.Ex3Activity;
import com.owen.ui.exercisesDetails.Ex4Activity;
import com.owen.ui.loginRegister.LoginRegisterActivity;
import com.owen.ui.loginRegister.registe.RegisterActivity;
import com.owen.ui.my.myDubbingPreview.MyDubbingPreviewActivity;
import com.owen.ui.sleepRewardVideoDetail.SleepRewardVideoDetailActivity;
import com.owen.ui.speechEvaluation.SpeechEvaluationActivity;
import com.owen.ui.videoDetails.video.PlayActionVideoActivity;
import com.owen.utils.UserInfoUtils;
import com.owen.utils.audio.SoundPlayer;

import java.util.HashMap;

public class MyApp extends XApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate and read through getMyApp() by InitUtil and others; it is null before
     * onCreate runs.
     */
    private static MyApp myApp;
    /**
     * Class names of activities that play their own audio; an activity listed here has background
     * music turned off while it is resumed.
     */
    private HashMap<String, Boolean> classNames = new HashMap<>();

    public static MyApp getMyApp() {
        return myApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before InitUtil.init below, which reads the context through getMyApp().
        myApp = this;
        X.user().setUserInfoClass(StudentInfoEntity.class);
        X.setLoginActivity(LoginRegisterActivity.class);
        addClassName();
        this.registerActivityLifecycleCallbacks(this);
        SoundPlayer.init(this);
        GlideBuilder builder = new GlideBuilder().setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor());
        Glide.init(MyApp.getMyApp(), builder);
        // Gives Glide its own view tag id, so the view's default tag stays free for other uses.
        ViewTarget.setTagId(R.id.glide_tag);
        // Before the policy is accepted no SDK is started; InitUtil.init has to be called again
        // once the user agrees.
        if (SPUtils.getInstance().getBoolean(Contants.SP_POLICY))//如果已经同意隐私政策
            InitUtil.init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 体验体已过期
     */
    private void experienceExpired() {
        // The dialog is attached to the element at index 0 of getActivities().
        Activity activity = (Activity) getActivities().get(0);
        long time = X.prefer().getLong("loginTime");
        // A loginTime of 0 or less means none was recorded, so no check is made.
        if (time > 0l) {
            long currentTime = System.currentTimeMillis();
            // Subtracts seven days (604,800,000 ms) from the elapsed time; a login eight days ago
            // leaves one day's worth of milliseconds, which is positive, so the dialog shows.
            time = currentTime - time - 7 * 24 * 60 * 60 * 1000;
            if (time > 0) {
                //弹出提示框，用户体验已过期
                BaseDialog baseDialog = new BaseDialog(activity);
                baseDialog.experienceExpired(new CallBackDialog() {
                    @Override
                    public void click(View view) {
                        // The left button and the close button exit the app; the right button
                        // opens RegisterActivity with "data" set to false.
                        if (view != null) {
                            switch (view.getId()) {
                                case R.id.bt_lefit:
                                case R.id.tb_close:
                                    //退出app
                                    exit();
                                    break;
                                case R.id.bt_right:
                                    activity.startActivity(new Intent(activity, RegisterActivity.class).putExtra("data", false));
                                    break;
                            }
                        }
                    }
                });
                baseDialog.show();
            }
        }
    }

    private void addClassName() {//添加有声音的页面
        classNames.put(LoadActivity.class.getName(), true);
        classNames.put(PlayActionVideoActivity.class.getName(), true);
        classNames.put(DubbingDetailsActivity.class.getName(), true);
        classNames.put(Ex1Activity.class.getName(), true);
        classNames.put(Ex2Activity.class.getName(), true);
        classNames.put(Ex3Activity.class.getName(), true);
        classNames.put(Ex4Activity.class.getName(), true);
        classNames.put(EbookDetailsActivity.class.getName(), true);
        classNames.put(SpeechEvaluationActivity.class.getName(), true);
        classNames.put(DubbingPreviewActivity.class.getName(), true);
        classNames.put(MyDubbingPreviewActivity.class.getName(), true);
        classNames.put(SleepRewardVideoDetailActivity.class.getName(), true);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Background music plays only when the user's background setting is "1" and the resumed
        // activity is not in classNames, whose lookup returns null for unlisted activities.
        if (TextUtils.equals(UserInfoUtils.getUserInfo().getBackground(), "1")) {
            SoundPlayer.setMusicSt(classNames.get(activity.getClass().getName()) == null ? true : false);
        } else {
            SoundPlayer.setMusicSt(false);
        }
        // Runs on every resume, so once the trial has expired the dialog appears again each time
        // any activity comes to the front.
        experienceExpired();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void isRunBack(boolean isBack) {
        super.isRunBack(isBack);
        // Music is stopped when the app goes to the background; it restarts only through the next
        // onActivityResumed.
        if (isBack)
            SoundPlayer.setMusicSt(false);
        if (X.user().isLogin()) {
            // 在后台记录为2
            if (isBack) {
                // Going to the background closes the current record with type "2". Coming back
                // opens a new record only when no id is stored, so there is only one open record
                // at a time.
                saveTime(false, X.prefer().getString("saveTimeId"), "2");
            } else if (TextUtils.isEmpty(X.prefer().getString("saveTimeId"))) {
                saveTime(true, null, null);
            }
        }
    }

    /**
     * Sends the time record and updates the stored id only when the response succeeds. isSave true
     * stores the returned id; false clears it. After a failed request the old id stays, so the
     * next return to the foreground does not open a new record.
     */
    public void saveTime(boolean isSave, String saveTimeId, String saveType) {
        Api api = BaseApi.createApiJava(Api.class);
        BaseApi.request(api.saveTime(saveTimeId, saveType), new ObserverPack<CommonEntity<String>>() {
            @Override
            public void onNext(CommonEntity<String> data) {
                super.onNext(data);
                if (data.isSuccess()) {
                    if (isSave) {
                        X.prefer().setString("saveTimeId", data.getData());
                    } else {
                        X.prefer().setString("saveTimeId", "");
                    }
                }
            }
        });
    }
}
