/*
 * Fetches one material list per call through Api.materialList while showing a loading dialog. It
 * hands the page's data back to the view together with the type that was requested, so a single
 * view method can fill either list.
 */
package com.owen.ui.selectMater;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntityPhp;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.MaterialEntity;

/**
 * 教材列表 的getView()必须先判断!=null
 */
public class SelectMaterPresenter extends BasePresenter<SelectMaterView> {

    /**
     * 教材列表
     */
    public void getMaterialList(String xqId, String category, final String type) {
        // The view is checked before the request and again in each callback, since it may be gone
        // by the time the response arrives.
        if (getView() == null) return;

        // The type is captured as final, so each response is routed to its own list even when both
        // requests are in flight at once.
        BaseApi.request(BaseApi.createApi(Api.class).materialList(xqId, category,type), new ObserverPack<CommonEntity<PageEntityPhp<MaterialEntity>>>() {
            @Override
            public void onNext(CommonEntity<PageEntityPhp<MaterialEntity>> entity) {
                if (getView() != null) {
                    if (entity.isSuccess()) {
                        getView().setMaterialList(entity.getData().getData(),type);
                    } else {
                        XToastUtil.showToast(entity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) return;
                XToastUtil.showToast(e.getMessage());
            }
        }, DialogUtils.getLoad(mContext));
    }
}
