/*
 * Base presenter of the MVP screens. The hosting activity or fragment attaches itself as the view
 * and supplies its Activity as context, then calls init with the launch intent. getView returns
 * null once the view is detached, so asynchronous callbacks check it before touching the screen.
 */
package com.elvatra.mvpframework.presenter;

import android.app.Activity;
import android.content.Intent;

import com.elvatra.mvpframework.view.IBaseView;

public abstract class XBasePresenter<V extends IBaseView> {
    /**
     * The attached view, or null while detached.
     */
    protected V mViewRef;
    protected Activity mContext;

    public void attachView(V view) {
        mViewRef = view;
    }

    public void detachView() {
        mViewRef = null;
    }

    protected V getView() {
        return mViewRef;
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    /**
     * Receives the intent the screen was started (or re-delivered) with; nothing to read by
     * default.
     */
    public void init(Intent intent) {
    }

    /**
     * Called when the hosting screen is destroyed, before the view is detached; subclasses release
     * what they hold here. The context is kept so late callbacks that still reach it do not fail.
     */
    public void onDestroy() {
    }
}
