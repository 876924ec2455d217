/*
 * Stand-in for the cloud object-storage (OSS) module, written for this project. register installs
 * it with X as the app's CloudFileManage. Files live under a plain HTTP file service whose base URL
 * is the Java system property "cloudfile.url", else the environment variable CLOUDFILE_URL (read
 * at each transfer). An upload PUTs the task's local file to <base>/<getCloudPath()> and sets the
 * task's url to that address; a download GETs the task's url (or <base>/<task key> when it has
 * none) into the task's local path and marks the task downloaded. Each
 * transfer runs on its own thread; the task's sizes are kept current, and its progress dialog,
 * progress callbacks and completed callbacks are called on the main thread. A transfer without a
 * base URL, file or HTTP 2xx reply completes with success false.
 */
package com.elvatra.cloudfileoss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.cloudFile.CloudFileManage;
import com.elvatra.mvpframework.cloudFile.CloudFileTask;
import com.elvatra.mvpframework.cloudFile.CompletedCallback;
import com.elvatra.mvpframework.cloudFile.ProgressCallback;
import com.elvatra.mvpframework.cloudFile.ProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CloudFileOSSManage implements CloudFileManage {
    private static final String TAG = "CloudFileOSS";

    private final Handler main = new Handler(Looper.getMainLooper());

    public static void register(Context context) {
        X.setCloudFileManage(new CloudFileOSSManage());
    }

    @Override
    public void upload(CloudFileTask task) {
        start(task, "upload", () -> {
            File file = new File(task.getLocalPath());
            if (!file.isFile()) {
                throw new IOException("no file at " + task.getLocalPath());
            }
            String url = baseUrl() + "/" + encodePath(getKey(task.getLocalPath(), task.getCloudPath()));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setRequestMethod("PUT");
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(file.length());
                try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                    copy(task, in, out, file.length());
                }
                check(conn, url);
            } finally {
                conn.disconnect();
            }
            task.setUrl(url);
        });
    }

    @Override
    public void download(CloudFileTask task) {
        start(task, "download", () -> {
            String url = TextUtils.isEmpty(task.getUrl()) ? baseUrl() + "/" + encodePath(task.getKey()) : task.getUrl();
            File file = new File(task.getLocalPath());
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                check(conn, url);
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(task, in, out, conn.getContentLengthLong());
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }
            } finally {
                conn.disconnect();
            }
            task.setDownload(true);
        });
    }

    /**
     * The cloud path without leading slashes, or the local file's name when there is no cloud
     * path.
     */
    @Override
    public String getKey(String localPath, String cloudPath) {
        if (!TextUtils.isEmpty(cloudPath)) {
            return cloudPath.replaceFirst("^/+", "");
        }
        return localPath == null ? "" : new File(localPath).getName();
    }

    private interface Transfer {
        void run() throws IOException;
    }

    private void start(CloudFileTask task, String what, Transfer transfer) {
        ProgressDialog dialog = task.getProgressDialog();
        if (dialog != null) {
            main.post(dialog::show);
        }
        new Thread(() -> {
            boolean success;
            try {
                transfer.run();
                success = true;
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, what + " of " + task.getLocalPath() + " failed: " + e);
                success = false;
            }
            boolean ok = success;
            main.post(() -> {
                if (dialog != null && task.isCloseDialogUpload()) {
                    dialog.dismiss();
                }
                for (CompletedCallback callback : task.getCompletedCallback()) {
                    callback.onCompleted(task, ok);
                }
            });
        }, "cloudfile-" + what).start();
    }

    /**
     * Copies in to out, keeping the task's sizes current and reporting each new whole percent.
     */
    private void copy(CloudFileTask task, InputStream in, OutputStream out, long total) throws IOException {
        task.setTotalSize(total);
        task.setCurrentSize(0);
        byte[] buf = new byte[16 * 1024];
        long done = 0;
        int reported = -1;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            done += n;
            task.setCurrentSize(done);
            int percent = total > 0 ? (int) (done * 100 / total) : -1;
            if (percent != reported) {
                reported = percent;
                progress(task, done, total);
            }
        }
        if (total <= 0) {
            task.setTotalSize(done);
            progress(task, done, done);
        }
    }

    private void progress(CloudFileTask task, long current, long total) {
        main.post(() -> {
            ProgressDialog dialog = task.getProgressDialog();
            if (dialog != null && total > 0) {
                dialog.setProgress((int) (current * 100 / total));
            }
            for (ProgressCallback callback : task.getProgressCallback()) {
                callback.onProgress(task, current, total);
            }
        });
    }

    private static void check(HttpURLConnection conn, String url) throws IOException {
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " from " + url);
        }
    }

    private static String baseUrl() throws IOException {
        String base = System.getProperty("cloudfile.url");
        if (TextUtils.isEmpty(base)) {
            base = System.getenv("CLOUDFILE_URL");
        }
        if (TextUtils.isEmpty(base)) {
            throw new IOException("no cloud file service: set cloudfile.url or CLOUDFILE_URL");
        }
        return base.replaceFirst("/+$", "");
    }

    private static String encodePath(String key) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String segment : key.split("/")) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return sb.toString();
    }
}
