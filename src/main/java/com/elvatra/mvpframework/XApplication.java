/*
 * Application that initialises the framework on start and tracks open activities in a list guarded
 * by the list's own monitor. Base activities register themselves on create and unregister on
 * destroy, and registering replaces any earlier instance of the same class. exit and onTerminate
 * finish every tracked activity and then end the process.
 */
package com.elvatra.mvpframework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.os.ActivityLifecycleCallbacksUtils;

import java.util.ArrayList;
import java.util.List;

public class XApplication extends Application implements IsRunInBackLinster {
    private List<Activity> activities = new ArrayList<>();

    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * Keeps at most one instance per activity class: an older instance with the same class name is
     * removed and finished before the new one is appended, e.g. list [A#1] plus A#2 gives [A#2].
     */
    public void addActivity(Activity activity) {
        synchronized (activities) {
            try {
                String name = activity.getClass().getName();
                Activity rmAct = null;
                for (Activity act : activities) {
                    if (act.getClass().getName().equals(name) && act != activity) {
                        rmAct = act;
                        break;
                    }
                }
                if (rmAct != null) {
                    activities.remove(rmAct);
                    rmAct.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        synchronized (activities) {
            try {
                for (Activity activity : activities) {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally, so the process exits even if finishing an activity throws.
                System.exit(0);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.setIsDebug(BuildConfig.DEBUG);
        // X must be initialised here, before any activity or fragment reaches X.rx() or the other
        // accessors; the application then registers itself as the background listener.
        X.init(this);
        ActivityLifecycleCallbacksUtils.getInstance().init(this, this);
    }

    public void exit() {
        synchronized (activities) {
            for (Activity activity : activities) {
                activity.finish();
            }
            System.exit(0);
        }
    }

    @Override
    public void isRunBack(boolean isback) {

    }
}
