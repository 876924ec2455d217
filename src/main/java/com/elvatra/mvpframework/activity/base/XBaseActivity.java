/*
 * Base activity that wires a presenter to the view in a fixed order: register with XApplication,
 * inflate the layout, create and attach the presenter, then initListener, presenter init with the
 * launch intent, and initData. A subclass may return null from createPresenter and gets a no-op
 * presenter instead, so mPresenter is non-null from creation until onDestroy clears it. Activity
 * results are forwarded to the shared Rx helper.
 */
package com.elvatra.mvpframework.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.IBaseView;

public abstract class XBaseActivity<T extends XBasePresenter> extends AppCompatActivity implements IBaseView {
    public Activity mContext;
    protected T mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the Application is not an XApplication, the cast failure is caught and only printed.
        try {
            ((XApplication) getApplication()).addActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        Class<? extends XBaseActivity> cls = getClass();
        // A YContentView annotation on the subclass takes precedence over getLayout().
        if (cls.isAnnotationPresent(YContentView.class)) {
            YContentView contentView = cls.getAnnotation(YContentView.class);
            // setContentView is overridden to call initView, so initView runs here, before
            // mPresenter exists, and must not use the presenter.
            setContentView(contentView.value());
        } else {
            setContentView(getLayout());
        }
        mPresenter = createPresenter();
        if (mPresenter == null) {
            mPresenter = (T) new XBasePresenter() {
                @Override
                public void init(Intent intent) {

                }
            };
        }
        mPresenter.attachView(this);
        mPresenter.setContext(this);
        initListener();
        mPresenter.init(getIntent());
        initData();
    }

    protected abstract T createPresenter();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to a reused activity re-runs presenter init with that intent.
        if (mPresenter != null) {
            mPresenter.init(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Returns 0 by default; subclasses without YContentView override it to supply their layout.
     */
    protected int getLayout() {
        return 0;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches on every resume; the presenter was already attached in onCreate.
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs before detaching, then the reference is dropped and the activity
        // is unregistered from XApplication.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView();
            mPresenter = null;
        }
        try {
            ((XApplication) getApplication()).removeActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        X.rx().onActivityResult(requestCode, resultCode, data);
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

    /**
     * Finishes every tracked activity and ends the process through XApplication.onTerminate.
     */
    protected void exit() {
        ((XApplication) getApplication()).onTerminate();
    }
}
