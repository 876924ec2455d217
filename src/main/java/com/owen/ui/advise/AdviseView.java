/*
 * Lets the presenter pass service phone numbers back to the screen.
 */
package com.owen.ui.advise;

import com.elvatra.mvpframework.view.IBaseView;

public interface AdviseView extends IBaseView {

    public void setServiceTel(String[] tel);
}
