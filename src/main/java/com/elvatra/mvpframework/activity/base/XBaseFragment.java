/*
 * Base fragment for the platform Fragment API that creates and attaches a presenter in onCreate.
 * It inflates its layout and runs initView and initListener in onCreateView. It then runs
 * presenter init with the host activity's intent, followed by initData, in onActivityCreated.
 * mContext comes from onAttach or, failing that, getActivity(). Errors thrown by initView or
 * initListener are reported through CrashReport and swallowed, so the view is still returned.
 */
package com.elvatra.mvpframework.activity.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.StatusBarUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.IBaseView;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class XBaseFragment<T extends XBasePresenter> extends Fragment implements IBaseView {
    protected T mPresenter;
    protected Activity mContext;
    protected View mView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the context passed to onAttach is an Activity; the cast throws otherwise.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // A null createPresenter result is replaced by a presenter whose init does nothing, so
        // later calls on mPresenter need no null check.
        if (mPresenter == null) {
            mPresenter = (T) new XBasePresenter() {
                @Override
                public void init(Intent intent) {

                }
            };
        }
        mPresenter.attachView(this);
        if (mContext == null) {
            mContext = getActivity();
        }
        mPresenter.setContext(mContext);
    }

    protected abstract T createPresenter();

    protected abstract void initData();// Activity on Create 中初第一次进行。

    protected abstract void initView(View view, @Nullable Bundle savedInstanceState);

    protected abstract void initListener();

    /**
     * Looks up views inside the inflated root, so it only works once onCreateView has set mView.
     */
    protected <T extends View> T findViewById(int id) {
        return (T) mView.findViewById(id);
    }

    public int getContentView() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (mContext == null) {
            mContext = getActivity();
        }
        // Sets the host activity's status bar to transparent every time this fragment builds its
        // view.
        StatusBarUtil.setStatusBarColor(mContext, R.color.transparent);

        Class<? extends XBaseFragment> ownerClass = getClass();
        if (ownerClass.isAnnotationPresent(YContentView.class)) {
            YContentView contentView = ownerClass.getAnnotation(YContentView.class);
            // The layout from the YContentView annotation wins; otherwise getContentView() is
            // used, which returns 0 unless overridden.
            view = LayoutInflater.from(mContext).inflate(contentView.value(), container, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(getContentView(), container, false);
        }
        // Stored before initView so subclasses can call findViewById inside it.
        mView = view;
        try {
            initView(view, savedInstanceState);
            initListener();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initData can rely on the views and listeners already being
        // set up.
        mPresenter.init(getActivity().getIntent());
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only detaches the view; the presenter reference is kept.
        mPresenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the shared Rx helper, as the activity base does.
        X.rx().onActivityResult(requestCode, resultCode, data);
        Log.i("拍照", "00000  " + requestCode + "  data--" + data);
    }

    @Override
    public void showLoading(long total, long current) {

    }

    @Override
    public void onError(Throwable ex) {

    }

    @Override
    public void onFinished() {

    }

}
