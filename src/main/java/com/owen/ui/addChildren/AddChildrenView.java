/*
 * Callback the presenter invokes once the server accepts the submitted child.
 */
package com.owen.ui.addChildren;

import com.elvatra.mvpframework.view.IBaseView;

public interface AddChildrenView extends IBaseView {
    void editInfoOk();
}
