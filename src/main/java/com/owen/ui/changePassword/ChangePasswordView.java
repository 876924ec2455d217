/*
 * Callbacks the presenter uses after a successful reset or code request.
 */
package com.owen.ui.changePassword;

import com.elvatra.mvpframework.view.IBaseView;

public interface ChangePasswordView extends IBaseView {

    void updatePwd();

    void getCode();

}
