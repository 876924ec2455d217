/*
 * Presenter with no behaviour of its own. All loading happens in SpaceCoinActivity.
 */
package com.owen.ui.spaceCoin;

import com.owen.base.BasePresenter;

public class SpaceCoinPresenter extends BasePresenter<SpaceCoinView> {
}
