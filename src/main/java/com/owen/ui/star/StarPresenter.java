/*
 * Fetches the star list through BaseApi from Api.startList and passes the data of a successful
 * result to the view's starData. A failed result or an error shows its message as a toast.
 * getView() is checked before the request and again in each callback, because the activity may be
 * gone by the time the response arrives.
 */
package com.owen.ui.star;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.StarListEntity;

import java.util.List;

public class StarPresenter extends BasePresenter<StarView> {
    public void getStartList() {
        // With no view there is nothing to receive the result, so no request is made.
        if (getView() == null) {
            return;
        }
        BaseApi.request(BaseApi.createApiJava(Api.class).startList(), new ObserverPack<CommonEntity<List<StarListEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<StarListEntity>> entity) {
                if (getView() != null) {
                    if (entity.isSuccess()) {
                        if (getView() != null) {
                            getView().starData(entity.getData());
                        }
                    } else {
                        XToastUtil.showToast(entity.getMessage());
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
