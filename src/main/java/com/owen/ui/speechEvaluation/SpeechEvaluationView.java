/*
 * Declares the view contract for the speech exercise presenter, adding nothing to IBaseView.
 */
package com.owen.ui.speechEvaluation;

import com.elvatra.mvpframework.view.IBaseView;

public interface SpeechEvaluationView extends IBaseView {
}
