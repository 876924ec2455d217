/*
 * Builds Retrofit service proxies that share one OkHttpClient, and runs RxJava requests through a
 * wrapping observer. Requests pass the client interceptors in order: logging, then
 * RetryInterceptor, then MyInterceptor, so every retry is signed and authorized again. On the way
 * back, MyObserver dismisses an optional dialog and turns CommonEntity replies with a code other
 * than 200 into errors. It also signs the user out on auth codes, reports failures to Bugly, and
 * lets the listener see at most one of onError and onComplete.
 */
package com.elvatra.mvpframework.http;

import android.app.Activity;
import android.app.Dialog;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.gson.JacksonConverterFactory;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseApi {

    private static final int MAX_RETRIES = 3;   // 请求最大重试次数

    /**
     * Both base URLs are read once, when the class loads.
     */
    public static final String LOCAL_SERVER_URL = XUriUtil.getHostUrl();
    public static final String LOCAL_SERVER_URL_JAVA = XUriUtil.getBaseUrl();

    /**
     * 201, 401 and REQUEST_NO_AUTH are all treated as signed out by MyObserver.
     */
    public static final int PLEASE_LOGIN_PHP = 201;//登录已注销
    public static final int PLEASE_LOGIN_JAVA = 401;//java 登录已注销

    public static final int REQUEST_OK = 200;

    public static final int REQUEST_NO_AUTH = 5;//无权限

    public static <T> T createApi(Class<T> api) {
        return BaseApi.createApi(api, LOCAL_SERVER_URL);
    }

    public static <T> T createApiJava(Class<T> api) {
        return BaseApi.createApi(api, LOCAL_SERVER_URL_JAVA);
    }

    public static final int TIMEOUT_CONNECTION = 10;
    public static final int TIMEOUT_READ = 60;

    /**
     * A new Retrofit is built on every call, but the OkHttp client, with its cache, cookies and
     * interceptors, is shared. JSON goes through the Jackson converter, and calls return RxJava 2
     * types.
     */
    public static <T> T createApi(Class<T> api, String hostUrl) {
        Retrofit.Builder builder = new Retrofit.Builder().
                baseUrl(hostUrl).
                addConverterFactory(JacksonConverterFactory.create()).
                client(genericClient()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit.create(api);
    }

    /**
     * Work runs on the io scheduler and callbacks on the Android main thread; auth codes trigger
     * sign-out.
     */
    public static <T> void request(Observable<T> observable, Observer<T> listener) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<T>(listener, null, true));
    }

    /**
     * With no observeOn, the listener runs on the io thread, so it must not touch views directly.
     */
    public static <T> void requestThird(Observable<T> observable, Observer<T> listener) {
        observable.subscribeOn(Schedulers.io())
                .subscribe(new MyObserver<T>(listener, null, true));
    }

    /**
     * The dialog is shown before subscribing, and exceptions from show() are swallowed so the
     * request still runs.
     */
    public static <T> void request(Observable<T> observable, Observer<T> listener, Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<T>(listener, dialog, true));
    }

    /**
     * With isCheckAuth false the user stays signed in on auth codes, though the listener still
     * gets an error.
     */
    public static <T> void request(Observable<T> observable, Observer<T> listener, Dialog dialog, boolean isCheckAuth) {
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<T>(listener, dialog, isCheckAuth));
    }

    public static <T> void request(Observable<T> observable, Observer<T> listener, boolean isCheckAuth) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<T>(listener, null, isCheckAuth));
    }


    /**
     * 重试拦截器
     */
    static class RetryInterceptor implements Interceptor {
        /**
         * Tries the request up to MAX_RETRIES (3) times and returns the first successful response;
         * an unsuccessful response is closed before the next try so its connection is released.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = null;

            for (int i = 0; i < MAX_RETRIES; i++) {
                try {
                    if (response != null) {
                        response.close(); // 关闭上一次未成功的响应
                        response = null;
                    }
                    // Each proceed sends the request again through the later interceptors, so
                    // MyInterceptor adds a fresh timestamp and signature every time.
                    response = chain.proceed(request);
                    if (response.isSuccessful()) {
                        return response; // 如果请求成功，直接返回
                    }
                } catch (IOException e) {
                    System.out.println("请求失败，正在重试...");
                }
            }

            // Null here means the last attempt threw. Example: 500, 500, 500 returns the third 500
            // response, while 500 followed by two IO errors ends in this exception.
            if (response == null) {
                // 重试多次后仍然没有响应
                throw new IOException("重试次数用完，请求失败");
            }

            return response;
        }
    }

    /**
     * 获取OkHttpClient对象
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Built once and cached, so later calls return the same client.
     */
    private static OkHttpClient genericClient() {
        if (mOkHttpClient != null) {
            return mOkHttpClient;
        }
        // 指定日志
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // NONE makes this interceptor log nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE); //设置打印级别

        // 指定缓存路径
        File httpCacheDirectory = new File(XFileUtil.getCacheDir(X.app()), "cache");
        // 指定缓存大小100Mib
        Cache cache = new Cache(httpCacheDirectory, 100 * 1024 * 1024);
        // 超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true)//失败重连
                .addInterceptor(loggingInterceptor)

                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor())
                .addInterceptor(new MyInterceptor())
                .cache(cache)
                .cookieJar(MyCookieJar.getInstance())

                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
        return mOkHttpClient;
    }

    //rx封装try catch
    static class MyObserver<T> implements io.reactivex.Observer<T> {


        Observer listener;

        Dialog dialog;

        private boolean isCheckAuth;

        /**
         * Set once a terminal result has gone to the listener; later onError or onComplete calls
         * from the stream are then dropped.
         */
        private boolean done;

        public MyObserver(Observer listener, Dialog dialog, boolean isCheckAuth) {
            this.listener = listener;
            this.dialog = dialog;
            this.isCheckAuth = isCheckAuth;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (listener != null)
                listener.onSubscribe(d);
        }

        @Override
        public void onNext(T t) {
            // Dismisses only while the owning activity is alive, which avoids window errors on a
            // finishing screen; a dialog with a non-activity context is dismissed directly.
            if (dialog != null && dialog.isShowing()) {
                // 判断Dialog对应的Context的类型
                if (dialog.getContext() instanceof Activity) {
                    Activity activity = (Activity) dialog.getContext();
                    // 判断Activity是否处于活动状态
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }


            if (t instanceof CommonEntity) {
                CommonEntity entity = (CommonEntity) t;
                entity.log();
                // With isCheckAuth, codes 5, 401 and 201 clear the stored user and all of
                // X.prefer(), which is where MyInterceptor keeps the authorization token, and then
                // reopen login.
                if (isCheckAuth && (entity.getCode() == REQUEST_NO_AUTH || entity.getCode() == PLEASE_LOGIN_JAVA || entity.getCode() == PLEASE_LOGIN_PHP)) {
                    X.user().setUserInfo(null);
                    X.prefer().clear();
                    X.user().logOutAndStartLogin();
                }

                // Any code but 200 becomes onError and marks done, so the stream's later
                // onComplete is not forwarded. Auth codes get a fixed login message, and other
                // codes get the server message.
                if (entity.getCode() != REQUEST_OK) {
                    done = true;
                    if (listener != null) {
                        if (entity.getCode() == REQUEST_NO_AUTH || entity.getCode() == PLEASE_LOGIN_JAVA || entity.getCode() == PLEASE_LOGIN_PHP) {
                            listener.onError(new HttpException(entity.getCode(), "请登录"));
                        } else
                            listener.onError(new HttpException(entity.getCode(), entity.getMsg()));
                    }
                    return;
                }
            }

            // Values that are not a CommonEntity, and entities with code 200, pass through
            // unchanged.
            if (listener != null)
                listener.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            // Every error is reported, even one that arrives after done.
            CrashReport.postCatchedException(e);
            if (done)
                return;
            done = true;
            if (dialog != null) {
                // 判断Dialog对应的Context的类型
                if (dialog.getContext() instanceof Activity) {
                    Activity activity = (Activity) dialog.getContext();
                    // 判断Activity是否处于活动状态
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
            // The listener gets a generic retry message, not the original throwable.
            if (listener != null)
                listener.onError(new Exception("网络请求错误，请重试！"));
        }

        @Override
        public void onComplete() {
            // Skipped after a code error from onNext, so listeners see either onError or
            // onComplete, never both.
            if (done)
                return;
            done = true;
            if (listener != null)
                listener.onComplete();
        }
    }
}
