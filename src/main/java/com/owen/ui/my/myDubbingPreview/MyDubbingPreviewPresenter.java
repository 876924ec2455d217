/*
 * Presenter for the preview screen, adding nothing to BasePresenter's behaviour.
 */
package com.owen.ui.my.myDubbingPreview;

import com.owen.base.BasePresenter;

public class MyDubbingPreviewPresenter extends BasePresenter<MyDubbingPreviewView> {
}
