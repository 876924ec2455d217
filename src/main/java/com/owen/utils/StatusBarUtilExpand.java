/*
 * Reads the status bar height from the configuration of a new SystemBarTintManager built for the
 * given activity on every call.
 */
package com.owen.utils;

import android.app.Activity;

import com.elvatra.mvpframework.utils.SystemBarTintManager;

public class StatusBarUtilExpand {

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity){
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        return tintManager.getConfig().getStatusBarHeight();
    }
}
