/*
 * Observer that request callers subclass, overriding only the events they handle. By default a
 * reply and the end of the request are only traced and a failure is logged; overrides call super
 * to keep that.
 */
package com.elvatra.mvpframework.http;

import com.elvatra.mvpframework.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObserverPack<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        LogUtil.d("onNext: " + t);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("request failed: " + e);
    }

    @Override
    public void onComplete() {
        LogUtil.d("request complete");
    }
}
