/*
 * Tells a listener when the app goes to the background and comes back, by counting started
 * activities: the count dropping to zero reports isRunBack(true), the next start after that
 * reports isRunBack(false). A configuration change (activity recreated) is not reported.
 */
package com.elvatra.mvpframework.utils.os;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elvatra.mvpframework.IsRunInBackLinster;

public class ActivityLifecycleCallbacksUtils implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleCallbacksUtils INSTANCE = new ActivityLifecycleCallbacksUtils();

    private Application application;
    private IsRunInBackLinster listener;
    private int startedCount;
    private boolean inBackground;

    private ActivityLifecycleCallbacksUtils() {
    }

    public static ActivityLifecycleCallbacksUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Starts watching the application's activities; a second call only replaces the listener.
     */
    public void init(Application application, IsRunInBackLinster listener) {
        this.listener = listener;
        if (this.application == null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && inBackground) {
            inBackground = false;
            if (listener != null) {
                listener.isRunBack(false);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            inBackground = true;
            if (listener != null) {
                listener.isRunBack(true);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
