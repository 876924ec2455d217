/*
 * Presenter whose getdubbingList only returns early when no view is attached.
 */
package com.owen.ui.my.myDubbing;

import com.owen.base.BasePresenter;

public class MyDubbingPresenter extends BasePresenter<MyDubbingView> {

    public void getdubbingList() {
        if (getView() == null) {
            return;
        }
    }
}
