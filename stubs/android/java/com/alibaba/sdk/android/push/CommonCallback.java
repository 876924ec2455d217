/*
 * Stand-in for the Alibaba Cloud push SDK's CommonCallback, written for this project: the outcome
 * of a push-service request, delivered on the main thread.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
