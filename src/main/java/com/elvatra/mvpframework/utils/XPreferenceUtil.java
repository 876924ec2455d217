/*
 * Key-value settings of the app in one SharedPreferences file. init builds the shared instance
 * from the Application (X does this on start); getInstance returns it, or null before init.
 * Missing keys read as "", false or 0 unless a default is given.
 */
package com.elvatra.mvpframework.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class XPreferenceUtil {
    private static final String FILE_NAME = "mvpframework_preferences";
    private static XPreferenceUtil instance;

    private final SharedPreferences preferences;

    private XPreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds the shared instance on the first call; later calls return it unchanged.
     */
    public static synchronized XPreferenceUtil init(Application application) {
        if (instance == null) {
            instance = new XPreferenceUtil(application);
        }
        return instance;
    }

    public static XPreferenceUtil getInstance() {
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Removes every stored setting.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
