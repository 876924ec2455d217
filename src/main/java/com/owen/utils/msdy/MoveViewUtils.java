/*
 * Hit-tests screen coordinates against views. It returns true, or the matching view, when a point
 * falls inside a view's on-screen rectangle.
 */
package com.owen.utils.msdy;

import android.view.View;

import java.util.List;

public class MoveViewUtils {
    /**
     * x and y must be screen coordinates, since the view's position comes from
     * getLocationOnScreen. All four edges count as inside, and the measured size is used rather
     * than the laid-out size.
     */
    public static boolean isTouchPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first match in list order, or null if no view contains the point or the list is
     * empty.
     */
    public static View getTouchPointInView(List<View> views, int x, int y) {
        for (View view : views) {
            if (isTouchPointInView(view, x, y)) {
                return view;
            }
        }
        return null;
    }

}
