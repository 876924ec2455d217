/*
 * Fetches the collection categories for one content type and hands them to the view. The activity
 * calls getCollectionList with a type string. On a successful response the list goes to
 * setMaterialData; otherwise the server message or error text is shown as a toast.
 */
package com.owen.ui.my.myCollection;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntityTwo;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.MaterialListEntity;

public class MyCollectionPresenter extends BasePresenter<MyCollectionView> {

    /**
     * 获取收藏资源列表
     * @param type :电子书：ebook、 外教互动课：video、超级配音秀：dubbing、口语练习场：evaluation、
     *             互动练习本：exercises、睡前故事：story
     */
    public void getCollectionList(String type, int pag_size, int page){
        // No request is sent when no view is attached.
        if(getView() == null) return;
        BaseApi.request(BaseApi.createApi(Api.class).collectionList(type,pag_size,page), new ObserverPack<CommonEntity<PageEntityTwo<MaterialListEntity>>>() {
            @Override
            public void onNext(CommonEntity<PageEntityTwo<MaterialListEntity>> entity) {
                // The view is checked again because it may have detached while the request was
                // running. Data is delivered only when isSuccess is true, data is non-null and the
                // code is 200.
                if(getView() != null){
                    if(entity.isSuccess() && entity.getData() != null && entity.getCode() == 200){
                        getView().setMaterialData(entity.getData().getData());
                    }else{
                        XToastUtil.showToast(entity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(getView() != null){
                    XToastUtil.showToast(e.getMessage());
                }
            }
        });
    }

}
