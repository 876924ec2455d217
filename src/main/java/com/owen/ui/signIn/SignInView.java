/*
 * Callbacks the sign-in presenter uses to report a sign-in and the month's list.
 */
package com.owen.ui.signIn;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.SignListEntity;

import java.util.List;

public interface SignInView extends IBaseView {
    void setUserSign();
    void setSignList(List<SignListEntity> list);
}
