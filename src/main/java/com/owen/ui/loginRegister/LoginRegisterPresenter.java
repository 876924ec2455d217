/*
 * Drives the login and registration screen: it checks input, calls the remote API through BaseApi,
 * and handles each reply by showing a toast, updating the view or opening the next screen. login
 * is the main entry. After a successful reply it stores the credentials, records a session through
 * saveTime, and then calls loginForPsw. loginForPsw picks the child profile and, through
 * choiceKids, stores the user info before opening StarActivity. tourist gets a generated account
 * and sends it down the same loginForPsw path, while visitorLogin tracks a one-week trial using
 * the stored "loginTime" preference. Every callback checks getView() again, so a reply that
 * arrives after the view has detached does nothing.
 */
package com.owen.ui.loginRegister;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.MyCookieJar;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XAppUtil;
import com.elvatra.mvpframework.utils.XDateUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BasePresenter;
import com.owen.dialog.BaseDialog;
import com.owen.dialog.CallBackDialog;
import com.owen.model.AgreeBean;
import com.owen.model.LoginModel;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.choosekids.ChoosekidsActivity;
import com.owen.ui.loginRegister.registe.RegisterActivity;
import com.owen.ui.star.StarActivity;
import com.owen.utils.audio.SoundPlayer;
import com.owen.utils.msdy.CheckUtils;

import java.util.List;

/**
 * Has no fields of its own. mContext (which the code both starts activities from and finishes) and
 * getView() come from BasePresenter.
 */
