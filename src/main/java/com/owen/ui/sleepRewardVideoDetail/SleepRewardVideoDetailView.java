/*
 * View contract for the video detail screen. It adds nothing to IBaseView.
 */
package com.owen.ui.sleepRewardVideoDetail;

import com.elvatra.mvpframework.view.IBaseView;

public interface SleepRewardVideoDetailView extends IBaseView {
}
