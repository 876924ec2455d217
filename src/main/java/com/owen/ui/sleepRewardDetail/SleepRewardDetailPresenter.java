/*
 * Saves a favourite state on the server and reports the outcome as a toast. collectionSave builds
 * the API client, sends the id, type and status, and shows a wait dialog while the request runs.
 * The server's message or the error text becomes the toast. No request is made when the view is
 * detached.
 */
package com.owen.ui.sleepRewardDetail;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

/**
 * 赏析-详情Presenter；
 */
public class SleepRewardDetailPresenter extends BasePresenter<SleepRewardDetailView> {

    /**
     * 收藏-保存
     *
     * @param collectionId 收藏内容ID
     * @param type         收藏类型
     * @param StatusVal    状态值
     */
    public void collectionSave(String collectionId, String type, String StatusVal) {
        if (getView() != null) {
            Api api = BaseApi.createApi(Api.class);
            BaseApi.request(api.collectionSave(collectionId, type, StatusVal), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity info) {
                    // The view is checked again because it can detach while the request is in
                    // flight.
                    if (getView() != null) {
                        XToastUtil.showToast(info.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Runs the base error handling before showing the exception message.
                    super.onError(e);
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            }, DialogUtils.getWait(mContext));
        }
    }
}
