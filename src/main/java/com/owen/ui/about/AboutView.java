/*
 * Callback the presenter uses to hand the fetched about content to the screen.
 */
package com.owen.ui.about;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.AboutEntity;

public interface AboutView extends IBaseView {
    void setData(AboutEntity data);
}
