/*
 * Requests the home plan from Api.learningHomePlan through BaseApi.request. A successful response
 * passes its data list to StudentLearningView.getHomePlan. A failed response shows its message as
 * a toast, and a transport error shows the exception message instead. getView() is checked before
 * the request and again in each callback, so a response that arrives after the view has become
 * null touches nothing.
 */
package com.owen.ui.studentLearning;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.HomePlanModel;

import java.util.List;

public class StudentLearningPresenter extends BasePresenter<StudentLearningView> {


    public void getHomePlan() {
        if (getView() != null) {
            BaseApi.request(BaseApi.createApiJava(Api.class).learningHomePlan(), new ObserverPack<CommonEntity<List<HomePlanModel>>>() {
                @Override
                public void onNext(CommonEntity<List<HomePlanModel>> entity) {
                    super.onNext(entity);
                    if (getView() != null) {
                        if (entity.isSuccess())
                            getView().getHomePlan(entity.getData());
                        else XToastUtil.showToast(entity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            });
        }
    }

}
