/*
 * Callbacks the settings presenter uses to apply, roll back or report each server result on
 * screen.
 */
package com.owen.ui.parentSetting;

import com.elvatra.mvpframework.view.IBaseView;

public interface ParentSettingView extends IBaseView {
    void setBgSuccess(String data);

    void setBgErrors();

    void setWifiSuccess();

    void setWifiErrorss();

    void setWebData(String code, String content);

    void getType(String url);

    void deleteSuc();

}
