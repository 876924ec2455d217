package com.owen.ui.sleepRewardDetail;

import com.elvatra.mvpframework.view.IBaseView;

/**
 * 赏析-详情View；
 */
public interface SleepRewardDetailView extends IBaseView {
}
