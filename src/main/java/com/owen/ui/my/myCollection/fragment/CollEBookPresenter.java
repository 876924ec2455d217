/*
 * Sends a collection change for a comma-separated list of source ids. On success it tells the
 * attached view through deleteOk and shows the server's message; on failure it shows the error as
 * a toast.
 */
package com.owen.ui.my.myCollection.fragment;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

public class CollEBookPresenter extends BasePresenter<CollEBookView> {

    public void collectionSave(String srcId,String type,String action) {
        // With no view attached, nothing happens: neither the request nor the wait dialog is
        // started.
        if (getView() != null) {
            BaseApi.request(BaseApi.createApi(Api.class).collectionSave(srcId,type,action), new ObserverPack<CommonEntity>()  {
                @Override
                public void onNext(CommonEntity commonEntity) {
                    // The view is checked again because the response may arrive after the view has
                    // been detached.
                    if (getView()!=null){
                        getView().deleteOk();
                        XToastUtil.showToast(commonEntity.getMessage());
                    }


                }

                @Override
                public void onError(Throwable e) {
                    // ObserverPack's own error handling runs first; the exception message is then
                    // toasted only if a view is still attached.
                    super.onError(e);
                    if (getView()!=null)
                        XToastUtil.showToast(e.getMessage());
                }
            }, DialogUtils.getWait(mContext));

        }
    }
}
