/*
 * Callback telling the student page that the head image change was accepted.
 */
package com.owen.ui.switchStu;

import com.elvatra.mvpframework.view.IBaseView;

public interface SwitchStuFragmentView extends IBaseView {

    void changeHeadSuccess();
}
