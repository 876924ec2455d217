/*
 * Empty view contract for the image viewer, inheriting only IBaseView.
 */
package com.owen.ui.showImageDetails;

import com.elvatra.mvpframework.view.IBaseView;

public interface ShowImageDetailsView extends IBaseView {

}
