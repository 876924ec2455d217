/*
 * Fetches a page of wrong-answer records through Api.wrongRecordList and hands the list to the
 * attached MyErrorSetView. A server failure message or a network error is shown as a toast
 * instead.
 */
package com.owen.ui.my.myErrorSet;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.MyErrorSetEntity;

public class MyErrorSetPresenter extends BasePresenter<MyErrorSetView> {

    /**
     * Does nothing when no view is attached, so no request is made.
     */
    public void wrongRecordList(int page, int pageSize) {
        if (getView() == null) {
            return;
        }
        // The wait dialog from DialogUtils.getWait is passed along with the request.
        BaseApi.request(BaseApi.createApi(Api.class).wrongRecordList(page, pageSize), new ObserverPack<CommonEntity<PageEntity<MyErrorSetEntity>>>() {

            @Override
            public void onNext(CommonEntity<PageEntity<MyErrorSetEntity>> entity) {
                // The view is checked again because it may have detached while the request was
                // running.
                if (getView() != null) {
                    if (entity.isSuccess()) {
                        // A success with no data body passes null to setList instead of a list.
                        getView().setList(entity.getData() == null ? null : entity.getData().getData());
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

        }, DialogUtils.getWait(mContext));
    }
}
