/*
 * Stand-in for the XUpdate library's failure listener, written for this project: receives every
 * update check that ends without offering a new version.
 */
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
