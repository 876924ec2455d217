/*
 * One download request for DownLoadFileManagerImpl: the remote URL, the file suffix for the local
 * copy and the listeners to notify. The manager fills in the save path when the task is queued and
 * sets the done flag once the file is complete on disk.
 */
package com.msdy.base.utils.downloadFile;

import java.util.ArrayList;
import java.util.List;

public class DownLoadFileTask {
    private String url;
    private String suffix;
    private volatile String savePath;
    private volatile boolean down;
    private final List<DownLoadListener> listeners = new ArrayList<>();

    /**
     * The suffix of the local file is taken from the URL's file name, e.g. ".mp3" for
     * ".../a.mp3?x=1"; a name without an extension gives no suffix.
     */
    public void setUrl(String url) {
        setUrl(url, suffixOf(url));
    }

    /**
     * suffix is appended to the local file name, e.g. ".jpg".
     */
    public void setUrl(String url, String suffix) {
        this.url = url;
        this.suffix = suffix == null ? "" : suffix;
    }

    public String getUrl() {
        return url;
    }

    public String getSuffix() {
        return suffix == null ? "" : suffix;
    }

    public String getSavePath() {
        return savePath;
    }

    void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * True once the file at getSavePath() is completely downloaded.
     */
    public boolean isDown() {
        return down;
    }

    void setDown(boolean down) {
        this.down = down;
    }

    public void addListener(DownLoadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    List<DownLoadListener> getListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private static String suffixOf(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut != -1) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut != -1) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot <= 0 || dot == name.length() - 1) {
            return "";
        }
        String ext = name.substring(dot);
        return ext.length() <= 6 && ext.substring(1).matches("[A-Za-z0-9]+") ? ext : "";
    }
}
