/*
 * Loads exercise data over HTTP and hands it to an ExercisesDetailsView. The data can be a typed
 * list of ExercisesBookEntity items, a list of raw maps from the createApiJava endpoints, the
 * details of one exercise set, or a saved record; the class also reports study progress. Every
 * request goes through BaseApi.request with an ObserverPack callback. Each callback checks
 * getView() again, because the response can arrive after the view has detached. A server failure
 * (isSuccess false) and a transport error both end in a toast of the message.
 */
package com.owen.ui.exercisesDetails;

import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.model.PageEntityJava;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.HashMapUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.event.AppMyEventType;
import com.owen.model.ExercisesBookDetailsEntity;
import com.owen.model.ExercisesBookEntity;
import com.owen.utils.UserInfoUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ExercisesDetailsPresenter extends BasePresenter<ExercisesDetailsView> {

    /**
     * Requests page "1" with a page size of "1000", so up to 1000 items come back in one call and
     * no further paging happens. No request is sent when no view is attached.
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
                            // Passes the list inside the page wrapper. A successful response whose
                            // data wrapper is null leaves the view untouched.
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

    /**
     * This method sends the request without first checking getView(); only its callbacks check it.
     */
    public void getDataListJava(String materialId, String mode, String date) {
        String xqId = UserInfoUtils.getUserInfo().getXqId();
        // A mode of "1" maps to "home", and any other value, null included, maps to
        // "school"; for example, "2" sends "school". The category is fixed to "exercise", and the
        // request asks for page 1 with size 1000.
        BaseApi.request(BaseApi.createApiJava(Api.class).studyList(materialId, "1".equals(mode) ? "home" : "school", null, xqId,
                "exercise", String.valueOf(1), "1000", date), new ObserverPack<CommonEntity<PageEntityJava<HashMap<String, Object>>>>() {
            @Override
            public void onNext(CommonEntity<PageEntityJava<HashMap<String, Object>>> commonEntity) {
                if (getView() == null) {
                    return;
                }
                if (commonEntity.isSuccess()) {
                    if (commonEntity.getData() != null) {
                        getView().setDataListJava(commonEntity.getData().getData());
                    }
                } else {
                    XToastUtil.showToast(commonEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Runs the default ObserverPack error handling before the view check, which the
                // other error callbacks in this class do not call.
                super.onError(e);
                if (getView() == null) {
                    return;
                }
                XToastUtil.showToast(e.getMessage());
            }
        }, DialogUtils.getLoad(mContext));
    }

    public void getInfo(HashMap<String, Object> map) {
        if (getView() != null) {
            String id = HashMapUtils.getString(map, "id");
            // The id comes from the map's "id" entry and is sent with the current user's id. No
            // loading dialog is passed here, unlike getDataList.
            BaseApi.request(BaseApi.createApiJava(Api.class).examDetail2(id, UserInfoUtils.getUserInfo().getId()), new ObserverPack<CommonEntity<ExercisesBookDetailsEntity>>() {
                @Override
                public void onNext(CommonEntity<ExercisesBookDetailsEntity> commonEntity) {
                    if (getView() != null) {
                        if (commonEntity.isSuccess()) {
                            getView().setInfo(commonEntity.getData());
                        } else {
                            XToastUtil.showToast(commonEntity.getMessage());
                        }
                    }
                    // Posted whether or not the view is still attached and whether or not the call
                    // succeeded, so any subscriber to event type CALL_FINISH_RES hears about every
                    // completed request.
                    EventBus.getDefault().post(new MyEventEntity(AppMyEventType.CALL_FINISH_RES));
                }

                @Override
                public void onError(Throwable e) {
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                    // Posts the same event as onNext, so subscribers are also notified on the
                    // failure path.
                    EventBus.getDefault().post(new MyEventEntity(AppMyEventType.CALL_FINISH_RES));
                }
            });
        }
    }

    /**
     * 学习进度
     */
    public void learningResourceRate(String record_id, double rate) {
        if (getView() != null) {
            // rate is a fraction from 0 to 1, scaled to a whole percent and truncated; for
            // example, 0.25 gives "25" and 1.0 gives "100".
            BaseApi.request(BaseApi.createApi(Api.class).learningResourceRate(record_id, BigDecimal.valueOf(rate).movePointRight(2).intValue() + ""), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity commonEntity) {
                    // Only a successful response sets the preference flag, so an error leaves it
                    // unchanged.
                    if (commonEntity.isSuccess()) {
                        XPreferenceUtil.getInstance().setBoolean("up_rate", true);
                    }
                }
            });
        }
    }

    public void getRecordDetail(String record_id) {
        if (getView() != null) {
            // Fetches a saved record and sends it down the same setInfo path as getInfo, so the
            // view handles both the same way.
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
