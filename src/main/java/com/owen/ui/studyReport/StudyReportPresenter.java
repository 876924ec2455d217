/*
 * Fetches the children through the childList API and forwards the list to the report view. A
 * failed response or a network error shows a toast and leaves the view unchanged.
 */
package com.owen.ui.studyReport;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.StudentInfoEntity;

import java.util.List;

public class StudyReportPresenter extends BasePresenter<StudyReportView> {

    /**
     * 获取学生列表
     */
    public void getStudys() {
        // No request is started when the view is already detached.
        if (getView() == null) {
            return;
        }
        BaseApi.request(BaseApi.createApi(Api.class).childList(), new ObserverPack<CommonEntity<List<StudentInfoEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<StudentInfoEntity>> entity) {
                super.onNext(entity);
                // The view is checked again because it can detach while the request is in flight.
                if (getView() != null) {
                    // When isSuccess is false, only the server message is toasted, so the strip
                    // keeps whatever it showed before.
                    if (entity.isSuccess()) {
                        getView().getData(entity.getData());
                    } else {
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
