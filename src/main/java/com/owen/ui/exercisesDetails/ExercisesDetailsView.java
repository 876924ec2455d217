/*
 * Callbacks the exercise presenter uses to deliver results: the typed exercise list, the raw map
 * list from the second API, and exercise-set details.
 */
package com.owen.ui.exercisesDetails;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.ExercisesBookDetailsEntity;
import com.owen.model.ExercisesBookEntity;

import java.util.HashMap;
import java.util.List;

public interface ExercisesDetailsView extends IBaseView {

    void setDataList(List<ExercisesBookEntity> data);

    void setDataListJava(List<HashMap<String, Object>> data);

    void setInfo(ExercisesBookDetailsEntity info);

}
