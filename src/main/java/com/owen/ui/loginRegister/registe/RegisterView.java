/*
 * Callbacks the presenter uses to report a code sent, registration done, profile saved and
 * children fetched.
 */
package com.owen.ui.loginRegister.registe;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.StudentInfoEntity;

import java.util.List;

public interface RegisterView extends IBaseView {
    // 发送验证码返回
    void cbCode();

    // 注册返回
    void registerOk();

    // 修改 用户信息
    void editInfoOk();
    void getChildren(List<StudentInfoEntity> children);
}
