/*
 * Lets the presenter send the evaluation list into the report screen.
 */
package com.owen.ui.schoolLearnReport;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.InScoolEntity;

import java.util.List;

public interface SchoolLearnReportView extends IBaseView {
    void setdata(List<InScoolEntity> datas);
}
