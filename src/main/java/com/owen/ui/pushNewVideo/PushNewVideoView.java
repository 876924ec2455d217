/*
 * Callback the presenter uses to hand the video entries to the screen.
 */
package com.owen.ui.pushNewVideo;

import com.elvatra.mvpframework.view.IBaseView;

import java.util.List;

public interface PushNewVideoView extends IBaseView{
    void setData(List<PushNewVideoEntiy> list);
}
