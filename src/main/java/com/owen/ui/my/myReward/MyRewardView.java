/*
 * View contract for the reward screen, declaring nothing beyond IBaseView.
 */
package com.owen.ui.my.myReward;

import com.elvatra.mvpframework.view.IBaseView;

public interface MyRewardView extends IBaseView {
}
