/*
 * Each test builds activities with Robolectric, adds them to the application itself, and checks
 * the effects through Robolectric shadows: the started-activity queue, finishing flags and stored
 * preferences. X.prefer() and the application's activity list persist between steps, so each test
 * sets the login token and login screen it needs. Server replies are handed in as ready
 * CommonEntity objects through deliver, which runs the main looper until the observer gets
 * something.
 */
package com.elvatra.mvpframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.HttpException;
import com.elvatra.mvpframework.http.MyInterceptor;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.owen.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The framework as XApplication starts it: activity tracking, request signing, reply checking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class FrameworkTest {

    @Before
    public void setUp() {
        // the app's server addresses are read once, when BaseApi first loads
        AppHost.prepare();
    }

    private XApplication app() {
        return (XApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void applicationKeepsOneInstancePerActivityClass() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity other = Robolectric.buildActivity(ListActivity.class).create().get();
        // A second plain Activity; adding it finishes the first one and takes its place, so the
        // list keeps two entries.
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        app().addActivity(first);
        app().addActivity(other);
        app().addActivity(second);
        assertEquals(2, app().getActivities().size());
        assertTrue(app().getActivities().contains(other));
        assertTrue(app().getActivities().contains(second));
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }

    @Test
    public void interceptorSignsFormPostAndStoresReturnedToken() throws Exception {
        // Stored before the call, so MyInterceptor can copy it into the request header.
        X.prefer().setString("authorization", "old-token");
        AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new MyInterceptor())
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").header("authorization", "new-token")
                            .body(ResponseBody.create(null, "{}")).build();
                }).build();
        FormBody form = new FormBody.Builder().add("phone", "13800000000").add("code", "4321").build();
        client.newCall(new Request.Builder().url("http://localhost/api/entry/login").post(form).build()).execute();

        Request request = sent.get();
        // The request carries the old token; the new one is stored only from the reply.
        assertEquals("old-token", request.header("authorization"));
        Map<String, String> fields = new HashMap<>();
        FormBody body = (FormBody) request.body();
        for (int i = 0; i < body.size(); i++) {
            fields.put(body.name(i), body.value(i));
        }
        // device_type and timestamp are added by the interceptor, not by the caller.
        assertEquals("android", fields.get("device_type"));
        assertTrue(Long.parseLong(fields.get("timestamp")) > 0);
        // parameters sorted by name, "key=value" joined, the secret appended, MD5 in lower-case hex
        byte[] md5 = MessageDigest.getInstance("MD5").digest("code=4321phone=13800000000YOUR_SIGN_SECRET".getBytes("UTF-8"));
        // %032x pads to 32 hex digits, because BigInteger drops leading zeros; the expected digest
        // is built from code and phone alone.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), fields.get("sign"));
        assertEquals("new-token", X.prefer().getString("authorization"));
    }

    /** Runs one reply through BaseApi's observer and returns what reached the caller. */
    private Object deliver(int code, String msg) {
        CommonEntity<String> entity = new CommonEntity<>();
        entity.setCode(code);
        entity.setMsg(msg);
        entity.setData("payload");
        AtomicReference<Object> result = new AtomicReference<>();
        // The observer may be called on the main thread, which is why deliver runs its looper.
        BaseApi.request(Observable.just(entity), new ObserverPack<CommonEntity<String>>() {
            @Override
            public void onNext(CommonEntity<String> data) {
                result.set(data);
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }
        });
        // Runs the main looper for up to five seconds; on timeout it returns null.
        long end = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void loginExpiredCodesSendTheUserToTheLoginScreen() {
        X.setLoginActivity(ListActivity.class);
        // All three codes must have the same effect: error to the caller, login screen started,
        // token cleared.
        for (int code : new int[]{BaseApi.PLEASE_LOGIN_JAVA, BaseApi.PLEASE_LOGIN_PHP, BaseApi.REQUEST_NO_AUTH}) {
            // setup() takes the activity all the way to resumed.
            Activity current = Robolectric.buildActivity(Activity.class).setup().get();
            app().addActivity(current);
            X.prefer().setString("authorization", "token");

            Object result = deliver(code, "expired");

            // The caller still gets onError carrying the server's code.
            assertEquals(code, ((HttpException) result).getCode());
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(current.isFinishing());
            assertEquals("", X.prefer().getString("authorization", ""));
            // Removed so the finished activity is not in the list when the next code is tried.
            app().removeActivity(current);
        }
    }

    @Test
    public void loginExpiryFinishesTheActivitiesAboveAnOpenLoginScreen() {
        X.setLoginActivity(ListActivity.class);
        Activity login = Robolectric.buildActivity(ListActivity.class).create().get();
        Activity current = Robolectric.buildActivity(Activity.class).create().get();
        // The login screen is added first, so it sits below the current activity.
        app().addActivity(login);
        app().addActivity(current);

        deliver(BaseApi.PLEASE_LOGIN_JAVA, "expired");

        assertTrue(current.isFinishing());
        // An open login screen is kept and only the activities above it are finished.
        assertFalse(login.isFinishing());
    }

    @Test
    public void otherCodesGoToOnErrorWithTheServersMessage() {
        X.setLoginActivity(ListActivity.class);
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        app().addActivity(current);

        Object refused = deliver(500, "wrong password");
        assertEquals(500, ((HttpException) refused).getCode());
        assertEquals("wrong password", ((HttpException) refused).getMessage());
        // A refused request with a normal code starts no screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(current.isFinishing());

        // REQUEST_OK passes the entity to onNext with its data unchanged.
        Object ok = deliver(BaseApi.REQUEST_OK, "");
        assertEquals("payload", ((CommonEntity<?>) ok).getData());
    }
}
