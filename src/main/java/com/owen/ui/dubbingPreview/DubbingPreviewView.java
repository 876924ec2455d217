/*
 * Lets the presenter read the share mode and report a successful upload.
 */
package com.owen.ui.dubbingPreview;

import com.elvatra.mvpframework.view.IBaseView;

public interface DubbingPreviewView extends IBaseView {
    boolean isShare();
    void save();
}
