/*
 * Cloud storage back end used by CloudFileTask. An implementation is registered once with
 * X.setCloudFileManage; it moves the task's file (upload from localPath to cloudPath, download the
 * other way), keeps the task's sizes current, reports progress and completion to the task's
 * callbacks and progress dialog, and sets the task's url once the file is in the cloud.
 */
package com.elvatra.mvpframework.cloudFile;

public interface CloudFileManage {
    void upload(CloudFileTask task);

    void download(CloudFileTask task);

    /**
     * Storage key (object name) for a file, used to address it in the cloud.
     */
    String getKey(String localPath, String cloudPath);
}
