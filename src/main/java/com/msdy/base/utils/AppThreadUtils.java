/*
 * Process-wide helper for running code on the main (UI) thread through one Handler bound to the
 * main looper. Without a delay the task runs at once when the caller is already on the main
 * thread, otherwise it is posted.
 */
package com.msdy.base.utils;

import android.os.Handler;
import android.os.Looper;

public class AppThreadUtils {
    private static volatile AppThreadUtils instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppThreadUtils() {
    }

    public static AppThreadUtils getInstance() {
        if (instance == null) {
            synchronized (AppThreadUtils.class) {
                if (instance == null) {
                    instance = new AppThreadUtils();
                }
            }
        }
        return instance;
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Posts the task to the main thread after delayMillis milliseconds.
     */
    public void runOnUiThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
