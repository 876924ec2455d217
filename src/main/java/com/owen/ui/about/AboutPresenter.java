/*
 * Fetches the about content from the server and pushes it to the attached AboutView, or toasts the
 * server's message or the error text; a wait dialog from DialogUtils is passed along with the
 * request.
 */
package com.owen.ui.about;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.AboutEntity;

public class AboutPresenter extends BasePresenter<AboutView> {

    public void getData() {
        // No request is made without a view, and the callbacks check again because the view may
        // detach while the request is pending.
        if (getView() != null) {
            BaseApi.request(BaseApi.createApiJava(Api.class).findByType("1"), new ObserverPack<CommonEntity<AboutEntity>>() {
                @Override
                public void onNext(CommonEntity<AboutEntity> value) {
                    if (getView() != null) {
                        // Only a successful response reaches setData; a failed one shows the
                        // server's message instead.
                        if (value.isSuccess()) {
                            getView().setData(value.getData());
                        } else {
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
            }, DialogUtils.getWait(mContext));
        }
    }
}
