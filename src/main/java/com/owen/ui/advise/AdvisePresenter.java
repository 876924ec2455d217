/*
 * Sends feedback and fetches the service phone numbers through Api, reporting results to
 * AdviseView by toast or callback. Each method checks getView() before sending and again inside
 * every callback, since the response can arrive after the view is gone.
 */
package com.owen.ui.advise;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.AboutEntity;

public class AdvisePresenter extends BasePresenter<AdviseView> {

    public void suggest(String msg, String photo){
        if(getView() != null) {
            // The photo argument is null when no image was picked.
            BaseApi.request(BaseApi.createApi(Api.class).suggest(msg, photo), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {
                    if (getView() != null) {
                        XToastUtil.showToast(entity.getMessage());
                        if (entity.isSuccess()) {
                            // Only a successful submission closes the screen; a failure shows the
                            // server message and keeps the typed text.
                            mContext.finish();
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

    public void getServiceTel(){
        if(getView() != null) {
            BaseApi.request(BaseApi.createApiJava(Api.class).findByType("3"), new ObserverPack<CommonEntity<AboutEntity>>() {
                @Override
                public void onNext(CommonEntity<AboutEntity> entity) {
                    if (getView() != null) {
                        if (entity.isSuccess() && entity.getData().getContent() != null) {
                            String str = entity.getData().getContent();
                            // The content holds one number per line; content made only of
                            // newlines, such as "\n", splits to an empty array because trailing
                            // empty strings are dropped, which leads to the failure toast below.
                            String[] tel = str.split("\n");

                            if (tel != null && tel.length > 0) {
                                getView().setServiceTel(tel);
                            } else {
                                XToastUtil.showToast("获取客服电话失败");
                            }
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
            }, DialogUtils.getWait(mContext));
        }
    }

}
