/*
 * Fetches the FAQ entity from Api.findByType while a wait dialog shows. It hands the entity to the
 * FQAView on success, and otherwise toasts the server's or the network error's message.
 */
package com.owen.ui.fQA;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.AboutEntity;

/**
 * FQA
 */

public class FQAPresenter extends BasePresenter<FQAView> {


    public void getData(){
        if (getView() == null)
            return;
        BaseApi.request(BaseApi.createApiJava(Api.class).findByType("2"),new ObserverPack<CommonEntity<AboutEntity>>(){

            @Override
            public void onNext(CommonEntity<AboutEntity> value) {
                // The view is checked again here because it can detach while the request is in
                // flight.
                if (getView() == null)
                    return;
                if (value.isSuccess()){
                    // getData may still be null; FQAActivity.setData then loads nothing.
                    getView().setData(value.getData());
                }else {
                    XToastUtil.showToast(value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null)
                    return;
                XToastUtil.showToast(e.getMessage());
            }
        }, DialogUtils.getWait(mContext));
    }


}
