/*
 * Sends a collection-save request for the dubbing list and reports the outcome to its view.
 */
package com.owen.ui.my.myCollection.fragment;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

public class CollSuperDubbingPresenter extends BasePresenter<CollSuperDubbingView>{
    public void collectionSave(String id,String type,String status){
        // Without an attached view no request is sent; the wait dialog shown during the request is
        // built from mContext.
        if (getView() != null) {
            BaseApi.request(BaseApi.createApi(Api.class).collectionSave(id, type, status),
                    new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(CommonEntity model) {
                            // Checked again because the response arrives later, after the view may
                            // have detached.
                            if (getView() != null) {
                                getView().deleteOk();
                                XToastUtil.showToast(model.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Keeps ObserverPack's own error handling, then shows the error
                            // message as a toast if the view is still attached.
                            super.onError(e);
                            if (getView() != null) {
                                XToastUtil.showToast(e.getMessage());
                            }
                        }
                    }, DialogUtils.getWait(mContext));
        }
    }

}
