/*
 * Loads the child list for the switch screen and performs a two-step change of the active child.
 * getStudent calls childList with a wait dialog and passes the list to setListStudent. selectChild
 * first sends the id and "android" to choice. Only if that succeeds does it call selectChild to
 * fetch the child's entity, which it then hands to selctOk. The second request is nested inside
 * the first callback, so the two steps always run in that order.
 */
package com.owen.ui.switchStu;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.StudentInfoEntity;

import java.util.List;

public class SwitchStuPresenter extends BasePresenter<SwitchStuView> {

    /**
     * 获取学生列表
     */
    public void getStudent() {
        // Nothing is requested while no view is attached.
        if (getView() == null) {
            return;
        }
        BaseApi.request(BaseApi.createApi(Api.class).childList(), new ObserverPack<CommonEntity<List<StudentInfoEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<StudentInfoEntity>> entity) {
                if (getView() != null) {
                    if (entity.isSuccess()) {
                        getView().setListStudent(entity.getData());
                    } else {
                        // A rejected response is toasted, and the pager keeps its previous pages.
                        XToastUtil.showToast(entity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        }, DialogUtils.getWait(mContext));
    }

    /**
     * 选择学生
     */
    public void selectChild(String selectId) {
        if (getView() != null) {
            // The first step is built with createApiJava, a different builder from the one used by
            // the other calls.
            BaseApi.request(BaseApi.createApiJava(Api.class).choice(selectId, "android"), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {
                    super.onNext(entity);
                    // If choice fails, its message is toasted and no second request is made;
                    // because selctOk is never called the activity's selectId is not cleared.
                    if (getView() != null && !entity.isSuccess()) {
                        XToastUtil.showToast(entity.getMessage());
                    } else if (getView() != null) {

                        // Reuses the same selectId to fetch the full entity of the newly chosen
                        // child.
                        BaseApi.request(BaseApi.createApi(Api.class).selectChild(selectId), new ObserverPack<CommonEntity<StudentInfoEntity>>() {
                            @Override
                            public void onNext(CommonEntity<StudentInfoEntity> entity) {
                                if (getView() != null) {
                                    if (entity.isSuccess()) {
                                        getView().selctOk(entity.getData());
                                    } else {
                                        XToastUtil.showToast(entity.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (getView() != null) {
                                    XToastUtil.showToast(e.getMessage());
                                }
                            }
                        });

                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A refused choice (any code but 200) arrives here, so its message is toasted.
                    super.onError(e);
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            });
        }
    }


}
