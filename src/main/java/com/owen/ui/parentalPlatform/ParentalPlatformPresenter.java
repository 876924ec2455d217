/*
 * Presenter for the parent hub that adds no behaviour to BasePresenter.
 */
package com.owen.ui.parentalPlatform;

import com.owen.base.BasePresenter;

public class ParentalPlatformPresenter extends BasePresenter<ParentalPlatformView> {

}
