/*
 * Profile view contract, adding no methods beyond IBaseView.
 */
package com.owen.ui.my;

import com.elvatra.mvpframework.view.IBaseView;

public interface MyView extends IBaseView {

}
