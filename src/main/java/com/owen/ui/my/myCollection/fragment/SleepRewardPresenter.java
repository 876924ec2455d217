/*
 * Sends the collection-save request for the story list and tells its view when it succeeds.
 */
package com.owen.ui.my.myCollection.fragment;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

public class SleepRewardPresenter extends BasePresenter<SleepRewardView>{
    public void collectionSave(String id,String type,String status){
        // Skipped entirely when no view is attached; otherwise a wait dialog built from mContext
        // accompanies the request.
        if (getView() != null) {
            BaseApi.request(BaseApi.createApi(Api.class).collectionSave(id, type, status),
                    new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(CommonEntity model) {
                            // Rechecked because the reply is asynchronous; on success the view
                            // reloads before the server message is shown.
                            if (getView() != null) {
                                getView().deleteOk();
                                XToastUtil.showToast(model.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base ObserverPack handling runs first, then the error text is
                            // shown as a toast while a view is still attached.
                            super.onError(e);
                            if (getView() != null) {
                                XToastUtil.showToast(e.getMessage());
                            }
                        }
                    }, DialogUtils.getWait(mContext));
        }
    }
}
