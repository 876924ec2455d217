/*
 * Callbacks the login presenter needs from its screen: login mode, preferences, the code-sent
 * signal and agreement content.
 */
package com.owen.ui.loginRegister;

import android.content.SharedPreferences;

import com.elvatra.mvpframework.view.IBaseView;

public interface LoginRegisterView extends IBaseView {

     boolean isPswLogin();

     SharedPreferences getPreShare();

     void cbCode();

     void setWebData(String code,String content);
}
