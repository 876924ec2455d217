/*
 * Lets the presenter put a list of DubbingEntity on the screen.
 */
package com.owen.ui.sleepReward;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.DubbingEntity;

import java.util.List;

public interface SleepRewardView extends IBaseView {
    void setData(List<DubbingEntity> list);
}
