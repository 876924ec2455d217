/*
 * Screen measurements in pixels. getScreenWidth/Height give the full physical display, which is
 * what the app's immersive (bars hidden) screens show; getShowDisplayMetrics gives the metrics of
 * the area available to the app window. dip2px converts density-independent pixels exactly,
 * leaving rounding to the caller.
 */
package com.msdy.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class YScreenUtils {

    public static DisplayMetrics getShowDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static double dip2px(Context context, double dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }
}
