/*
 * Loads the video study list for the logged-in user's xqId and hands it to InteractVideoView. It
 * makes one request for page 1 with a page size of 1000 while a loading dialog from DialogUtils is
 * shown. A successful response passes the inner data list to setDataJava, and a failed one or an
 * error shows its message as a toast. Every callback checks getView() first, because the screen
 * may already be gone when the answer arrives.
 */
package com.owen.ui.interactVideo;

import android.text.TextUtils;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntityJava;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.utils.UserInfoUtils;

import java.util.HashMap;

public class InteractVideoPresenter extends BasePresenter<InteractVideoView> {

    public void getInfoJava(String id, String type, String date) {
        String xqId = UserInfoUtils.getUserInfo().getXqId();
        // Type "1" maps to "home" and any other value, null included, maps to "school"; for
        // example, type "2" sends "school". The other arguments are fixed: null, xqId, "video",
        // page "1" and size "1000".
        BaseApi.request(BaseApi.createApiJava(Api.class).studyList(id,
                TextUtils.equals("1", type) ? "home" : "school",
                null,
                xqId,
                "video",
                String.valueOf(1),
                "1000", date), new ObserverPack<CommonEntity<PageEntityJava<HashMap<String, Object>>>>() {
            @Override
            public void onNext(CommonEntity<PageEntityJava<HashMap<String, Object>>> entity) {
                if (getView() != null) {
                    if (entity.isSuccess()) {
                        // A success with no data leaves the grid as it was.
                        if(entity.getData() != null){
                            getView().setDataJava(entity.getData().getData());
                        }
                    } else{
                        XToastUtil.showToast(entity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The ObserverPack handling runs first, then the error text is shown, but only
                // while a view is still attached.
                super.onError(e);
                if (getView() != null) {
                    XToastUtil.showToast(e.getMessage());
                }
            }
        }, DialogUtils.getLoad(mContext));
    }

}
