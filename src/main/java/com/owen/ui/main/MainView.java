/*
 * Callbacks MainPresenter uses to deliver the sign-in result and sign records and to trigger a
 * background refresh.
 */
package com.owen.ui.main;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.SignListEntity;

import java.util.List;

public interface MainView extends IBaseView {
    void setUserSign(String userSign);

    void setSignList(List<SignListEntity> signList);

    void setbg();
}
