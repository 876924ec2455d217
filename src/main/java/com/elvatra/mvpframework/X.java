/*
 * Process-wide service locator: a single instance, built once by init with the Application, holds
 * shared helpers (image utilities, user controller, preferences, app config) that the static
 * accessors return. Every accessor reads the static instance, so init must run before any of them;
 * otherwise x is null and the call throws NullPointerException. The cloud file manager and the
 * login activity class are not built here, so callers supply them through the setters. The Rx
 * helper is created lazily on first request.
 */
package com.elvatra.mvpframework;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.elvatra.mvpframework.cloudFile.CloudFileManage;
import com.elvatra.mvpframework.common.UserController;
import com.elvatra.mvpframework.utils.Image.XImageUtils;
import com.elvatra.mvpframework.utils.XPreferenceUtil;
import com.elvatra.mvpframework.utils.camera.RxUtils;

import java.lang.reflect.Method;

public class X {
    /**
     * Starts true but is overwritten with BuildConfig.DEBUG when the instance is constructed.
     */
    public static boolean DEBUG = true;
    private static X x;
    private Class loginActivity;
    private CloudFileManage cloudFileManage;
    private Application appContext;
    private UserController userController;
    private XPreferenceUtil preferenceUtil;
    private XAppConfig config;
    private XImageUtils image;
    private RxUtils rxUtils;

    public X(Application appContext) {
        this.appContext = appContext;
        this.image = new XImageUtils(appContext);
        this.userController = UserController.getInstance();
        this.preferenceUtil = XPreferenceUtil.init(appContext);
        this.config = new XAppConfig(appContext);
        DEBUG = BuildConfig.DEBUG;
    }

    /**
     * Only the first call builds the instance; later calls, even with a different Application, are
     * ignored.
     */
    public static void init(Application appContext) {
        if (x == null) {
            x = new X(appContext);
        }
    }

    public static Application app() {
        // Fallback for a null context: looks up a class by name, invokes its static
        // getCurrentContext reflectively and wraps the result in MockApplication; any failure
        // becomes a RuntimeException asking for init.
        if (x.appContext == null) {
            try {
                @SuppressLint("PrivateApi")
                Class<?> renderActionCls = Class.forName("com.android.layoutlib.bridge.impl.RenderAction");
                Method getContextMth = renderActionCls.getDeclaredMethod("getCurrentContext");
                Context context = (Context) getContextMth.invoke(null);
                x.appContext = new MockApplication(context);
            } catch (Throwable th) {
                throw new RuntimeException(
                        "please invoke x.Ext.init(app) on Application#onCreate() " +
                                "and register your Application in manifest.");
            }
        }

        return x.appContext;
    }

    public static void setCloudFileManage(CloudFileManage cloudFileManage) {
        x.cloudFileManage = cloudFileManage;
    }

    public static CloudFileManage cloudFile() {
        return x.cloudFileManage;
    }

    public static XImageUtils image() {
        return x.image;
    }

    public static UserController user() {
        return x.userController;
    }

    public static XPreferenceUtil prefer() {
        return x.preferenceUtil;
    }

    public static void setLoginActivity(Class loginActivity) {
        x.loginActivity = loginActivity;
    }

    public static Class getLoginActivity() {
        return x.loginActivity;
    }

    public static RxUtils rx() {
        // Built on first use from app(), then reused.
        if (x.rxUtils == null) {
            x.rxUtils = RxUtils.init(app());
        }
        return x.rxUtils;
    }

    public static XAppConfig config() {
        return x.config;
    }

    /**
     * Application shell whose base context is attached directly to the supplied context.
     */
    private static class MockApplication extends Application {
        public MockApplication(Context ctx) {
            super();
            attachBaseContext(ctx);
        }
    }
}
