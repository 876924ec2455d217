/*
 * Posts a collection change for comma-separated source ids with a wait dialog shown. A success
 * notifies the attached view through deleteOk and toasts the server message; a failure toasts the
 * error.
 */
package com.owen.ui.my.myCollection.fragment;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

public class CollForeignCoursePresenter extends BasePresenter<CollForeignCourseView> {

    public void collectionSave(String srcId,String type,String action) {
        // Without an attached view, the call returns at once and no request or dialog starts.
        if (getView() != null) {
            BaseApi.request(BaseApi.createApi(Api.class).collectionSave(srcId,type,action), new ObserverPack<CommonEntity>()  {
                @Override
                public void onNext(CommonEntity commonEntity) {
                    // Checked again since the reply can come after the view has gone.
                    if (getView()!=null){
                        getView().deleteOk();
                        XToastUtil.showToast(commonEntity.getMessage());
                    }


                }

                @Override
                public void onError(Throwable e) {
                    // Base error handling in ObserverPack runs before the toast.
                    super.onError(e);
                    if (getView()!=null)
                        XToastUtil.showToast(e.getMessage());
                }
            }, DialogUtils.getWait(mContext));

        }
    }
}
