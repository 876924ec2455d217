/*
 * Lets the presenter deliver interactive video lists to the screen, either as typed entities or as
 * raw maps.
 */
package com.owen.ui.interactVideo;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.InteractiveVideoEntity;

import java.util.HashMap;
import java.util.List;

public interface InteractVideoView extends IBaseView {

    void setData(List<InteractiveVideoEntity> list);

    void setDataJava(List<HashMap<String, Object>> list);
}
