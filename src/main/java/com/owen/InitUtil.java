/*
 * Starts the third-party SDKs: crash reporting, speech, Mob, cloud file storage, downloads, the
 * database cache, cloud push and update checking. MyApp.onCreate calls init only after the stored
 * privacy-policy flag is true. Every step takes its context from MyApp.getMyApp(), so that must
 * already be set. The steps run in sequence on the calling thread, except cloud-file registration.
 */
package com.owen;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.elvatra.cloudfileoss.CloudFileOSSManage;
import com.elvatra.mvpframework.utils.LogUtil;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.msdy.base.utils.dbCache.YDBFileCacheUtils;
import com.msdy.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.owen.utils.OKHttpUpdateHttpService;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

public class InitUtil {
    private final static String BUGLY_KEY = "YOUR_BUGLY_APP_ID";

    public static void init() {
        //初始化Bugly
        CrashReport.initCrashReport(MyApp.getMyApp(), BUGLY_KEY, BuildConfig.DEBUG);
        MyApp app = MyApp.getMyApp();
        //初始化讯飞语音
        // 将应用的appId和密钥信息通过AppID:appId方式传输到初始化的接口中
        SpeechUtility.createUtility(app, "appid=YOUR_IFLYTEK_APP_ID");
        MobSDK.init(app);
        MobSDK.submitPolicyGrantResult(true, null);
        // Cloud-file registration runs on its own thread. Nothing waits for it, so later steps may
        // finish before it does.
        new Thread() {
            @Override
            public void run() {
                CloudFileOSSManage.register(MyApp.getMyApp());
            }
        }.start();
            DownLoadFileManagerImpl.getInstance().init(MyApp.getMyApp());

        // 数据库缓存初始化
        YDBFileCacheUtils.init(MyApp.getMyApp());

        // Push registration is asynchronous: the result arrives in the callback and is only
        // logged, so a failure does not stop the later steps.
        initCloudChannel(MyApp.getMyApp());

        // Update checks use GET, are allowed on any network and never run automatically. Each
        // request sends versionCode and the package name as appKey, and failures are only logged.
        XUpdate.get().debug(BuildConfig.DEBUG).isWifiOnly(false).isGet(true).isAutoMode(false)
                .param("versionCode", UpdateUtils.getVersionCode(MyApp.getMyApp()))
                .param("appKey", MyApp.getMyApp().getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        LogUtil.d(error.getDetailMsg());
                    }
                })
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(MyApp.getMyApp());
    }

    /**
     * 初始化云推送通道
     *
     * @param applicationContext
     */
    private static void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("CloudPushService", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("CloudPushService", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }
}
