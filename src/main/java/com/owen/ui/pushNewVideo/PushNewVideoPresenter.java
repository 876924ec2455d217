/*
 * Passes the locally built video list straight back to the attached view. Does nothing when no
 * view is attached.
 */
package com.owen.ui.pushNewVideo;

import com.owen.base.BasePresenter;

import java.util.List;

public class PushNewVideoPresenter extends BasePresenter<PushNewVideoView> {
    public void getData(List<PushNewVideoEntiy> list) {
        if (getView() != null) {
            getView().setData(list);
        }
    }
}
