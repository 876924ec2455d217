/*
 * View contract for the student chooser; it adds nothing beyond IBaseView.
 */
package com.owen.ui.choosekids;

import com.elvatra.mvpframework.view.IBaseView;

public interface ChoosekidsView extends IBaseView {
}
