/*
 * Fragment base of the library on top of the framework's XBaseFragment: it adds mActivity, the
 * host activity, set when the fragment attaches and available from initView on.
 */
package com.msdy.base.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvatra.mvpframework.activity.base.XBaseFragment;
import com.elvatra.mvpframework.presenter.XBasePresenter;

public abstract class BaseFragment<T extends XBasePresenter> extends XBaseFragment<T> {
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
