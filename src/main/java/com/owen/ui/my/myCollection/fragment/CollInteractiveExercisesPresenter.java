/*
 * Requests a collection change for comma-separated source ids while a wait dialog shows. A success
 * calls deleteOk on the attached view and toasts the server message; a failure toasts the
 * exception message.
 */
package com.owen.ui.my.myCollection.fragment;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

public class CollInteractiveExercisesPresenter extends BasePresenter<CollInteractiveExercisesView> {

    public void collectionSave(String srcId,String type,String action) {
        // If the view is already detached, no request is made and no dialog appears.
        if (getView() != null) {
            BaseApi.request(BaseApi.createApi(Api.class).collectionSave(srcId,type,action), new ObserverPack<CommonEntity>()  {
                @Override
                public void onNext(CommonEntity commonEntity) {
                    // Re-checked because the response can arrive after the view is detached.
                    if (getView()!=null){
                        getView().deleteOk();
                        XToastUtil.showToast(commonEntity.getMessage());
                    }


                }

                @Override
                public void onError(Throwable e) {
                    // ObserverPack handles the error first; the toast follows only while a view is
                    // attached.
                    super.onError(e);
                    if (getView()!=null)
                        XToastUtil.showToast(e.getMessage());
                }
            }, DialogUtils.getWait(mContext));

        }
    }
}
