/*
 * View callback that the story presenter invokes after a successful collection-save request.
 */
package com.owen.ui.my.myCollection.fragment;

import com.elvatra.mvpframework.view.IBaseView;

public interface SleepRewardView extends IBaseView{
    public void  deleteOk();
}
