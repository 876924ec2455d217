/*
 * Checks the registration screen's input, sends the requests through BaseApi and reports results
 * back to RegisterView. Every method and every response handler first checks getView(), so nothing
 * is sent and nothing reaches the screen once the view is gone. Failed responses and network
 * errors show the server or exception message as a toast. loginForPsw starts the profile flow: a
 * successful login hands its student list to getChildren, which then calls editUserInfo.
 */
package com.owen.ui.loginRegister.registe;

import android.content.Intent;
import android.text.TextUtils;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.MyCookieJar;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.StudentInfoEntity;
import com.owen.utils.msdy.CheckUtils;

import java.util.List;

public class RegisterPresenter extends BasePresenter<RegisterView> {
    /**
     * 发送验证码
     */
    public void sendCode(String phone, String type) {
        // Checks run only while a view is attached; an empty or badly formatted phone stops with a
        // toast before any request.
        if (getView() != null) {
            if (TextUtils.isEmpty(phone)) {
                XToastUtil.showToast("请输入手机号");
                return;
            }
            if (!CheckUtils.isPhone(phone)) {
                XToastUtil.showToast("手机号输入格式错误");
                return;
            }
            BaseApi.request(BaseApi.createApi(Api.class, XUriUtil.getBaseUrl()).sendCode(phone, type), new ObserverPack<CommonEntity<String>>() {
                @Override
                public void onNext(CommonEntity<String> home) {
                    super.onNext(home);
                    if (getView() != null) {
                        if (home.isSuccess()) {
                            getView().cbCode();
                            // On success the countdown starts; if the data holds an underscore,
                            // only the part before the first one is toasted, so "abc_def" shows
                            // "abc".
                            if (!TextUtils.isEmpty(home.getData()) && home.getData().contains("_")) {
                                XToastUtil.showToast(home.getData().substring(0, home.getData().indexOf("_")));
                            }
                        } else {
                            XToastUtil.showToast(home.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    if (getView() != null) {
                        XToastUtil.showToast(ex.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 注册
     */
    public void register(String phone, String code, String passwrod, String device) {
        if (getView() != null) {
            if (TextUtils.isEmpty(phone)) {
                XToastUtil.showToast("请输入手机号");
                return;
            }
            if (!CheckUtils.isPhone(phone)) {
                XToastUtil.showToast("手机号输入格式错误");
                return;
            }

            if (TextUtils.isEmpty(code)) {
                XToastUtil.showToast("请输入验证码");
                return;
            }

            if (TextUtils.isEmpty(passwrod)) {
                XToastUtil.showToast("请输入密码");
                return;
            }
            // matches needs the whole string to fit: 6 to 20 letters, digits or underscores, so
            // "abc12" fails and "abc_123" passes.
            if (!passwrod.matches("\\w{6,20}")) {
                XToastUtil.showToast("密码格式错误");
                return;
            }

            // Success only tells the view, which switches to the profile panel.
            BaseApi.request(BaseApi.createApi(Api.class, XUriUtil.getBaseUrl()).register(phone, code, passwrod, device), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity home) {
                    super.onNext(home);
                    if (getView() != null) {
                        if (home.isSuccess()) {
                            getView().registerOk();
                        } else {
                            XToastUtil.showToast(home.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    if (getView() != null) {
                        XToastUtil.showToast(ex.getMessage());
                    }
                }
            });
        }
    }


    /**
     * 修改 用户信息
     *
     * @param studentId
     * @param mobile
     * @param chineseName
     * @param englishName
     * @param dateTime
     * @param sex
     */
    public void editUserInfo(String studentId, String mobile, String chineseName, String englishName, String dateTime, String sex) {
        if (getView() != null) {
            // No input checks here; fields go as typed, with "android" first and sex and date
            // placed before the two names in the request.
            BaseApi.request(BaseApi.createApiJava(Api.class).editUserInfo("android", studentId, mobile, sex, dateTime, chineseName, englishName), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity home) {
                    super.onNext(home);
                    if (getView() != null) {
                        if (home.isSuccess()) {
                            getView().editInfoOk();
                        } else {
                            XToastUtil.showToast(home.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    if (getView() != null) {
                        XToastUtil.showToast(ex.getMessage());
                    }
                }
            });
        }

    }

    /**
     * 用户登录（密码登录接口）
     *
     * @param mobile   手机号
     * @param password 密码
     */
    public void loginForPsw(String mobile, String password) {
        if (getView() != null) {
            // A wait dialog is passed in and shown while this request runs.
            BaseApi.request(BaseApi.createApi(Api.class).passwordLogin(mobile, password),
                    new ObserverPack<CommonEntity<List<StudentInfoEntity>>>() {
                        @Override
                        public void onNext(CommonEntity<List<StudentInfoEntity>> data) {
                            if (getView() != null) {
                                // The server message is toasted on success as well as on failure.
                                XToastUtil.showToast(data.getMessage());
                                if (data.isSuccess()) {
                                    // A non-empty list goes to getChildren, which edits the first
                                    // child; an empty one opens a new RegisterActivity directly,
                                    // so the static list, mobile and isLogin keep their previous
                                    // values.
                                    if (data.getData() != null && data.getData().size() > 0) {
                                        StudentInfoEntity info = data.getData().get(0);
                                        getView().getChildren(data.getData());
                                    } else {
                                        mContext.startActivity(new Intent(mContext, RegisterActivity.class));
                                    }
                                    // Cookies are saved and the current screen finished after any
                                    // successful login, whichever branch ran.
                                    MyCookieJar.getInstance().save();
                                    mContext.finish();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (getView() != null) {
                                XToastUtil.showToast(throwable.getMessage());
                            }
                        }
                    }, DialogUtils.getWait(mContext));
        }
    }

}
