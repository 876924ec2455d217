/*
 * Validates the phone, code and password locally and only then calls the reset or send-code
 * endpoints, passing success to ChangePasswordView and failures to a toast. Checks run in order
 * and stop at the first failure with its own message, so no request is made for bad input.
 */
package com.owen.ui.changePassword;

import android.text.TextUtils;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.utils.msdy.CheckUtils;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {

    public void resetPwd(String phone, String code, String pwd) {
        if (getView() != null) {
            if (TextUtils.isEmpty(phone)) {
                XToastUtil.showToast("请输入手机号");
                return;
            } else if (!CheckUtils.isPhone(phone)) {
                XToastUtil.showToast("手机号输入格式错误");
                return;
            } else if (TextUtils.isEmpty(code)) {
                XToastUtil.showToast("请输入验证码");
                return;
            } else if (TextUtils.isEmpty(pwd)) {
                XToastUtil.showToast("请输入密码");
                return;
            } else if (!pwd.matches("\\w{6,20}")) {
                XToastUtil.showToast("密码格式错误");
                return;
            }
            // The view is checked again in each callback because it can be detached before the
            // response arrives; success hands off to updatePwd, anything else shows the server
            // message.
            BaseApi.request(BaseApi.createApi(Api.class).resetPwd(phone, code, pwd), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {
                    super.onNext(entity);
                    if (getView() != null) {
                        if (entity.isSuccess()) {
                            getView().updatePwd();
                        } else {
                            XToastUtil.showToast(entity.getMessage());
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

    /**
     * Checks only the phone; type is passed through unchanged to the request.
     */
    public void sendCode(String phone, String type) {
        if (getView() != null) {
            if (TextUtils.isEmpty(phone)) {
                XToastUtil.showToast("请输入手机号");
                return;
            } else if (!CheckUtils.isPhone(phone)) {
                XToastUtil.showToast("手机号输入格式错误");
                return;
            }
            // Unlike resetPwd, this request builds the API with XUriUtil.getBaseUrl() passed
            // explicitly.
            BaseApi.request(BaseApi.createApi(Api.class, XUriUtil.getBaseUrl()).sendCode(phone, type), new ObserverPack<CommonEntity<String>>() {
                @Override
                public void onNext(CommonEntity<String> entity) {
                    super.onNext(entity);
                    if (getView() != null) {
                        if (entity.isSuccess()) {
                            // Success starts the countdown in the view; any error leaves the
                            // button enabled for another try.
                            getView().getCode();
                        } else {
                            XToastUtil.showToast(entity.getMessage());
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
