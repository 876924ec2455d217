/*
 * Resource helpers.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.util.TypedValue;

public class XResUtil {

    /**
     * The colour a theme attribute (e.g. colorAccent) resolves to in the context's theme, or 0 when
     * the theme does not define it.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.resourceId != 0) {
            return context.getResources().getColor(value.resourceId, context.getTheme());
        }
        return value.data;
    }
}
