/*
 * Sends favourite changes to the server through the Api collectionSave call. The result is shown
 * as a toast: the server's message on success, the exception text on failure.
 */
package com.owen.ui.sleepRewardVideoDetail;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

public class SleepRewardVideoDetailPresenter extends BasePresenter<SleepRewardVideoDetailView> {


    /**
     * The three strings go to the API unchanged, with a wait dialog from DialogUtils. Nothing is
     * sent when no view is attached. Each callback checks the view again, because the screen may
     * detach while the request runs.
     */
    public void collectionSave(String id, String type, String val) {
        if (getView() != null) {
            BaseApi.request(BaseApi.createApi(Api.class).collectionSave(id, type, val),
                    new ObserverPack<CommonEntity>(){

                        @Override
                        public void onNext(CommonEntity entity) {
                            if(getView()!=null){
                                XToastUtil.showToast(entity.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base handler runs first, then the exception message is shown.
                            super.onError(e);
                            if(getView()!=null){
                                XToastUtil.showToast(e.getMessage());
                            }
                        }
                    },
                    DialogUtils.getWait(mContext));
        }
    }
}
