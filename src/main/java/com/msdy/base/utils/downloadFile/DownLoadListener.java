/*
 * Callbacks of one download, all delivered on the main thread: onProgress with the bytes received
 * so far and the total size (only when the server reports a size), then either downSuccess with
 * the finished task (its file is at getSavePath()) or downError.
 */
package com.msdy.base.utils.downloadFile;

public interface DownLoadListener {

    void downSuccess(DownLoadFileTask task);

    void downError(DownLoadFileTask task);

    void onProgress(int progress, int total);
}
