/*
 * Stand-in for the Alibaba Cloud push SDK's CloudPushService, written for this project. No push
 * server is reached: register gives this install a device id (kept in the app's preferences so it
 * survives restarts) and marks the service registered; the do-not-disturb window is kept here.
 * Requests fail through the callback when the factory has not been initialised, when the device
 * is not yet registered, or when a time is out of range. Callbacks run on the main thread.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CloudPushService {
    private static final String PREFS = "cloud_push_service";

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String deviceId;
    private boolean doNotDisturb;
    private int[] doNotDisturbWindow;

    /** Called by PushServiceFactory.init. */
    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    public void register(Context context, CommonCallback callback) {
        if (this.context == null) {
            fail(callback, "NOT_INITIALIZED", "PushServiceFactory.init has not been called");
            return;
        }
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
        String response = id;
        main.post(() -> callback.onSuccess(response));
    }

    /**
     * Silences pushes from startHour:startMinute to endHour:endMinute every day.
     */
    public void setDoNotDisturb(int startHour, int startMinute, int endHour, int endMinute, CommonCallback callback) {
        if (deviceId == null) {
            fail(callback, "NOT_REGISTERED", "the push service is not registered");
            return;
        }
        if (!inRange(startHour, 23) || !inRange(endHour, 23) || !inRange(startMinute, 59) || !inRange(endMinute, 59)) {
            fail(callback, "INVALID_PARAMETER", "time out of range");
            return;
        }
        doNotDisturbWindow = new int[]{startHour, startMinute, endHour, endMinute};
        doNotDisturb = true;
        main.post(() -> callback.onSuccess("success"));
    }

    public void closeDoNotDisturbMode() {
        doNotDisturb = false;
    }

    private static boolean inRange(int v, int max) {
        return v >= 0 && v <= max;
    }

    private void fail(CommonCallback callback, String code, String message) {
        main.post(() -> callback.onFailed(code, message));
    }
}
