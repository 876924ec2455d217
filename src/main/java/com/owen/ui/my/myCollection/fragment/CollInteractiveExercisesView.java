/*
 * Callback the presenter invokes once a collectionSave request succeeds.
 */
package com.owen.ui.my.myCollection.fragment;

import com.elvatra.mvpframework.view.IBaseView;

public interface CollInteractiveExercisesView extends IBaseView {
    void deleteOk();
}
