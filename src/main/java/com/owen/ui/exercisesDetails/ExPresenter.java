/*
 * Sends a submitted exercise answer to the server and reports the outcome to ExView. A successful
 * response is reduced to "1" or "2" and passed to successOrFail. A second request then saves the
 * topic with the repeat flag and, only if that succeeds, hands the first response's data to
 * sendOK. Every callback checks getView() first, so nothing is delivered once the view is gone.
 */
package com.owen.ui.exercisesDetails;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.HashMapUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BasePresenter;

import java.util.HashMap;

public class ExPresenter extends BasePresenter<ExView> {

    /**
     * isShouCang is the "1"/"0" flag from Ex4Activity; a wait dialog is shown while the request
     * runs.
     */
    public void doExercise(final String uploadAnswer, final String isShouCang, String recordId, String topicId) {
        if (getView() == null) {
            return;
        }
        BaseApi.request(BaseApi.createApiJava(Api.class).doExercise(uploadAnswer, isShouCang, recordId, topicId), new ObserverPack<CommonEntity<HashMap<String, Object>>>() {

            @Override
            public void onNext(CommonEntity<HashMap<String, Object>> value) {
                if (getView() == null) {
                    return;
                }
                // Only an exact "1" in the data's result counts as correct; a missing or other
                // value is reported as "2". The save request runs after either outcome, but not
                // when the response itself fails.
                if (value.isSuccess()) {
                    //1 正确 2 错误
                    if (TextUtils.equals(HashMapUtils.getString(value.getData(), "result"), "1")) {
                        getView().successOrFail("1");
                    } else {
                        getView().successOrFail("2");
                    }
                    collection(topicId,isShouCang,value.getData());
                } else {
                    XToastUtil.showToast(value.getMessage());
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

    private void showToastView() {
        if (getView() == null) {
            return;
        }
        Toast toast = new Toast(mContext);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.toast_image, null);
    }

    /**
     * Saves the topic with a fixed "2" plus the flag. Errors go only to ObserverPack's default
     * handling, and map is forwarded only on success.
     */
    private void collection(String topicId, String isShouCang, final HashMap<String, Object> map){
        BaseApi.request(BaseApi.createApi(Api.class).collectionSave(topicId, "2", isShouCang),
                new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity value) {
                        super.onNext(value);
                        if (getView() == null) return;
                        if (value.isSuccess()) {
                            getView().sendOK(map);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

}
