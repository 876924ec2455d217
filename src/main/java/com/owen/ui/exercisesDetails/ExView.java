/*
 * Callbacks ExPresenter uses to report an answer's result and the follow-up save.
 */
package com.owen.ui.exercisesDetails;

import com.elvatra.mvpframework.view.IBaseView;

import java.util.HashMap;

public interface ExView extends IBaseView {
    void successOrFail(String result);

    void sendOK(HashMap<String, Object> map);
}
