/*
 * Callback through which the presenter hands the loaded study models to the screen.
 */
package com.owen.ui.schoolMater;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.StudentModel;

import java.util.List;

public interface SchoolMaterView extends IBaseView {
    void setData(List<StudentModel> data);
}
