/*
 * Empty presenter; all of its behaviour is inherited from BasePresenter.
 */
package com.owen.ui.my;

import com.owen.base.BasePresenter;

public class MyPresenter extends BasePresenter<MyView> {
}
