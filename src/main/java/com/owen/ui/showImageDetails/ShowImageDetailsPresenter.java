/*
 * Empty presenter for the image viewer, adding nothing to BasePresenter.
 */
package com.owen.ui.showImageDetails;

import com.msdy.base.base.BasePresenter;

public class ShowImageDetailsPresenter extends BasePresenter<ShowImageDetailsView> {

}
