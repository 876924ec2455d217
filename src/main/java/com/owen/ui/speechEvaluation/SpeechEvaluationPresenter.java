/*
 * Sends the speech exercise's study records to the server. saveStudyResources opens a record and
 * keeps the returned id in studyId, endStudyResources closes it with scores and progress using
 * that id, and learningResourceRate reports the completion percentage. Each call does nothing when
 * no view is attached. Both record calls send isHome "1" with the stored progress_add_time value
 * when that preference is set.
 */
package com.owen.ui.speechEvaluation;

import android.text.TextUtils;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;

import java.math.BigDecimal;

public class SpeechEvaluationPresenter extends BasePresenter<SpeechEvaluationView> {
    public void learningResourceRate( String recordId, double rate) {
        if (getView() != null) {
            Api api = BaseApi.createApi(Api.class);
            // The scaled rate is cast to int, so 0.667 is sent as "66", truncated rather than
            // rounded. Success sets the up_rate preference to true.
            BaseApi.request(api.learningResourceRate(recordId, BigDecimal.valueOf(rate).movePointRight(2).intValue()+""), new ObserverPack<CommonEntity>(){
                @Override
                public void onNext(CommonEntity entity) {
                    if (entity.isSuccess()) {
                        XPreferenceUtil.getInstance().setBoolean("up_rate",true);
                    }

                }
            });
        }
    }

    public void saveStudyResources(String id, int i, String progress) {
        if (getView() != null) {
            Api api = BaseApi.createApiJava(Api.class);


            String dateByWeek = XPreferenceUtil.getInstance().getString("progress_add_time", "");

            String isHome = "";
            // An empty preference leaves isHome as an empty string.
            if (!TextUtils.isEmpty(dateByWeek)) {
                isHome = "1";

            }

            // The item count is sent times 100, so 5 items become "500". The response data becomes
            // studyId for endStudyResources.
            BaseApi.request(api.saveStudyResourcesdzs(isHome,dateByWeek,id, "evaluation", "0", i * 100 + "",progress), new ObserverPack<CommonEntity<String>>() {
                @Override
                public void onNext(CommonEntity<String> entity) {
                    studyId = entity.getData().toString();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Null until saveStudyResources succeeds; endStudyResources sends whatever is stored here.
     */
    private String studyId;
    public void endStudyResources(String id, String xuanxiang, String string, int size, long progress) {
        if (getView() != null) {
            Api api = BaseApi.createApiJava(Api.class);


            String dateByWeek = XPreferenceUtil.getInstance().getString("progress_add_time", "");

            String isHome = "";
            if (!TextUtils.isEmpty(dateByWeek)) {
                isHome = "1";

            }


            // Passes the total score twice, with status "2" instead of the start call's "0", and
            // the item count times 100 as in the start call.
            BaseApi.request(api.endStudyResourcesky(isHome,dateByWeek,id, studyId, "evaluation", "2", xuanxiang, string, xuanxiang, size * 100 + "",progress+""), new ObserverPack<CommonEntity<String>>() {
                @Override
                public void onNext(CommonEntity<String> entity) {
                    // Overwrites studyId with the id returned for this request.
                    studyId = entity.getData().toString();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }
}
