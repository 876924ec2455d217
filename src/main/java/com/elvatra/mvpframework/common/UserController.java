/*
 * Keeps the signed-in user for the whole app in one shared instance, mirrored in shared
 * preferences under "userInfo". The in-memory copy is loaded from preferences on the first
 * getUserInfo(), and each setUserInfo() or logOut() writes it back. setUserInfoClass() must run
 * before that first read, since reading needs the class both to deserialize into and to build a
 * blank user. Login checks treat a user with an empty uid as signed out. The sign-out paths open
 * the class returned by X.getLoginActivity() from the top activity.
 */
package com.elvatra.mvpframework.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.model.IUserInfo;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserController<T extends IUserInfo> {

    private static final UserController ourInstance = new UserController();

    public boolean isShowLoginAcitivty = false;

    public static UserController getInstance() {
        return ourInstance;
    }


    private Class<T> userInfoClass;

    private static Object lock = new Object();//异步锁 防止线程问题

    private UserController() {
    }


    /**
     * 退出登陆
     */
    public void logOut() {
        // Clearing memory and then saving stores the null. The following getUserInfo() reloads,
        // and when preferences yield nothing read() builds a blank instance, so the posted event
        // may carry that blank user.
        userInfo = null;
        save();
        IUserInfo info = getUserInfo();
        if (info != null) {
            EventBus.getDefault().post(info);
        }
    }

    /**
     * 登陆过期 退出登陆
     */
    public void logOutAndStartLogin() {
        userInfo = null;
        // Writes an empty string directly instead of calling save(), and leaves the next
        // getUserInfo() to reload.
        SPUtils.save("userInfo", "");

        Class loginActivity = X.getLoginActivity();
        if(loginActivity != null) {
            List<Activity> activities = ((XApplication) X.app()).getActivities();
            // The last listed activity serves as the context for opening login; login is started
            // before the others finish so a screen stays on top.
            if (activities.size() > 0) {
                Activity activity = activities.get(activities.size() - 1);
                activity.startActivity(new Intent(activity, loginActivity));//打开登陆
            }

            // Every activity except instances of the login class is finished, leaving the login
            // screen.
            for (Activity activity : activities) {
                if (activity.getClass() == loginActivity) {
                    continue;
                }
                activity.finish();
            }
        }
    }


    private IUserInfo userInfo;//用户信息

    //返回用户信息
    public IUserInfo getUserInfo() {
        // Double-checked: a caller that still sees null after taking the static lock is the one
        // that reads preferences.
        if (userInfo == null) {
            synchronized (lock) {
                if (userInfo == null) {
                    read();
                }
            }
        }
        return userInfo;
    }

    //设置用户信息
    public void setUserInfo(IUserInfo info) {
        if(info == null) {
            userInfo = null;
        } else if (userInfo != null && TextUtils.equals(userInfo.getUid(), info.getUid())) {
            String token = userInfo.getToken();
            if(TextUtils.isEmpty(info.getToken())) {
                userInfo = info;
                info.setToken(token);
            } else {
                userInfo = info;
            }
        } else {
            userInfo = info;
        }
        //保存信息到 preference
        save();
    }

    /**
     * 是否登陆
     */
    public boolean isLogin() {
        // A blank instance from read() has no uid, so it counts as signed out.
        if(getUserInfo() != null) {
            return !TextUtils.isEmpty(getUserInfo().getUid());
        }
        return false;
    }

    /**
     * 判断是否登陆
     *
     * @param runnable 用户登陆跳转
     */
    public void jumpNext(Runnable runnable) {
        // Unlike logOutAndStartLogin, this only opens the login screen and keeps the stored user
        // and the other activities.
        if (isLogin()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {

            Class loginActivity = X.getLoginActivity();
            if(loginActivity != null) {
                List<Activity> activities = ((XApplication) X.app()).getActivities();
                if (activities.size() > 0) {
                    Activity activity = activities.get(activities.size() - 1);
                    activity.startActivity(new Intent(activity, loginActivity));//打开登陆
                }
            }
        }
    }

    /**
     * 未登录状态下转到登录页面
     */
    public boolean notLoginToLogin() {
        // Returns the state from before any logout, so callers can test the result and stop.
        boolean isLogin = isLogin();
        if (!isLogin) {
            logOutAndStartLogin();
        }
        return isLogin;
    }


    /**
     * 保存信息
     */
    public void save() {
        SPUtils.save("userInfo", userInfo);
    }


    /**
     * 从 preference 中读取信息
     */
    private void read() {
        if(userInfoClass == null) {
            LogUtil.e("请设置用户信息class  X.user().setUserInfoClass(class);");
        }

        // Falls back to a freshly built instance when nothing is stored, so getUserInfo() returns
        // non-null when userInfoClass is set and has an accessible no-arg constructor.
        userInfo = SPUtils.read("userInfo", userInfoClass);
        if(userInfo == null) {
            try {
                userInfo = userInfoClass.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新token 详细信息
     */
    public void refreshUserInfo() {

    }

    //设置 用户信息类class
    public void setUserInfoClass(Class<T> userInfoClass) {
        this.userInfoClass = userInfoClass;
    }
}
