/*
 * Progress display a CloudFileTask can carry while it transfers: shown when the transfer starts,
 * given the percentage as it advances, and dismissed when it ends if the task asks for that.
 */
package com.elvatra.mvpframework.cloudFile;

public interface ProgressDialog {
    void show();

    /**
     * Progress from 0 to 100.
     */
    void setProgress(int percent);

    void dismiss();
}
