/*
 * Saves a collection change through Api.collectionSave and shows either the server's reply message
 * or the error message as a toast.
 */
package com.owen.ui.sleepReward;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

public class SleepRewardPresenter extends BasePresenter<SleepRewardView> {

    public void collectionSave(String id, String type, String val) {
        if (getView() != null) {
            // Skips the request when no view is attached. DialogUtils.getWait(mContext) supplies
            // the wait dialog passed along with the request.
            BaseApi.request(BaseApi.createApi(Api.class).collectionSave(id, type, val), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity o) {
                    // The response may arrive after the view is detached, so toasts appear only
                    // while a view is attached.
                    if (getView() != null) {
                        XToastUtil.showToast(o.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            }, DialogUtils.getWait(mContext));
        }
    }
}
