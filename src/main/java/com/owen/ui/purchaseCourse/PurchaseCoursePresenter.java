/*
 * Fetches the purchasable course list and forwards it to the view. The request runs through
 * BaseApi with a wait dialog built from mContext. A success reply's data goes to setPurchaseData;
 * a failed reply's message or an exception's message is shown as a toast.
 */
package com.owen.ui.purchaseCourse;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

import java.util.List;

public class PurchaseCoursePresenter extends BasePresenter<PurchaseCourseView> {
    public void purchaseList() {
        if (getView() == null) {
            return ;
        }

        BaseApi.request(BaseApi.createApi(Api.class).purchaseList(), new ObserverPack<CommonEntity<List<PurchaseCourseEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<PurchaseCourseEntity>> entity) {
                // The view may be detached while the request is in flight, so the result is
                // dropped then.
                if (getView() == null) {
                    return;
                }
                if (entity.isSuccess()) {
                    getView().setPurchaseData(entity.getData());
                } else {
                    XToastUtil.showToast(entity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) {
                    return;
                }
                XToastUtil.showToast(e.getMessage());
            }
        }, DialogUtils.getWait(mContext));
    }

}
