/*
 * Presenter base of the library: getView returns the attached view already typed as the view
 * interface V (null once detached), so subclasses call the view's own methods directly.
 */
package com.msdy.base.base;

import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.view.IBaseView;

public abstract class BasePresenter<V extends IBaseView> extends XBasePresenter {
    @Override
    protected V getView() {
        return (V) mViewRef;
    }
}
