/*
 * Callback through which the presenter hands the fetched wrong-answer records to the screen.
 */
package com.owen.ui.my.myErrorSet;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.MyErrorSetEntity;

import java.util.List;

public interface MyErrorSetView extends IBaseView {

    void setList(List<MyErrorSetEntity> list);

}
