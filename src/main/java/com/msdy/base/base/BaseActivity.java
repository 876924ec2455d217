/*
 * Activity base of the library: the framework's XBaseActivity (layout, presenter wiring and the
 * initView / initListener / initData order) with the window's title bar removed, so each screen
 * draws its own header from its layout.
 */
package com.msdy.base.base;

import android.os.Bundle;
import android.view.Window;

import com.elvatra.mvpframework.activity.base.XBaseActivity;
import com.elvatra.mvpframework.presenter.XBasePresenter;

public abstract class BaseActivity<T extends XBasePresenter> extends XBaseActivity<T> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the framework sets the content view.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
