/*
 * Presenter for the evaluation list screen, adding nothing to BasePresenter.
 */
package com.owen.ui.speechEvaluationList;

import com.owen.base.BasePresenter;

public class SpeechEvaluationListPresenter extends BasePresenter<SpeechEvaluationListView> {
}