public class LoginRegisterPresenter extends BasePresenter<LoginRegisterView> {
    /**
     * 发送验证码
     */
    public void sendYzm(final String phone) {
        // No request starts if the view has already detached. The same guard is repeated inside
        // the callback because the reply arrives later.
        if (getView() != null) {
            // Uses the getCode endpoint on the default base URL. sendCode instead validates the
            // number first and passes XUriUtil.getBaseUrl() explicitly.
            BaseApi.request(BaseApi.createApi(Api.class).getCode(
                    phone), new ObserverPack<CommonEntity>() {

                @Override
                public void onNext(CommonEntity entity) {
                    if (getView() != null) {
                        // The server message is shown for both success and failure, but only a
                        // successful reply calls cbCode on the view.
                        XToastUtil.showToast(entity.getMessage());
                        if(entity.isSuccess()){
                            getView().cbCode();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 密码登录
     */
    public void loginForPsw(String phone, String psw, final boolean isTourist) {
        if (getView() != null) {
            BaseApi.request(BaseApi.createApi(Api.class).passwordLogin(
                    phone, psw), new ObserverPack<CommonEntity<List<StudentInfoEntity>>>() {
                @Override
                public void onNext(CommonEntity<List<StudentInfoEntity>> entity) {
                    if (getView() != null) {
                        if (entity.isSuccess()) {
                            // A null or empty child list goes to the plain RegisterActivity branch
                            // below. Otherwise only the first entry decides the route.
                            if (entity.getData() != null&&entity.getData().size()>0) {
                                StudentInfoEntity entity1=entity.getData().get(0);
                                // The tourist path skips the birthday check and selects the first
                                // child straight away.
                                if(isTourist){
                                    choiceKids(entity.getData().get(0).getId());
                                }else {
                                    // An empty birthday on the first child sends the whole list
                                    // and the phone to RegisterActivity. This screen is not
                                    // finished on that branch.
                                    if (TextUtils.isEmpty(entity1.getBirthday())) {
                                        RegisterActivity.startActivity(mContext, entity.getData(), phone);
                                    } else {
                                        // With exactly one child the selection happens
                                        // automatically through choiceKids. With two or more,
                                        // ChoosekidsActivity lets the user pick and this screen
                                        // closes.
                                        if (entity.getData().size() <= 1) {
                                            choiceKids(entity.getData().get(0).getId());
                                        }else {
                                            ChoosekidsActivity.startActivity(mContext, entity.getData());
                                            mContext.finish();
                                        }
                                    }
                                }

                            } else {
                                mContext.startActivity(new Intent(mContext, RegisterActivity.class));
                                mContext.finish();
                            }
                            // Runs on every successful reply, after navigation has been started,
                            // whichever branch was taken.
                            MyCookieJar.getInstance().save();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            }, DialogUtils.getWait(mContext));

        }
    }

    /**
     * Sends the chosen child's id to selectChild. On success it stores the returned student as the
     * current user and opens StarActivity with "gone" set to false. On failure it shows the server
     * message and stays on this screen.
     */
    private void  choiceKids(String studentId){
        BaseApi.request(BaseApi.createApi(Api.class).selectChild(
                studentId), new ObserverPack<CommonEntity<StudentInfoEntity>>() {
            @Override
            public void onNext(CommonEntity<StudentInfoEntity> entity) {
                if (getView() != null) {
                    if (entity.isSuccess()) {
                        X.user().setUserInfo(entity.getData());
                        mContext.startActivity(new Intent(mContext, StarActivity.class).putExtra("gone",false));
                        mContext.finish();
                    }else {
                        XToastUtil.showToast(entity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    XToastUtil.showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * 验证码登录
     */
    public void loginForYzm(final String phone, final String psw) {
        // Unlike loginForPsw, a successful code login always goes to ChoosekidsActivity with the
        // returned list, even when it holds one child. It also shows the server message first.
        if (getView() != null) {
            BaseApi.request(BaseApi.createApi(Api.class).codeLogin(
                    phone, psw), new ObserverPack<CommonEntity<List<StudentInfoEntity>>>() {
                @Override
                public void onNext(CommonEntity<List<StudentInfoEntity>> entity) {
                    if (getView() != null) {
                        XToastUtil.showToast(entity.getMessage());
                        if (entity.isSuccess()) {
                            ChoosekidsActivity.startActivity(mContext, entity.getData());
                            MyCookieJar.getInstance().save();
                            mContext.finish();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            }, DialogUtils.getWait(mContext));

        }
    }

    /**
     * 游客登录
     */
    public void visitorLogin() {
        if (getView() != null) {

            // A value above zero is a trial start time recorded by an earlier visitor login. Zero
            // or less is treated as a first visit.
            final long loginTime = X.prefer().getLong("loginTime");
            // The trial length is 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int
            // before it is added to the long. Example: a start time T counts as expired once the
            // current time is at or past T + 604,800,000.
            if (loginTime > 0 && System.currentTimeMillis() - (loginTime + 7 * 24 * 60 * 60 * 1000) >= 0) {
                final BaseDialog dialog = new BaseDialog(mContext);
                dialog.experienceExpired(new CallBackDialog() {
                    @Override
                    public void click(View view) {
                        if (view != null) {
                            // The close and left buttons end the whole process. The right button
                            // opens RegisterActivity with "data" set to false and leaves this
                            // screen open.
                            switch (view.getId()) {
                                case R.id.tb_close:
                                case R.id.bt_lefit:
                                    System.exit(0);
                                    break;
                                case R.id.bt_right:
                                    mContext.startActivity(new Intent(mContext, RegisterActivity.class).putExtra("data",false));
                                    break;
                            }
                        }
                    }
                });
                dialog.show();
            } else {
                // The guest request sends the literal "2". The trial check above has already
                // passed, so this only runs when the trial has not expired or was never started.
                BaseApi.request(BaseApi.createApi(Api.class).guestLogin(
                        "2"), new ObserverPack<CommonEntity<List<StudentInfoEntity>>>() {

                    @Override
                    public void onNext(CommonEntity<List<StudentInfoEntity>> entity) {
                        super.onNext(entity);
                        if (getView() != null) {
                            XToastUtil.showToast(entity.getMessage());
                            if (entity.isSuccess()) {
                                final BaseDialog dialog = new BaseDialog(mContext);

                                // A returning visitor sees the days left, counted by
                                // XDateUtil.getOffectDay from the trial end to now. A first visit
                                // shows a fixed 7 days.
                                if (loginTime > 0) {
                                    dialog.touristLogin("体验时间：" + XDateUtil.getOffectDay(loginTime + 7 * 24 * 60 * 60 * 1000, System.currentTimeMillis()) + "天", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            SoundPlayer.playSound(R.raw.sound_click);
                                            // Confirming marks the app as in guest mode and saves
                                            // the cookie jar before moving on.
                                            X.prefer().setBoolean("isGuest", true);
                                            MyCookieJar.getInstance().save();
                                            if (loginTime <= 0) {
                                                X.prefer().setLong("loginTime", System.currentTimeMillis());
                                                mContext.startActivity(new Intent(mContext, StarActivity.class).putExtra("gone",false));
                                            } else {
                                                mContext.startActivity(new Intent(mContext, StarActivity.class).putExtra("gone",false));
                                            }
                                            // The dialog is dismissed before the activity
                                            // finishes, so it does not outlive its host.
                                            dialog.dismiss();
                                            mContext.finish();
                                        }
                                    });
                                } else {
                                    dialog.touristLogin("体验时间：7天", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            SoundPlayer.playSound(R.raw.sound_click);
                                            X.prefer().setBoolean("isGuest", true);
                                            MyCookieJar.getInstance().save();
                                            // Only a first visit records the start time. That
                                            // timestamp is what the next visitorLogin call
                                            // measures the week from.
                                            if (loginTime <= 0) {
                                                X.prefer().setLong("loginTime", System.currentTimeMillis());
                                                mContext.startActivity(new Intent(mContext, StarActivity.class).putExtra("gone",false));
                                            } else {
                                                mContext.startActivity(new Intent(mContext, StarActivity.class).putExtra("gone",false));
                                            }
                                            dialog.dismiss();
                                            mContext.finish();
                                        }
                                    });
                                }
                                dialog.show();
                            }
                        }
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


    /**
     * Checks the input, calls loginJava with loginType "password" or "code", and on success saves
     * the credentials and continues into loginForPsw.
     */
    public void login(String phone, String idCode, String password, final String terminal) {
        // The guest flag is cleared before any checks, so even an attempt rejected for empty input
        // leaves isGuest false.
        X.prefer().setBoolean("isGuest", false);
        if (getView() != null) {
            if (TextUtils.isEmpty(phone)) {
                XToastUtil.showToast("请输入账号");
                return;
            }
            String loginType = "";
            // The mode comes from the view, not from which fields are filled in. Both idCode and
            // password are still sent whatever the mode.
            if (getView().isPswLogin()) {
                if (TextUtils.isEmpty(password)) {
                    XToastUtil.showToast("请输入密码");
                    return;
                }
                // Accepts 6 to 20 letters, digits or underscores. For example, "abc_12" passes,
                // "abc-12" fails because of the hyphen, and a 21-character password fails on
                // length.
                if (!password.matches("\\w{6,20}")) {
                    XToastUtil.showToast("密码格式错误");
                    return;
                }
                loginType = "password";
            } else {
                if (TextUtils.isEmpty(idCode)) {
                    XToastUtil.showToast("请输入验证码");
                    return;
                }
                loginType = "code";
            }
            // These final copies are what the anonymous callback below captures.
            final String finalPhone = phone;
            final String finalPassword = password;
            BaseApi.request(BaseApi.createApiJava(Api.class).loginJava(
                    phone, loginType, idCode, password, terminal), new ObserverPack<CommonEntity<List<LoginModel>>>() {
                @Override
                public void onNext(final CommonEntity<List<LoginModel>> commonEntity) {
                    super.onNext(commonEntity);
                    if (getView() != null) {
                        if (commonEntity.isSuccess()) {
                            // The phone and password go into the view's SharedPreferences. commit
                            // writes them synchronously before the code continues.
                            SharedPreferences sp = getView().getPreShare();
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("loginPhone", finalPhone);
                            edit.putString("loginPwd", finalPassword);
                            edit.commit();
                            // saveTime runs as a separate request, and loginForPsw does not wait
                            // for its reply.
                            saveTime();
                            // Only the first LoginModel is read. An accoutStatus of "5" first
                            // shows a dialog with the server's day count, and loginForPsw waits
                            // for the tap. Any other value continues immediately.
                            if (TextUtils.equals(commonEntity.getData().get(0).getAccoutStatus(), "5")) {
                                final BaseDialog dialog = new BaseDialog(mContext);
                                dialog.touristLogin("体验账号登录成功", "体验时间：" + commonEntity.getData().get(0).getDay() + "天", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Uses the server's phone when it is present and falls
                                        // back to the typed phone. The typed password is passed on
                                        // as entered, even in code mode.
                                        loginForPsw(TextUtils.isEmpty(commonEntity.getData().get(0).getPhone()) ? finalPhone : commonEntity.getData().get(0).getPhone(), finalPassword, false);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                // Same phone choice as in the dialog branch, without waiting for a
                                // tap.
                                loginForPsw(TextUtils.isEmpty(commonEntity.getData().get(0).getPhone()) ? finalPhone : commonEntity.getData().get(0).getPhone(), finalPassword, false);
                            }
                        } else {
                            XToastUtil.showToast(commonEntity.getMessage());
                        }
                    }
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
     * Rejects an empty number, then one that fails CheckUtils.isPhone, before any request is made.
     * type is passed through unchanged.
     */
    public void sendCode(String phone, String type) {
        if (getView() != null) {
            if (TextUtils.isEmpty(phone)) {
                XToastUtil.showToast("请输入手机号");
                return;
            }
            if (!CheckUtils.isPhone(phone)) {
                XToastUtil.showToast("手机号输入格式错误");
                return;
            }
            BaseApi.request(BaseApi.createApi(Api.class, XUriUtil.getBaseUrl()).sendCode(
                    phone, type), new ObserverPack<CommonEntity<String>>() {
                @Override
                public void onNext(CommonEntity<String> entity) {
                    super.onNext(entity);
                    if (getView() != null) {
                        // Unlike sendYzm, a success here is silent and only a failure shows a
                        // toast.
                        if (entity.isSuccess()) {
                            getView().cbCode();
                        } else {
                            XToastUtil.showToast(entity.getMessage());
                        }
                    }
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
     * Sends saveTime with both arguments null. On success it stores the returned string under
     * "saveTimeId". There is no onError override, so failures go to ObserverPack's own handling.
     */
    public void saveTime() {
        if (getView() != null) {
            BaseApi.request(BaseApi.createApiJava(Api.class).saveTime(
                    null, null), new ObserverPack<CommonEntity<String>>() {
                @Override
                public void onNext(CommonEntity<String> entity) {
                    super.onNext(entity);
                    if (getView() != null) {
                        if (entity.isSuccess()) {
                            X.prefer().setString("saveTimeId", entity.getData());
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks for an account tied to "android" and this device's ID. It then logs in through
     * loginForPsw with the fixed password "123456" and isTourist true, so the first child is
     * selected directly.
     */
    public void tourist() {
        if (getView() != null) {
            BaseApi.request(BaseApi.createApiJava(Api.class).tourist("android", XAppUtil.getDeviceID()), new ObserverPack<CommonEntity<LoginModel>>() {

                @Override
                public void onNext(CommonEntity<LoginModel> entity) {
                    super.onNext(entity);
                    if (getView() != null) {
                        loginForPsw(entity.getData().getPhone(), "123456", true);

                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            }, DialogUtils.getLoad(mContext));

        }
    }

    /**
     * Fetches the agreement for a code and hands both the code and its content to the view, so the
     * view can tell which document arrived.
     */
    public void agreementWeb(final String code) {
        if (getView() != null) {
            BaseApi.request(BaseApi.createApiJava(Api.class).agreementWeb(code), new ObserverPack<CommonEntity<AgreeBean>>() {
                @Override
                public void onNext(CommonEntity<AgreeBean> entity) {
                    super.onNext(entity);
                    if (getView() != null) {
                        if(entity.isSuccess()){
                            getView().setWebData(code,entity.getData().getContent());
                        }
                    }
                }
            });
        }
    }

}
