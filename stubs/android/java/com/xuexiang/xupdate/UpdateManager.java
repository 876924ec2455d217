/*
 * Stand-in for the XUpdate library's update check, written for this project. It fetches the
 * update JSON through the http service set on XUpdate, compares the offered version code with the
 * installed one, and either offers the newer version (a dialog on an Activity, whose button opens
 * the download URL) or reports why not to the failure listener. The JSON is an object whose keys
 * are matched case-insensitively: VersionCode (required), VersionName, ModifyContent, DownloadUrl.
 */
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;

import org.json.JSONObject;

import java.util.Iterator;

public class UpdateManager {
    private final Context context;
    private final String url;
    private final XUpdate settings = XUpdate.get();
    private final Handler main = new Handler(Looper.getMainLooper());

    UpdateManager(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * Checks the network, then requests the JSON; the outcome is handled on the main thread.
     */
    public void update() {
        IUpdateHttpService service = settings.httpService;
        if (service == null || TextUtils.isEmpty(url)) {
            settings.fail(new UpdateError(UpdateError.CHECK_NO_SERVICE, "no http service or update url"));
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            settings.fail(new UpdateError(UpdateError.CHECK_NO_NETWORK, "no network"));
            return;
        }
        if (settings.wifiOnly && network.getType() != ConnectivityManager.TYPE_WIFI) {
            settings.fail(new UpdateError(UpdateError.CHECK_NO_WIFI, "not on wifi"));
            return;
        }
        settings.log("checking " + url + " with " + settings.params);
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                main.post(() -> onJson(result));
            }

            @Override
            public void onError(Throwable throwable) {
                main.post(() -> settings.fail(new UpdateError(UpdateError.CHECK_NET_REQUEST, String.valueOf(throwable.getMessage()))));
            }
        };
        if (settings.get) {
            service.asyncGet(url, settings.params, callback);
        } else {
            service.asyncPost(url, settings.params, callback);
        }
    }

    private void onJson(String json) {
        settings.log("update json: " + json);
        int versionCode;
        String versionName;
        String content;
        String downloadUrl;
        try {
            JSONObject o = new JSONObject(json);
            versionCode = Integer.parseInt(value(o, "versionCode"));
            versionName = value(o, "versionName");
            content = value(o, "modifyContent");
            downloadUrl = value(o, "downloadUrl");
        } catch (Exception e) {
            settings.fail(new UpdateError(UpdateError.CHECK_PARSE, "cannot read update json: " + e.getMessage()));
            return;
        }
        int current = UpdateUtils.getVersionCode(context);
        if (versionCode <= current) {
            settings.fail(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION,
                    "no new version (installed " + current + ", offered " + versionCode + ")"));
            return;
        }
        if (settings.autoMode || !(context instanceof Activity)) {
            download(downloadUrl);
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (versionName == null ? String.valueOf(versionCode) : versionName))
                .setMessage(content == null ? "" : content)
                .setPositiveButton("立即更新", (dialog, which) -> download(downloadUrl))
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * Hands the download URL to whatever app views it (normally the browser).
     */
    private void download(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            settings.fail(new UpdateError(UpdateError.CHECK_PARSE, "update json has no download url"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The value of the key matching name regardless of case, or null.
     */
    private static String value(JSONObject o, String name) {
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.equalsIgnoreCase(name) && !o.isNull(key)) {
                return o.optString(key);
            }
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private String url;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public void update() {
            new UpdateManager(context, url).update();
        }
    }
}
