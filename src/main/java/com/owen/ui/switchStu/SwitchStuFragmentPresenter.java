/*
 * Sends a child's new head image URL to the headimg API while a wait dialog is shown. It reports
 * acceptance to the view through changeHeadSuccess; a rejected response or an error is toasted.
 */
package com.owen.ui.switchStu;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;

public class SwitchStuFragmentPresenter extends XBasePresenter<SwitchStuFragmentView> {

    /**
     * 提交 修改
     */
    public void changeHead(String student_id,String head_url) {
        // No request is made for a detached view.
        if (getView() == null) {
            return;
        }
        BaseApi.request(BaseApi.createApi(Api.class).headimg(student_id,head_url),
                new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        if (getView() != null) {
                            // Success needs both isSuccess and code 200; a success flag with any
                            // other code toasts the message instead.
                            if (entity.isSuccess() && entity.getCode() == 200) {
                                getView().changeHeadSuccess();
                            } else {
                                XToastUtil.showToast(entity.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is only toasted, so headUrl stays set in the fragment but the
                        // image is not reloaded.
                        if (getView() != null) {
                            XToastUtil.showToast(e.getMessage());
                        }
                    }
                }, DialogUtils.getWait(mContext));
    }

}
