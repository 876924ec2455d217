/*
 * View contract for the evaluation list screen, adding nothing to IBaseView.
 */
package com.owen.ui.speechEvaluationList;

import com.elvatra.mvpframework.view.IBaseView;

public interface SpeechEvaluationListView extends IBaseView {
}
