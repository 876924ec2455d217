/*
 * Describes one cloud upload or download job: the local file, its remote path and URL, size
 * counters for progress, option flags and the listeners to notify. Callers fill it through the
 * setters, where setLocalPath returns the task for chaining, then register callbacks and call
 * upload() or download(). Both of those hand the whole task to X.cloudFile(). The remote path and
 * the key are computed on first read and then cached in the task, so changing localPath after that
 * first read does not change them.
 */
package com.elvatra.mvpframework.cloudFile;

import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XDateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CloudFileTask {
    /**
     * 云地址
     */
    protected String url;
    /**
     * 本地地址
     */
    protected String localPath;
    /**
     * 云路径
     */
    protected String cloudPath;

    private String key;

    private boolean isCloseDialogUpload;

    /**
     * 进度提示框
     */
    private ProgressDialog progressDialog;

    /**
     * 当前已上传的大小
     */
    private long currentSize;


    /**
     * 上传总大小
     */
    private long totalSize;

    /**
     * 进度
     */
    private List<ProgressCallback> progressCallback = new ArrayList<>();

    /**
     * 是否断点续传
     */
    private boolean isResumable;

    /**
     * 是否已下载
     */
    private boolean isDownload;

    /**
     * 是否分片上传
     */
    private boolean isBurst;

    /**
     * 完成方法接口
     */
    private List<CompletedCallback> completedCallback = new ArrayList<>();
    /**
    * 传递的对象 文件上传成功后可以取出来使用
     */
    protected Object obj;

    /**
     * Replaces a null list on read, since setCompletedCallback accepts null, so callers always get
     * a list they can add to.
     */
    public List<CompletedCallback> getCompletedCallback() {
        if (completedCallback == null) {
            completedCallback = new ArrayList<>();
        }
        return completedCallback;
    }

    public void setCompletedCallback(List<CompletedCallback> completedCallback) {
        this.completedCallback = completedCallback;
    }

    /**
     * Same null guard for the progress listeners.
     */
    public List<ProgressCallback> getProgressCallback() {
        if (progressCallback == null) {
            progressCallback = new ArrayList<>();
        }
        return progressCallback;
    }

    public void setProgressCallback(List<ProgressCallback> progressCallback) {
        this.progressCallback = progressCallback;
    }

    public boolean isBurst() {
        return isBurst;
    }

    public void setBurst(boolean burst) {
        isBurst = burst;
    }

    public boolean isResumable() {
        return isResumable;
    }

    public void setResumable(boolean resumable) {
        isResumable = resumable;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public boolean isCloseDialogUpload() {
        return isCloseDialogUpload;
    }

    public void setCloseDialogUpload(boolean closeDialogUpload) {
        isCloseDialogUpload = closeDialogUpload;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public CloudFileTask setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public <T> T getObj() {
        return (T) obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * Percent done from the two counters, truncated: 512 of 2048 bytes gives 0.25 * 100 = 25. With
     * totalSize 0 the float division gives NaN, which casts to 0, when currentSize is also 0, and
     * gives Infinity, which casts to Integer.MAX_VALUE, otherwise.
     */
    public int getProgress(){
       return (int)((float)currentSize/(float)totalSize*100);
    }

    /**
     * Generates a remote path only when none is set and stores it in the field, so later calls
     * return the same random name.
     */
    public String getCloudPath() {
        if (TextUtils.isEmpty(cloudPath)) {
            // The form is appUp/<current date as yyyy-MM-dd>/<random UUID>, so two tasks get
            // distinct names.
            cloudPath = "appUp/" + XDateUtil.getCurrentDate("yyyy-MM-dd") + "/" + UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(localPath)) {
                // 取出文件后缀名
                int point = localPath.lastIndexOf(".");
                // Takes a suffix only when the last dot lies after the last slash, that is, in the
                // file name itself: /sdcard/pic/a.png adds .png, while /sdcard/v1.0/file adds
                // nothing.
                if (point != -1 && point > localPath.lastIndexOf("/") && point != localPath.length()) {
                    cloudPath += localPath.substring(point, localPath.length());
                }
            }
            // Runs only for paths generated here; a path given through setCloudPath is returned
            // untouched.
            cloudPath = cloudPath.replaceAll(".JPEG", ".jpg");
            cloudPath = cloudPath.replaceAll(".jpeg", ".jpg");
        }
        return cloudPath;
    }

    /**
     * 同一回调只保留一个
     *
     * @param completedCallback
     */
    public CloudFileTask addCompletedCallback(CompletedCallback completedCallback) {
        getCompletedCallback().remove(completedCallback);
        getCompletedCallback().add(completedCallback);
        return this;
    }

    /**
     * Unlike completion callbacks, progress callbacks are not deduplicated; adding the same one
     * twice makes it receive each update twice.
     */
    public void addProgressCallback(ProgressCallback progressCallback) {
        getProgressCallback().add(progressCallback);
    }

    /**
     * Passes this task, with its paths, flags and callbacks, to X.cloudFile(), so everything
     * needed must be set before calling.
     */
    public void upload() {
        X.cloudFile().upload(this);
    }

    public void download() {
        X.cloudFile().download(this);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        // Cached after the first non-empty result. It reads the cloudPath field rather than
        // calling getCloudPath(), so unless getCloudPath() or setCloudPath() ran before, a null
        // path is passed.
        if(TextUtils.isEmpty(key)) {
            key = X.cloudFile().getKey(localPath, cloudPath);
        }
        return key;
    }
}
