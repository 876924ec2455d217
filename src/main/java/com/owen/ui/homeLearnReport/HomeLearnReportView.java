/*
 * Contract through which the presenter delivers rate data to the report screen.
 */
package com.owen.ui.homeLearnReport;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.RateModel;

public interface HomeLearnReportView extends IBaseView {

    void getRate(RateModel data);
}
