package com.elvatra.mvpframework;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;

/**
 * The host's side (Robolectric): it calls Application.onTerminate after every run, which Android
 * never does on a device, and XApplication ends the process there and in exit(). Here both finish
 * the tracked activities as the app does, and the process that hosts the app stays. After each run
 * the framework's process-wide singletons are cleared, so the next run starts as a new process would.
 */
@Implements(XApplication.class)
public class ShadowXApplication extends ShadowApplication {
    @RealObject
    private XApplication app;

    public static boolean exited;

    @Implementation
    protected void onTerminate() throws ReflectiveOperationException {
        finishAll();
        reset();
    }

    @Implementation
    protected void exit() {
        exited = true;
        finishAll();
    }

    private static final String[][] PROCESS_STATE = {
            {"com.elvatra.mvpframework.X", "x"},
            {"com.elvatra.mvpframework.utils.XPreferenceUtil", "instance"},
            {"com.elvatra.mvpframework.http.MyCookieJar", "instance"},
            {"com.elvatra.mvpframework.http.BaseApi", "mOkHttpClient"},
            {"com.msdy.base.utils.dbCache.YDBFileCacheUtils", "helper"},
            // the bus keeps the run's screens that never reached onDestroy as subscribers
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            // the download queue keeps the run's cache folder; the music player belongs to the run's app
            {"com.msdy.base.utils.downloadFile.DownLoadFileManagerImpl", "instance"},
            {"com.owen.utils.audio.SoundPlayer", "music"},
            // what LoadActivity's static starters hand over, cleared in its onDestroy, which a
            // finished screen never reaches here
            {"com.owen.ui.LoadActivity", "itemData"},
            {"com.owen.ui.LoadActivity", "list"},
            {"com.owen.ui.LoadActivity", "selectEntity"},
    };

    private static void reset() throws ReflectiveOperationException {
        exited = false;
        // the crash reporter's handler ends the process on an uncaught exception; the host's process
        // outlives the app, so work the run left behind must not end it
        Thread.setDefaultUncaughtExceptionHandler(null);
        for (String[] state : PROCESS_STATE) {
            java.lang.reflect.Field field = Class.forName(state[0]).getDeclaredField(state[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        java.lang.reflect.Field user = Class.forName("com.elvatra.mvpframework.common.UserController").getDeclaredField("userInfo");
        user.setAccessible(true);
        user.set(com.elvatra.mvpframework.common.UserController.getInstance(), null);
        // libraries' process state: Glide refuses MyApp's setTagId once a view has loaded an image,
        // and blankj's utilities keep the previous run's application and preferences
        java.lang.reflect.Field tagUsed = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        tagUsed.setAccessible(true);
        tagUsed.set(null, false);
        java.lang.reflect.Field utilsApp = com.blankj.utilcode.util.Utils.class.getDeclaredField("sApp");
        utilsApp.setAccessible(true);
        utilsApp.set(null, null);
        java.lang.reflect.Field spUtils = com.blankj.utilcode.util.SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        spUtils.setAccessible(true);
        ((java.util.Map<?, ?>) spUtils.get(null)).clear();
        // the app's music state, the background watcher (registered with the run's application
        // only) and the update checker's http service (set by InitUtil) are process-wide too
        set(null, "com.owen.utils.audio.SoundPlayer", "musicSt", false);
        Object watcher = com.elvatra.mvpframework.utils.os.ActivityLifecycleCallbacksUtils.getInstance();
        set(watcher, watcher.getClass().getName(), "application", null);
        set(watcher, watcher.getClass().getName(), "listener", null);
        set(watcher, watcher.getClass().getName(), "startedCount", 0);
        set(watcher, watcher.getClass().getName(), "inBackground", false);
        set(com.xuexiang.xupdate.XUpdate.get(), "com.xuexiang.xupdate.XUpdate", "httpService", null);
        // what the register and chooser screens' starters hand over in statics
        set(null, "com.owen.ui.loginRegister.registe.RegisterActivity", "list", null);
        set(null, "com.owen.ui.loginRegister.registe.RegisterActivity", "mobile", "");
        set(null, "com.owen.ui.loginRegister.registe.RegisterActivity", "isLogin", false);
        set(null, "com.owen.ui.choosekids.ChoosekidsActivity", "list", null);
    }

    private static void set(Object target, String type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private void finishAll() {
        for (Activity activity : new ArrayList<>(app.getActivities())) {
            activity.finish();
        }
    }
}
