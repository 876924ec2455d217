/*
 * Told once a CloudFileTask's transfer has ended: success is true when the file arrived (the
 * task's url then holds the cloud address), false when it failed.
 */
package com.elvatra.mvpframework.cloudFile;

public interface CompletedCallback {
    void onCompleted(CloudFileTask task, boolean success);
}
