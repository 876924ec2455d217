/*
 * Loads the lesson details for the view's chosen date and hands them back to the view. getDetail
 * asks the view for its date and sends detailListJava. A successful result passes its list to the
 * view's getDetail. A failure result or a request error is shown as a toast with its message.
 */
package com.owen.ui.curriculumDetail;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.CurriculumDetailModel;

import java.util.List;

public class CurriculumDetailPresenter extends BasePresenter<CurriculumDetailView> {

    public void getDetail() {
        // No request is sent while no view is attached.
        if (getView() != null) {
            BaseApi.request(BaseApi.createApiJava(Api.class).detailListJava(getView().getDate()), new ObserverPack<CommonEntity<List<CurriculumDetailModel>>>() {
                @Override
                public void onNext(CommonEntity<List<CurriculumDetailModel>> listCommonEntity) {
                    super.onNext(listCommonEntity);
                    // Checked again because the response may arrive after the view has detached.
                    if (getView() != null){
                        if (listCommonEntity.isSuccess()){
                            getView().getDetail(listCommonEntity.getData());
                        }else {
                            XToastUtil.showToast(listCommonEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView() != null){
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            });
        }
    }
}
