/*
 * Callbacks the offline-curriculum presenter uses to hand month titles, "yyyy-MM" strings and the
 * 42-cell day grid to its screen.
 */
package com.owen.ui.offlineCurriculum;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.OffLineGridEntity;
import com.owen.model.SaveDubbingModel;

import java.util.List;

public interface OfflineCurriculumView extends IBaseView {
    void getDays(List<SaveDubbingModel> listDays);
    void setDate(String time);
    void getDateDays(List<OffLineGridEntity> entities);
    void addDateMonth(String day);
    void subDateMonth(String day);
    void setDataDate(String day);
}
