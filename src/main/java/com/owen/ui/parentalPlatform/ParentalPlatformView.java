/*
 * View contract for the parent hub that adds nothing to IBaseView.
 */
package com.owen.ui.parentalPlatform;

import com.elvatra.mvpframework.view.IBaseView;

public interface ParentalPlatformView extends IBaseView {
}
