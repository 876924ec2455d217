/*
 * View contract for the return-visit screen that adds nothing to IBaseView.
 */
package com.owen.ui.parentalRemittance;

import com.elvatra.mvpframework.view.IBaseView;

public interface ParentalRemittanceView extends IBaseView {
}
