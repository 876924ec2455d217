/*
 * Fetches a message's detail by id through Api.msgDetail, using BaseApi.request. On success it
 * hands the data to the view. When the server reports failure it toasts the server's message, and
 * on a transport error it toasts the exception message.
 */
package com.owen.ui.messageDetails;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.MessageDetailModel;

public class MessageDetailsPresenter extends BasePresenter<MessageDetailsView> {

    public void getDetail(String id) {
        // No request is sent when no view is attached.
        if (getView() != null) {
            BaseApi.request(BaseApi.createApiJava(Api.class)
                    .msgDetail(id), new ObserverPack<CommonEntity<MessageDetailModel>>() {
                @Override
                public void onNext(CommonEntity<MessageDetailModel> ownerInfoEntityCommonEntity) {
                    super.onNext(ownerInfoEntityCommonEntity);
                    // Checked again because the view may detach before the response arrives.
                    if (getView() != null) {

                        if (ownerInfoEntityCommonEntity.isSuccess()) {
                            // getData may be null here; the view's getDetail ignores a null model.
                            getView().getDetail(ownerInfoEntityCommonEntity.getData());
                        } else {
                            XToastUtil.showToast(ownerInfoEntityCommonEntity.getMessage());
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

}
