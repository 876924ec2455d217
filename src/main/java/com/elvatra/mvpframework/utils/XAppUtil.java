/*
 * App-level helpers: first-run checks kept in the preferences, a stable device id, and hiding the
 * soft keyboard.
 */
package com.elvatra.mvpframework.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvatra.mvpframework.X;

import java.util.UUID;

public class XAppUtil {
    private static final String KEY_FIRST_EXECUTE = "x_first_execute_";
    private static final String KEY_LAST_VERSION = "x_last_version_code";
    private static final String KEY_DEVICE_ID = "x_device_id";

    /**
     * True the first time it is asked for a given screen (the context's class), false afterwards.
     */
    public static boolean isFirstExecute(Context context) {
        String key = KEY_FIRST_EXECUTE + context.getClass().getName();
        XPreferenceUtil prefer = X.prefer();
        if (prefer.getBoolean(key, false)) {
            return false;
        }
        prefer.setBoolean(key, true);
        return true;
    }

    /**
     * True on the first ask after the app is installed or updated to a new version code.
     */
    public static boolean isFirstForVer(Context context) {
        long current = X.config().getVersionCode();
        XPreferenceUtil prefer = X.prefer();
        if (prefer.getLong(KEY_LAST_VERSION, -1) == current) {
            return false;
        }
        prefer.setLong(KEY_LAST_VERSION, current);
        return true;
    }

    /**
     * The device's ANDROID_ID, or, where there is none, a random id generated once and kept.
     */
    public static String getDeviceID() {
        String id = Settings.Secure.getString(X.app().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        XPreferenceUtil prefer = X.prefer();
        id = prefer.getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefer.setString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * Hides the soft keyboard from the activity's focused view.
     */
    public static void closeSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
