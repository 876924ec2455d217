/*
 * Callback through which the presenter hands the fetched child list to the screen.
 */
package com.owen.ui.studyReport;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.StudentInfoEntity;

import java.util.List;

public interface StudyReportView extends IBaseView {

    void getData(List<StudentInfoEntity> mData);

}
