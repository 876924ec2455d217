/*
 * Sends the learning progress of a dubbing resource to the server and records locally that an
 * upload succeeded.
 */
package com.owen.ui.dubbingDetails;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;

import java.math.BigDecimal;

public class DubbingDetailsPresenter extends BasePresenter<DubbingDetailsView> {

    public void learningResourceRate(String id, double rate) {
        if (getView() == null) return;
        // The rate is truncated to an integer percent string, for example 1.0 gives "100" and
        // 0.456 gives "45"; on success the "up_rate" preference becomes true.
        BaseApi.request(BaseApi.createApi(Api.class).learningResourceRate(id, BigDecimal.valueOf(rate).movePointRight(2).intValue() + ""), new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity commonEntity) {
                if (commonEntity.isSuccess()) {
                    XPreferenceUtil.getInstance().setBoolean("up_rate", true);
                }
            }
        });

    }
}
