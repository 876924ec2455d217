/*
 * Stand-in for the XUpdate library's entry point, written for this project. get() returns the
 * process-wide settings (debug logging, wifi-only, GET or POST, automatic or prompted update,
 * extra request parameters, failure listener, http service) that init stores; newBuild starts a
 * single check against one update URL using those settings.
 */
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.LinkedHashMap;
import java.util.Map;

public class XUpdate {
    static final String TAG = "XUpdate";
    private static final XUpdate instance = new XUpdate();

    Application context;
    boolean debug;
    boolean wifiOnly;
    boolean get = true;
    boolean autoMode;
    final Map<String, Object> params = new LinkedHashMap<>();
    OnUpdateFailureListener failureListener;
    IUpdateHttpService httpService;

    private XUpdate() {
    }

    public static XUpdate get() {
        return instance;
    }

    /**
     * Starts a check that uses the settings of get(); context is where a prompt is shown.
     */
    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * When true, checks only run while the device is on wifi.
     */
    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /**
     * True fetches the update JSON with GET, false with POST.
     */
    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    /**
     * True opens the download of a newer version at once; false asks the user first.
     */
    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    /**
     * Adds a parameter sent with every check.
     */
    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public void init(Application application) {
        this.context = application;
        log("initialised, params " + params);
    }

    void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    void fail(UpdateError error) {
        log("check failed: " + error.getDetailMsg());
        if (failureListener != null) {
            failureListener.onFailure(error);
        } else {
            Log.e(TAG, error.getDetailMsg());
        }
    }
}
