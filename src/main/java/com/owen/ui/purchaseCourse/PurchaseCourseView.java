/*
 * Callback through which the presenter hands the fetched course list to the screen.
 */
package com.owen.ui.purchaseCourse;

import com.elvatra.mvpframework.view.IBaseView;

import java.util.List;

public interface PurchaseCourseView extends IBaseView {
    void setPurchaseData(List<PurchaseCourseEntity> data);
}
