/*
 * Callbacks this package's presenter uses to hand over the exercise list and exercise-set details.
 */
package com.owen.ui.exercisesDetails.phpversion;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.ExercisesBookDetailsEntity;
import com.owen.model.ExercisesBookEntity;

import java.util.List;

public interface ExercisesDetailsView extends IBaseView {

    void setDataList(List<ExercisesBookEntity> data);

    void setInfo(ExercisesBookDetailsEntity info);
}
