/*
 * View contract for the preview screen, adding nothing beyond IBaseView.
 */
package com.owen.ui.my.myDubbingPreview;

import com.elvatra.mvpframework.view.IBaseView;

public interface MyDubbingPreviewView extends IBaseView {
}
