/*
 * Converts density-independent pixels to screen pixels for the current display, rounding to the
 * nearest pixel: 10 dp is 30 px on a 3.0 density screen.
 */
package com.owen.widget.fancyCoverFlow.fancycoverflow;

import android.content.Context;

public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
