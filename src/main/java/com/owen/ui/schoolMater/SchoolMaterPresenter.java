/*
 * Loads the study items for a screen and returns them to the attached view. A type of "1" is sent
 * as "home" and any other value, null included, as "school", together with the user's xqId and the
 * date. A loading dialog from DialogUtils accompanies the request.
 */
package com.owen.ui.schoolMater;

import android.text.TextUtils;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.StudentModel;
import com.owen.utils.UserInfoUtils;

import java.util.List;

public class SchoolMaterPresenter extends BasePresenter<SchoolMaterView> {

    public void getData(String id,String type,String date) {
        // With no view there is nothing to show results in, so no request is made.
        if (getView() == null) {
            return;
        }
        String xqId = UserInfoUtils.getUserInfo().getXqId();
        BaseApi.request(BaseApi.createApiJava(Api.class).studyByType(id, TextUtils.equals("1",type) ? "home": "school", xqId,date), new ObserverPack<CommonEntity<List<StudentModel>>>() {
            @Override
            public void onNext(CommonEntity<List<StudentModel>> data) {
                super.onNext(data);
                // The view can detach while the request runs, so it is checked again before
                // delivery.
                if (getView() != null) {
                    getView().setData(data.getData());

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, DialogUtils.getLoad(mContext));
    }
}
