/*
 * Gives presenters a getView typed as their view interface T, through an unchecked cast.
 */
package com.owen.base;

import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.view.IBaseView;

public abstract  class BasePresenter<T extends IBaseView> extends XBasePresenter {
    @Override
    protected T getView() {
        return (T) mViewRef;
    }
}
