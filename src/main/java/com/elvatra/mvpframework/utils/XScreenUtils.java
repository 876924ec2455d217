/*
 * Screen size in pixels, from the context's display metrics.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;

public class XScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
