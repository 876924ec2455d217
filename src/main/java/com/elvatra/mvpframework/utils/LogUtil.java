/*
 * App log under one tag. Debug and info lines are written only while debug logging is on
 * (setIsDebug, from the build type); errors are always written.
 */
package com.elvatra.mvpframework.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "mvpframework";
    private static boolean isDebug = true;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
