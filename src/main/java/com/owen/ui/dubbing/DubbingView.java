/*
 * Contract through which DubbingPresenter delivers a loaded dubbing list to its screen.
 */
package com.owen.ui.dubbing;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.DubbingEntity;

import java.util.List;

public interface DubbingView extends IBaseView {

    void setData(List<DubbingEntity> data);

}
