/*
 * Told how far a CloudFileTask's transfer has got, in bytes.
 */
package com.elvatra.mvpframework.cloudFile;

public interface ProgressCallback {
    void onProgress(CloudFileTask task, long currentSize, long totalSize);
}
