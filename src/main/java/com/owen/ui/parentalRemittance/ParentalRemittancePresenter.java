/*
 * Presenter for the return-visit screen that adds no behaviour to BasePresenter.
 */
package com.owen.ui.parentalRemittance;

import com.owen.base.BasePresenter;

public class ParentalRemittancePresenter extends BasePresenter<ParentalRemittanceView> {

}
