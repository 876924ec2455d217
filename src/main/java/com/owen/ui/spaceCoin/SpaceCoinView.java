/*
 * View contract for the space-coin screen. It adds nothing to IBaseView.
 */
package com.owen.ui.spaceCoin;

import com.elvatra.mvpframework.view.IBaseView;

public interface SpaceCoinView extends IBaseView {
}
