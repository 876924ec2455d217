/*
 * Requests the sign-in and coin leaderboards and forwards the rows to the fragment. The two
 * methods differ only in the Api call. Each returns at once if no view is attached and runs the
 * request through BaseApi with a wait dialog built from mContext. On success it passes the inner
 * page's list to setRankingData. On a failed reply it toasts the server message, and on an
 * exception it toasts the error message.
 */
package com.owen.ui.rankingList;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntityTwo;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.RankingEntity;

public class RankingListFragmentPresenter extends BasePresenter<RankingListView> {
    public void signPaiHangBang() {
        if (getView() == null) {
            return;
        }
        BaseApi.request(BaseApi.createApi(Api.class).signPaiHangBang(), new ObserverPack<CommonEntity<PageEntityTwo<RankingEntity>>>() {
            @Override
            public void onNext(CommonEntity<PageEntityTwo<RankingEntity>> entity) {
                // The fragment may be gone by the time the reply arrives, so the result is dropped
                // then.
                if (getView() == null) {
                    return;
                }
                if (entity.isSuccess()) {
                    if (getView() != null) {
                        // The rows sit two levels deep: the reply's data is a page object whose
                        // own data is the list.
                        getView().setRankingData(entity.getData().getData());
                    }
                } else {
                    XToastUtil.showToast(entity.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) {
                    return;
                }
                XToastUtil.showToast(e.getMessage());
            }
        }, DialogUtils.getWait(mContext));
    }

    public void coinPaiHangBang() {
        if (getView() == null) {
            return;
        }
        // Same flow as signPaiHangBang, but with the coin endpoint.
        BaseApi.request(BaseApi.createApi(Api.class).coinPaiHangBang(), new ObserverPack<CommonEntity<PageEntityTwo<RankingEntity>>>() {
            @Override
            public void onNext(CommonEntity<PageEntityTwo<RankingEntity>> entity) {
                if (getView() == null) {
                    return;
                }
                if (entity.isSuccess()) {
                    if (getView() != null) {
                        getView().setRankingData(entity.getData().getData());
                    }
                } else {
                    XToastUtil.showToast(entity.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                // An error that arrives after the view is detached is dropped without a toast.
                if (getView() == null) {
                    return;
                }
                XToastUtil.showToast(e.getMessage());
            }
        }, DialogUtils.getWait(mContext));
    }
}
