/*
 * Presenter for the oral-practice list; adds no requests beyond BasePresenter.
 */
package com.owen.ui.my.myCollection.fragment;

import com.owen.base.BasePresenter;

public class CollOralPracticePresenter extends BasePresenter<CollOralPracticeView>{
}
