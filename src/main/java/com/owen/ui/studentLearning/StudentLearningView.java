/*
 * Callback through which StudentLearningPresenter hands the fetched home plan list to the screen.
 */
package com.owen.ui.studentLearning;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.HomePlanModel;

import java.util.List;

public interface StudentLearningView extends IBaseView {


    void getHomePlan(List<HomePlanModel> data);
}
