/*
 * Sends the child form to the server through the editUserInfo API and reports back to
 * AddChildrenView: editInfoOk on success, otherwise a toast of the server's message or the error
 * text.
 */
package com.owen.ui.addChildren;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.base.BasePresenter;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;

public class AddChildrenPresenter extends BasePresenter<AddChildrenView> {
    //编辑个人信息
    public void editUserInfo(String id, String phone, String name, String enName, String birthDay, String sex) {
        if (getView() != null) {
            // The API takes "android" first and then id, phone, sex, birthDay, name and enName,
            // an order that differs from this method's parameters, so changing either side must
            // keep them aligned; a load dialog goes along with the request.
            BaseApi.request(BaseApi.createApiJava(Api.class).editUserInfo("android", id, phone, sex, birthDay, name, enName), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity value) {
                    super.onNext(value);
                    // Checked again because the view may detach before the response arrives.
                    if (getView() != null) {
                        if (value.isSuccess()) {
                            getView().editInfoOk();
                        } else {
                            XToastUtil.showToast(value.getMessage());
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
            }, DialogUtils.getLoad(mContext));
        }
    }
}
