/*
 * Measures an activity's system bars. getConfig() gives the sizes read from the platform's
 * dimension resources when the manager was built.
 */
package com.elvatra.mvpframework.utils;

import android.app.Activity;
import android.content.res.Resources;

public class SystemBarTintManager {
    private final SystemBarConfig config;

    public SystemBarTintManager(Activity activity) {
        config = new SystemBarConfig(activity.getResources());
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public static class SystemBarConfig {
        private final int statusBarHeight;

        SystemBarConfig(Resources res) {
            statusBarHeight = dimension(res, "status_bar_height");
        }

        private static int dimension(Resources res, String name) {
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
