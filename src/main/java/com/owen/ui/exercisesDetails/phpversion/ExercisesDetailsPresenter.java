/*
 * Fetches data for the exercise-set screen in this package and passes it to its
 * ExercisesDetailsView. Exercise lists and set details come from two API builders, createApi and
 * createApiJava. Each response is checked for success before it reaches the view, and failures are
 * shown as a toast. Callbacks check getView() again because the screen may be gone by the time a
 * response arrives.
 */
package com.owen.ui.exercisesDetails.phpversion;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.ExercisesBookDetailsEntity;
import com.owen.model.ExercisesBookEntity;
import com.owen.utils.UserInfoUtils;

import java.math.BigDecimal;

public class ExercisesDetailsPresenter extends BasePresenter<ExercisesDetailsView> {

    /**
     * Asks for page "1" with size "1000", so the whole list arrives in one response. Nothing is
     * sent when no view is attached.
     */
    public void getDataList(String course_id) {
        if (getView() != null) {
            BaseApi.request(BaseApi.createApi(Api.class).examList(course_id, "1", "1000"), new ObserverPack<CommonEntity<PageEntity<ExercisesBookEntity>>>() {
                @Override
                public void onNext(CommonEntity<PageEntity<ExercisesBookEntity>> commonEntity) {
                    if (getView() == null) {
                        return;
                    }
                    if (commonEntity.isSuccess()) {
                        if (commonEntity.getData() != null) {
                            // A successful response with null data leaves the view unchanged.
                            getView().setDataList(commonEntity.getData().getData());
                        }
                    } else {
                        XToastUtil.showToast(commonEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (getView() == null) {
                        return;
                    }
                    XToastUtil.showToast(e.getMessage());
                }
            }, DialogUtils.getLoad(mContext));
        }
    }

    public void getInfo(ExercisesBookEntity exercisesBookEntity) {
        if (getView() != null) {
            // Only the entity's id and the current user's id are sent. A successful result goes to
            // setInfo, which decides where the question run resumes.
            BaseApi.request(BaseApi.createApiJava(Api.class).examDetail2(exercisesBookEntity.getId(), UserInfoUtils.getUserInfo().getId()), new ObserverPack<CommonEntity<ExercisesBookDetailsEntity>>() {
                @Override
                public void onNext(CommonEntity<ExercisesBookDetailsEntity> commonEntity) {
                    if (getView() == null) {
                        return;
                    }

                    if (commonEntity.isSuccess()) {
                        getView().setInfo(commonEntity.getData());
                    } else {
                        XToastUtil.showToast(commonEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (getView() == null) {
                        return;
                    }
                    XToastUtil.showToast(e.getMessage());
                }
            }, DialogUtils.getLoad(mContext));
        }
    }

    /**
     * 学习进度
     */
    public void learningResourceRate(String record_id, double rate) {
        if (getView() != null) {
            // rate is expected between 0 and 1 and becomes a truncated whole percent; for example,
            // 0.4 gives "40".
            BaseApi.request(BaseApi.createApi(Api.class).learningResourceRate(record_id, BigDecimal.valueOf(rate).movePointRight(2).intValue() + ""), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity commonEntity) {
                    // Only a successful response sets the flag. The request passes no loading
                    // dialog, and errors are left to the default ObserverPack handling.
                    if (commonEntity.isSuccess()) {
                        XPreferenceUtil.getInstance().setBoolean("up_rate", true);
                    }
                }
            });
        }
    }

    public void getRecordDetail(String record_id) {
        if (getView() != null) {
            // Loads a saved record by id; the result follows the same setInfo path as getInfo.
            BaseApi.request(BaseApi.createApiJava(Api.class).getRecordDetail(record_id), new ObserverPack<CommonEntity<ExercisesBookDetailsEntity>>() {
                @Override
                public void onNext(CommonEntity<ExercisesBookDetailsEntity> commonEntity) {
                    if (getView() == null) {
                        return;
                    }
                    if (commonEntity.isSuccess()) {
                        getView().setInfo(commonEntity.getData());
                    } else {
                        XToastUtil.showToast(commonEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (getView() == null) {
                        return;
                    }
                    XToastUtil.showToast(e.getMessage());
                }
            }, DialogUtils.getLoad(mContext));
        }
    }
}
