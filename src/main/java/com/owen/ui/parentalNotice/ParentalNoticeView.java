/*
 * Receives each loaded page of notices from the presenter.
 */
package com.owen.ui.parentalNotice;

import com.elvatra.mvpframework.view.IBaseView;

import java.util.List;

public interface ParentalNoticeView extends IBaseView {
    void getData(List<ParentalNoticeEntity> data);
}
