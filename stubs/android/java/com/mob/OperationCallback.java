/*
 * Stand-in for MobSDK's OperationCallback, written for this project: the outcome of an SDK
 * request.
 */
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable t);
}
