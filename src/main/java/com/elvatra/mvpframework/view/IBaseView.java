/*
 * Callbacks every MVP screen offers its presenter: progress of a long operation, a failure, and
 * the end of the operation.
 */
package com.elvatra.mvpframework.view;

public interface IBaseView {
    void showLoading(long total, long current);

    void onError(Throwable ex);

    void onFinished();
}
