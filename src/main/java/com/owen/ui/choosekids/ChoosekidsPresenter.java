/*
 * Switches the app to the chosen student through two chained network requests. selectChild first
 * sends choice with the kid id and the fixed platform "android". Only when that succeeds does it
 * call selectChild for the same id. The StudentInfoEntity it returns becomes the current user
 * info, then StarActivity opens and the current screen finishes. Each callback checks getView
 * again, so a response that arrives after the view has detached does nothing.
 */
package com.owen.ui.choosekids;

import android.content.Intent;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.star.StarActivity;

public class ChoosekidsPresenter extends BasePresenter<ChoosekidsView> {

    public void selectChild(String kidId) {
        if (getView() != null) {
            // Nothing is sent while no view is attached.
            BaseApi.request(BaseApi.createApiJava(Api.class).choice(kidId, "android"), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity commonEntity) {
                    super.onNext(commonEntity);
                    if (getView() != null) {
                        // If the first call returns a failure result, no message is shown and the
                        // second request is never made.
                        if (commonEntity.isSuccess()) {
                            BaseApi.request(BaseApi.createApi(Api.class).selectChild(kidId), new ObserverPack<CommonEntity<StudentInfoEntity>>() {
                                @Override
                                public void onNext(CommonEntity<StudentInfoEntity> o) {
                                    if (getView() != null) {
                                        if (o.isSuccess()) {
                                            // The user info is stored before StarActivity starts,
                                            // so the next screen sees the selected student.
                                            X.user().setUserInfo(o.getData());
                                            mContext.startActivity(new Intent(mContext,StarActivity.class));
                                            mContext.finish();
                                        } else {
                                            XToastUtil.showToast(o.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (getView() != null) {
                                        XToastUtil.showToast(e.getMessage());
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors from the first request get only ObserverPack's own handling, with no
                    // toast from here.
                    super.onError(e);
                }
            });
        }
    }
}
