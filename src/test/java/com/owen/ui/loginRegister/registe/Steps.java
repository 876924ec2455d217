package com.owen.ui.loginRegister.registe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.LoginRegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * What the tests of registering, resetting the password, choosing a child and picking a planet do
 * as the user: open the screen the app asked for, type, tap, and wait for the backend stand-in's
 * replies by running the main looper (its clock stands still) until the screen shows the result,
 * with a deadline.
 */
public final class Steps {
    // seeded accounts (stubs/server/data/accounts.json)
    public static final String ONE_CHILD = "13800000001";
    public static final String TWO_CHILDREN = "13800000002";
    public static final String PROFILE_MISSING = "13800000005";
    public static final String PASSWORD = "123456";

    private Steps() {
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", AppHost.waitFor(condition, 10_000));
    }

    /** Waits for the next screen the app opens. */
    public static Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a new toast (the server's reply) and returns its text. */
    public static String toast() throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Checks the intent is for the screen and starts that screen with it, as Android would. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** A code one digit off the one sent. */
    public static String wrong(String code) {
        char last = code.charAt(code.length() - 1);
        return code.substring(0, code.length() - 1) + (last == '9' ? '0' : (char) (last + 1));
    }

    /** Logs in by password on the login screen and returns the screen it opens. */
    public static Intent logIn(String phone, String password) throws InterruptedException {
        return logIn(Robolectric.buildActivity(LoginRegisterActivity.class).setup().get(), phone, password);
    }

    public static Intent logIn(LoginRegisterActivity login, String phone, String password) throws InterruptedException {
        AppHost.run(500);
        type(login, R.id.login_edit_phone, phone);
        type(login, R.id.login_edit_psw, password);
        click(login, R.id.login_img_checkbox);
        click(login, R.id.login_ys_check);
        click(login, R.id.login_etys_check);
        click(login, R.id.login_btn_login);
        return nextScreen();
    }
}
