/*
 * Contract that lets the presenter read the requested date and deliver the loaded lesson list.
 */
package com.owen.ui.curriculumDetail;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.CurriculumDetailModel;

import java.util.List;

public interface CurriculumDetailView extends IBaseView {
    String getDate();

    void getDetail(List<CurriculumDetailModel> list);
}
