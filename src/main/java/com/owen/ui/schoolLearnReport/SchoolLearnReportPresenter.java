/*
 * Sends the report requests for the view and passes results back while the view is still attached.
 * getStudy only shows a toast with the server message when the reply reports failure. Its data is
 * not handed to the view. evaluate passes its list to setdata. Both show a toast with the error
 * message when the network call fails.
 */
package com.owen.ui.schoolLearnReport;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.InScoolEntity;
import com.owen.model.LearnReportModel;

import java.util.List;

public class SchoolLearnReportPresenter extends BasePresenter<SchoolLearnReportView> {
    public void getStudy(String dateTime, String mode, String type, String userId, String way){
        if (getView() != null) {
            // getView is checked before the request and again in each callback, because the reply
            // may arrive after the view has gone.
            BaseApi.request(BaseApi.createApiJava(Api.class).studyReport(dateTime, mode, type, userId, way), new ObserverPack<CommonEntity<List<LearnReportModel>>>() {
                @Override
                public void onNext(CommonEntity<List<LearnReportModel>> entity) {
                    super.onNext(entity);
                    if (getView() != null) {
                        if(!entity.isSuccess()){
                            XToastUtil.showToast(entity.getMessage());
                        }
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
    public void evaluate(String userId,String type ,String dateTime){
        if (getView() != null) {
            // The type argument is not passed on, and the fixed value "3" is sent in its place.
            // userId and dateTime go through as given.
            BaseApi.request(BaseApi.createApiJava(Api.class).evaluate(userId,"3",dateTime), new ObserverPack<CommonEntity<List<InScoolEntity>>>() {
                @Override
                public void onNext(CommonEntity<List<InScoolEntity>> entity) {
                    super.onNext(entity);
                    if (getView() != null) {
                        // The list reaches the view without an isSuccess check, so a failed reply
                        // passes whatever getData holds.
                        getView().setdata(entity.getData());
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
