/*
 * Sends the daily sign-in and loads the month's sign-in list for SignInView. userSign starts
 * saveAttendance, whose success callback tells the view to show the result and then calls
 * userSignList. userSignList hands the list to setSignList, or shows the server's message if the
 * response is not a success. Request errors are shown as toasts while a view is attached.
 */
package com.owen.ui.signIn;

import android.text.TextUtils;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.SignListEntity;

import java.util.List;

public class SignInPresenter extends BasePresenter<SignInView> {

    /**
     * Returns at once when no view is attached, so no request is made.
     */
    public void userSign(String giftMark, String conGolds) {
        if (getView() == null) {
            return;
        }
        //用户每日签到
        saveAttendance();
    }

    private void saveAttendance() {
        // On success, setUserSign runs first and reads the old day count; only then is the reload
        // started that will overwrite the count.
        BaseApi.request(BaseApi.createApiJava(Api.class).saveAttendance(), new ObserverPack<CommonEntity<String>>() {
            @Override
            public void onNext(CommonEntity<String> stringCommonEntity) {
                if (getView() != null) {
                    if (stringCommonEntity.isSuccess()) {
                        getView().setUserSign();
                    } else {
                        XToastUtil.showToast(stringCommonEntity.getMessage());
                    }
                }
                userSignList();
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

    private void coinRecod(String conGolds) {
        if (TextUtils.isEmpty(conGolds) || TextUtils.equals(conGolds, "0")) {
            return;
        }
        if (Integer.parseInt(conGolds) <= 0) {
            return;
        }
        BaseApi.requestThird(BaseApi.createApi(Api.class).coinRecod("签到", conGolds, "1"), new ObserverPack<>());
    }

    public void userSignList() {
        if (getView() == null) {
            return;
        }
        //获取签到列表
        BaseApi.request(BaseApi.createApiJava(Api.class).signs(null), new ObserverPack<CommonEntity<List<SignListEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<SignListEntity>> commonEntity) {
                super.onNext(commonEntity);
                // The view is checked again because the response can arrive after the view has
                // gone.
                if (getView() != null) {
                    if (commonEntity.isSuccess()) {
                        getView().setSignList(commonEntity.getData());
                    } else {
                        XToastUtil.showToast(commonEntity.getMessage());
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
