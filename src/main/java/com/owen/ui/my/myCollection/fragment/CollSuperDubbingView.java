/*
 * View callback that the dubbing presenter invokes after a successful collection-save request.
 */
package com.owen.ui.my.myCollection.fragment;

import com.elvatra.mvpframework.view.IBaseView;

public interface CollSuperDubbingView extends IBaseView{
    public void deleteOk();
}
