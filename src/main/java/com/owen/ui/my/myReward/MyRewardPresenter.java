/*
 * Presenter for the reward screen, adding no behaviour beyond BasePresenter.
 */
package com.owen.ui.my.myReward;

import com.owen.base.BasePresenter;

public class MyRewardPresenter extends BasePresenter<MyRewardView> {
}
