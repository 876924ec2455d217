/*
 * Loads one page of parent notices from the server and hands its items to ParentalNoticeView, or
 * shows the failure as a toast. The view is checked before the request and in each callback, so a
 * detached screen sends nothing and ignores late replies.
 */
package com.owen.ui.parentalNotice;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;

public class ParentalNoticePresenter  extends BasePresenter<ParentalNoticeView> {

    public ParentalNoticePresenter() {

    }

    /**
     * Page index and size travel as strings; msgType may be null.
     */
    public void getMsgList(String pageIndex, String pageSize,String msgType) {
        if (getView() == null)
            return;
        BaseApi.request(BaseApi.createApiJava(Api.class).msgList(
                pageIndex,pageSize,msgType), new ObserverPack<CommonEntity<PageEntity<ParentalNoticeEntity>>>() {
            @Override
            public void onNext(CommonEntity<PageEntity<ParentalNoticeEntity>> entity) {
                super.onNext(entity);
                if(getView()==null)
                    return;
                if(entity.isSuccess()){
                    // The reply wraps a PageEntity, and only its inner item list, possibly null,
                    // reaches the view.
                    getView().getData(entity.getData().getData());
                }else {
                    XToastUtil.showToast(entity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(getView()==null)
                    return;
                XToastUtil.showToast(e.getMessage());
            }
        });

    }
}
