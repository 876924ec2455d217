/*
 * Drives the parent settings screen: each method either opens a dialog or sends one request
 * through BaseApi and reports back through ParentSettingView. Request methods check getView()
 * before sending and again inside the callback, because the reply may arrive after the screen is
 * detached; a null view makes the call or callback do nothing. setSetting updates the view before
 * the network call, while the others touch the view only after a reply and show the server's
 * message as a toast on failure.
 */
package com.owen.ui.parentSetting;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.dialog.UnAccountDialog;
import com.owen.model.AgreeBean;

public class ParentSettingPresenter extends BasePresenter<ParentSettingView> {


    /**
     * Applies the setting to the view at once and reverts it if the request fails.
     */
    public void setSetting(final String key, String data) {
        // With no attached view nothing is sent and no early update is made.
        if (getView() == null)
            return;

        // Only "background" and "nlywifi" get view feedback; any other key is still sent, but the
        // view is never told how it ended.
        if (key.equals("background")) {
            getView().setBgSuccess(data);
        } else if (key.equals("nlywifi")) {
            getView().setWifiSuccess();
        }

        BaseApi.request(BaseApi.createApi(Api.class).appSetting(key, data), new
                ObserverPack<CommonEntity>() {
                    // Success needs no action because the view already shows the new value.
                    @Override
                    public void onNext(CommonEntity entity) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The captured key picks the rollback, e.g. a failed "background" request
                        // calls setBgErrors and then toasts the error message.
                        if (getView() == null)
                            return;

                        if (key.equals("background")) {
                            getView().setBgErrors();
                        } else if (key.equals("nlywifi")) {
                            getView().setWifiErrorss();
                        }

                        XToastUtil.showToast(e.getMessage());
                    }
                });
    }

    public void saveTime(String id, String data, Runnable then) {
        if (getView() == null)
            return;
        // The view is never updated here; the only effect is clearing the stored "saveTimeId"
        // preference on success, so a failed save leaves it in place. then runs after the reply,
        // success or not.
        BaseApi.request(BaseApi.createApiJava(Api.class).saveTime(id, data), new
                ObserverPack<CommonEntity<String>>() {
                    @Override
                    public void onNext(CommonEntity<String> entity) {
                        super.onNext(entity);
                        if (entity.isSuccess()) {
                            X.prefer().setString("saveTimeId", "");
                        }
                        then.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        then.run();
                    }
                });
    }

    /**
     * Opens the dialog on mContext directly, with no view check and no request.
     */
    public void unAccount() {
        new UnAccountDialog(mContext).show();
    }

    public void agreementWeb(final String code) {
        if (getView() == null)
            return;
        BaseApi.request(BaseApi.createApiJava(Api.class).agreementWeb(code), new
                ObserverPack<CommonEntity<AgreeBean>>() {
                    @Override
                    public void onNext(CommonEntity<AgreeBean> entity) {
                        super.onNext(entity);
                        if (getView() == null)
                            return;
                        if (entity.isSuccess()) {
                            // The requested code is passed back so the view knows which agreement
                            // the content belongs to.
                            getView().setWebData(code, entity.getData().getContent());
                        }
                    }
                });
    }

    public void getType() {
        if (getView() == null)
            return;
        BaseApi.request(BaseApi.createApiJava(Api.class).getType(), new
                ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        super.onNext(entity);
                        if (getView() == null)
                            return;
                        if (entity.isSuccess()) {
                            // The payload's toString result becomes the url argument of the view's
                            // getType.
                            getView().getType("" + entity.getData().toString());
                        } else {
                            XToastUtil.showToast(entity.getMsg());
                        }
                    }
                });
    }

    public void deleteAccount() {
        if (getView() == null)
            return;

        BaseApi.request(BaseApi.createApiJava(Api.class).deleteAccount(), new
                ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        super.onNext(entity);
                        if (getView() == null)
                            return;
                        if (entity.isSuccess()) {
                            getView().deleteSuc();
                        } else {
                            XToastUtil.showToast(entity.getMsg());
                        }
                    }
                });
    }
}
