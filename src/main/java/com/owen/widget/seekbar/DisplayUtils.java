/*
 * Converts dp values to pixels for the seek bar and the forms that size views in code, rounding
 * to the nearest pixel.
 */
package com.owen.widget.seekbar;

import android.content.Context;

public class DisplayUtils {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
