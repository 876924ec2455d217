/*
 * Sends the e-book screen's actions to the server through BaseApi: toggling collection, fetching
 * details, uploading the reading rate, and saving study progress at open and close. Each request
 * is made only while a view is attached, and callbacks check the view again before showing a
 * toast. saveStudyResources and endsaveStudyResources share id1: the first stores the id the
 * server returns, the second passes it with the final page, so id1 is still null there if no start
 * response has arrived.
 */
package com.owen.ui.ebookDetails;

import android.text.TextUtils;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;

import java.math.BigDecimal;

public class EbookDetailsPresenter  extends BasePresenter<EbookDetailsView>{

    /**
     * Record id returned by saveStudyResources; each later response overwrites it.
     */
    private String id1;

    /**
     * Shows a wait dialog during the request and toasts the server message on success or the error
     * message on failure.
     */
    public void collectionSave(String id, String isType, String isCollection) {
        if (getView() != null) {
            BaseApi.request(BaseApi.createApi(Api.class).collectionSave(id,isType,isCollection), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {
                    if (getView() != null) {
                        XToastUtil.showToast(entity.getMessage());
                    }
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            }, DialogUtils.getWait(mContext));
        }
    }

    /**
     * Uses the createApiJava client rather than createApi; the result is only shown as a toast.
     */
    public void getInfo(String id, String type) {
        if (getView() != null) {
            BaseApi.request(BaseApi.createApiJava(Api.class).studyDetail(id,type), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {
                    if (getView() != null) {
                        XToastUtil.showToast(entity.getMessage());
                    }
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            }, DialogUtils.getWait(mContext));
        }
    }

    public void learningResourceRate(String id, double progress) {
        if (getView() != null) {
            // Turns the fraction into a whole percentage by moving the decimal point two places
            // and truncating: 0.375 becomes 37.5, sent as "37".
            BaseApi.request(BaseApi.createApi(Api.class).learningResourceRate(id,BigDecimal.valueOf(progress).movePointRight(2).intValue()+""), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {
                    if (entity.isSuccess()) {
                        // Marks in the preference "up_rate" that a rate upload succeeded; a failed
                        // upload leaves it unchanged.
                        XPreferenceUtil.getInstance().setBoolean("up_rate", true);
                    }
                }
            });
        }
    }

    public void saveStudyResources(String id, String current, String total) {
        if (getView() != null) {
            // A stored "progress_add_time" value is sent as it is and also sets isHome to "1";
            // otherwise both go out empty.
            String dateByWeek = XPreferenceUtil.getInstance().getString("progress_add_time", "");
            String isHome = "";
            if (!TextUtils.isEmpty(dateByWeek)) {
                isHome = "1";
            }
            BaseApi.request(BaseApi.createApiJava(Api.class).saveStudyResourcesdzs(isHome, dateByWeek, id,  "ebook",  current, total, "0"),
                    new ObserverPack<CommonEntity<String>>() {
                @Override
                public void onNext(CommonEntity<String> entity) {
                    // Keeps the returned data for endsaveStudyResources; since this runs on each
                    // valid page-count callback, the latest response wins.
                    id1 = entity.getData().toString();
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

    public void endsaveStudyResources(String id, int page, int totle, long progress) {
        if (getView() != null) {
            String dateByWeek = XPreferenceUtil.getInstance().getString("progress_add_time", "");
            String isHome = "";
            if (!TextUtils.isEmpty(dateByWeek)) {
                isHome = "1";
            }
            // The current page is passed twice, along with the record id from the start save and
            // the rounded percentage computed in the activity.
            BaseApi.request(BaseApi.createApiJava(Api.class).saveStudyResources1(isHome, dateByWeek, id, "" + page,
                    "1", id1, "ebook", "2", "" + page, ""  + totle, "" + progress),
                    new ObserverPack<CommonEntity<String>>() {
                @Override
                public void onNext(CommonEntity entity) {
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
}
