/*
 * Presenter for the growth-archive screen that posts photo comments through Api.commentPhoto while
 * a wait dialog shows. Every response toasts its message, and only a successful one calls
 * commentSuccess on the view, so the list can reload.
 */
package com.owen.ui.growthArchives;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

/**
 * 成长档案
 */

public class GrowthArchivesReportPresenter extends BasePresenter<GrowthArchivesView> {


    public void getphotosList(String photo_page_num, String photo_page_size){
        if (getView() == null)
            return;
    }

    /***
     * 评论该照片
     * @param photo_desc_id 描述ID
     * @param comment_user_id 评论人ID
     * @param comment_user_name 评论人名字
     * @param comment_co_user_id 被回复人ID 、回复时需要
     * @param comment_content 评论内容
     */
    public void comment(String photo_desc_id,String comment_user_id,String comment_user_name,String comment_content,String comment_co_user_id){
        if (getView() == null)
            return;

        // Arguments go to commentPhoto in a different order from this method's parameters: the
        // replied-to user ID comes before the content.
        BaseApi.request(BaseApi.createApi(Api.class).commentPhoto(photo_desc_id, comment_user_id,comment_user_name,comment_co_user_id,comment_content), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity value) {
                if (getView() == null)
                    return;
                XToastUtil.showToast(value.getMessage());
                if (value.isSuccess()){
                    getView().commentSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Skipping when the view has detached means no toast is shown for a screen that
                // has closed.
                if (getView() == null)
                    return;
                XToastUtil.showToast(e.getMessage());
            }
        },DialogUtils.getWait(mContext));
    }



}
