/*
 * Declares no callbacks beyond IBaseView for the oral-practice collection screen.
 */
package com.owen.ui.my.myCollection.fragment;

import com.elvatra.mvpframework.view.IBaseView;

public interface CollOralPracticeView extends IBaseView{
}
