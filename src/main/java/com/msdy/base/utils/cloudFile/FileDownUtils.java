/*
 * Blocking file download over HTTP(S) for callers already on a worker thread, plus the test for
 * whether a resource address is a remote http(s) URL. The file is written to a temporary name
 * next to the target and renamed when complete, so the target never holds a partial file.
 */
package com.msdy.base.utils.cloudFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownUtils {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 60000;

    public static boolean isHttp(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Told, after each read, of the bytes received so far and the body's length (-1 if unknown). */
    public interface Progress {
        void onBytes(long received, long total);
    }

    public static boolean downloadFile(String url, String savePath) {
        return downloadFile(url, savePath, null);
    }

    /**
     * Downloads url into savePath, creating parent folders; returns true only when the whole body
     * was saved. Must not be called on the main thread. progress may be null.
     */
    public static boolean downloadFile(String url, String savePath, Progress progress) {
        if (!isHttp(url) || savePath == null) {
            return false;
        }
        File target = new File(savePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(savePath + ".tmp" + System.nanoTime());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.trim()).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return false;
            }
            long length = connection.getContentLengthLong();
            long written = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    written += len;
                    if (progress != null) {
                        progress.onBytes(written, length);
                    }
                }
            }
            if (length >= 0 && written != length) {
                return false;
            }
            if (target.exists()) {
                target.delete();
            }
            return temp.renameTo(target);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (temp.exists()) {
                temp.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
