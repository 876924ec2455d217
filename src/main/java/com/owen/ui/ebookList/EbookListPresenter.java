/*
 * Loads e-book resources for an id and date through a separate endpoint and pushes the list to the
 * view, with a loading dialog built from mContext shown during the request. Successful responses
 * go to setData, while unsuccessful responses and errors show a toast instead.
 */
package com.owen.ui.ebookList;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.EBookEntity;

import java.util.List;

class EbookListPresenter extends BasePresenter<EbookListView> {


    public void getInfo(String id,String date){

        ObserverPack<CommonEntity<List<EBookEntity>>> observerPack = new ObserverPack<CommonEntity<List<EBookEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<EBookEntity>> value) {

                // The view may already be detached when the response arrives, so every use of it
                // is guarded by this null check.
                if (getView() != null) {
                    if (value.isSuccess()) {
                        getView().setData(value.getData());
                    } else {
                        // The server's message is shown as is when the response is not marked
                        // successful.
                        XToastUtil.showToast(value.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    XToastUtil.showToast(e.getMessage());
                }
            }
        };

        BaseApi.request(BaseApi.createApi(Api.class).learningResourceResourcelistEbook(id,date), observerPack, DialogUtils.getLoad(mContext));


    }



}
