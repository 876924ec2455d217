/*
 * Callback the presenter invokes once a collectionSave request succeeds.
 */
package com.owen.ui.my.myCollection.fragment;

import com.elvatra.mvpframework.view.IBaseView;

public interface CollEBookView extends IBaseView {
    void deleteOk();
}
