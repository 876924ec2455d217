/*
 * Fetches the gauge rates for one id through the Api rate call and hands the payload to the view's
 * getRate. An unsuccessful reply shows the server message as a toast, and a failed request shows
 * the exception message.
 */
package com.owen.ui.homeLearnReport;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.RateModel;

public class HomeLearnReportPresenter extends BasePresenter<HomeLearnReportView>{

    //获取环形图数据
    public void getRate(String mateId){
        // The view is checked before sending and again in each callback, because it may be
        // detached while the request is in flight.
        if(getView() != null) {
            BaseApi.request(BaseApi.createApiJava(Api.class).rate(mateId), new ObserverPack<CommonEntity<RateModel>>() {
                @Override
                public void onNext(CommonEntity<RateModel> model) {
                    super.onNext(model);
                    if(getView() != null) {
                        if(model.isSuccess()) {
                            getView().getRate(model.getData());
                        } else {
                            XToastUtil.showToast(model.getMessage());
                        }
                    }
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if(getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            });
        }

    }
}
