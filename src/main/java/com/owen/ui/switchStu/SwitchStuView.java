/*
 * Callbacks through which the presenter delivers the child list and the newly selected child to
 * the switch screen.
 */
package com.owen.ui.switchStu;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.StudentInfoEntity;

import java.util.List;

public interface SwitchStuView extends IBaseView {

    void setListStudent(List<StudentInfoEntity> mData);

    void selctOk(StudentInfoEntity data);
}
