/*
 * Contract through which the dubbing list screen receives loaded dubbing entries.
 */
package com.owen.ui.my.myDubbing;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.DubbingEntity;

import java.util.List;

public interface MyDubbingView extends IBaseView {
    void setDubbing(List<DubbingEntity> list);
}
