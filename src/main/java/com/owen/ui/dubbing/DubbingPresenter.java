/*
 * Sends two requests for the dubbing screen: getInfo loads a dubbing list under a loading dialog
 * and pushes it into the view, and collectionSave posts a collection change under a wait dialog.
 * Server messages and errors become toasts, and every callback checks getView() first so nothing
 * reaches a view that has been detached.
 */
package com.owen.ui.dubbing;

import androidx.annotation.NonNull;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.DubbingEntity;

import java.util.List;

public class DubbingPresenter extends BasePresenter<DubbingView> {

    public void getInfo(String ids, String id) {
        BaseApi.request(BaseApi.createApi(Api.class).learningResourceResourcelistDubbing(ids, id), new ObserverPack<CommonEntity<List<DubbingEntity>>>() {
            @Override
            public void onNext(@NonNull CommonEntity<List<DubbingEntity>> listCommonEntity) {
                // On success the list goes to DubbingView.setData; a response that is not
                // successful shows its server message instead.
                if (getView() != null) {
                    if (listCommonEntity.isSuccess())
                        getView().setData(listCommonEntity.getData());
                    else XToastUtil.showToast(listCommonEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    XToastUtil.showToast(e.getMessage());
                }
            }
        }, DialogUtils.getLoad(mContext));
    }

    public void collectionSave(String id, String type, String operation) {
        // When no view is attached at call time, the request is never sent.
        if (getView() != null) {
            BaseApi.request(BaseApi.createApi(Api.class).collectionSave(id, type, operation),
                    new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(@NonNull CommonEntity commonEntity) {
                            if (getView() != null) {
                                // The server message is shown whether or not the response reports
                                // success.
                                XToastUtil.showToast(commonEntity.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (getView() != null) {
                                XToastUtil.showToast(e.getMessage());
                            }
                        }
                    },
                    DialogUtils.getWait(mContext));
        }
    }
}
