/*
 * Objects kept as JSON in the app's SharedPreferences file: save writes an object under a key
 * (null or "" removes it), read turns it back into the given class, or null when the key is
 * missing or does not hold that type. The underlying preferences are open for plain values too.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvatra.mvpframework.X;

public class SPUtils {
    private static final String FILE_NAME = "mvpframework_sp";

    public static SharedPreferences getSharedPreferences() {
        return X.app().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public static void save(String key, Object value) {
        if (value == null || "".equals(value)) {
            getEditor().remove(key).apply();
            return;
        }
        try {
            getEditor().putString(key, XJsonUtils.getObjectMapper().writeValueAsString(value)).apply();
        } catch (Exception e) {
            LogUtil.e("SPUtils.save " + key, e);
        }
    }

    public static <T> T read(String key, Class<T> cls) {
        Object raw = getSharedPreferences().getAll().get(key);
        String json = raw instanceof String ? (String) raw : null;
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        try {
            return XJsonUtils.getObjectMapper().readValue(json, cls);
        } catch (Exception e) {
            LogUtil.e("SPUtils.read " + key + ": " + e.getMessage());
            return null;
        }
    }
}
