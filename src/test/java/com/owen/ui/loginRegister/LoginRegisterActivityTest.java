/*
 * Drives LoginRegisterActivity under Robolectric the way a user would. Each test resets AppHost's
 * backend, builds the login screen, types into its fields and taps its views. It then waits for
 * the effect of the backend's reply. await idles the main looper until a condition holds, while
 * AppHost.run moves time forward for delays and countdowns. awaitNextScreen and awaitToast wrap
 * await for the two usual outcomes: a started activity and a new toast. The tests cover routing by
 * number of children, code login, trial and visitor accounts, the agreement dialogs, field checks
 * and refusals from the server.
 */
package com.owen.ui.loginRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.dialog.BaseDialog;
import com.owen.host.AppHost;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.choosekids.ChoosekidsActivity;
import com.owen.ui.launcher.LauncherActivityTest;
import com.owen.ui.loginRegister.registe.RegisterActivity;
import com.owen.ui.star.StarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Log in: the login screen driven as a user would, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {
    // seeded accounts (stubs/server/data/accounts.json)
    private static final String ONE_CHILD = "13800000001";
    /**
     * Id of the single child of ONE_CHILD, compared with what X.user() holds after login.
     */
    private static final String ONE_CHILD_ID = "101";
    private static final String TWO_CHILDREN = "13800000002";
    private static final String NO_CHILD = "13800000003";
    /**
     * Logging in with this account shows a dialog, and the next screen only starts once that
     * dialog's button is tapped.
     */
    private static final String TRIAL = "13800000004";
    /**
     * Its login opens RegisterActivity but leaves the login screen unfinished.
     */
    private static final String NO_BIRTHDAY = "13800000005";
    /**
     * Used with every seeded account here; it passes the screen's format check, which "12" fails.
     */
    private static final String PASSWORD = "123456";

    /**
     * Used to seed SharedPreferences and, through shadowOf, to read the activities the app
     * started.
     */
    private Application app;
    /**
     * Replaced by each open(), so the helpers always act on the newest login screen.
     */
    private LoginRegisterActivity login;

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppHost.prepare();
        // Reset after prepare so each test starts from the seeded accounts, whatever an earlier
        // test changed.
        AppHost.backend().reset();
        app = RuntimeEnvironment.getApplication();
    }


    /** Runs the main looper (without moving its clock) until the condition holds, for at most about 20 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 rounds of idle plus a 10 ms sleep, about 20 s of wall time.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 2000);
            // idle runs what is already posted without advancing the clock, so timed callbacks
            // still need AppHost.run.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives work finishing outside the looper time to post its result before the
            // next check.
            Thread.sleep(10);
        }
    }

    private void open() {
        // setup() takes the activity through create, start and resume.
        login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        // Lets startup work due within 500 ms of the screen's clock run.
        AppHost.run(500);
    }

    /** Opens the login screen and ticks the three agreements. */
    private void openAndAgree() {
        open();
        tickTheAgreements();
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    private EditText field(int id) {
        return login.findViewById(id);
    }

    private void tickTheAgreements() {
        // The screen checks these three in order (user agreement, privacy, children's privacy),
        // and refuses with a toast for the first one left unticked.
        click(R.id.login_img_checkbox);
        click(R.id.login_ys_check);
        click(R.id.login_etys_check);
    }

    /** Types the phone and the password (or code) and taps log in. */
    private void logIn(String phone, String key) {
        field(R.id.login_edit_phone).setText(phone);
        field(R.id.login_edit_psw).setText(key);
        click(R.id.login_btn_login);
    }

    /** Waits for the next screen the app opens. */
    private Intent awaitNextScreen() throws InterruptedException {
        // An array because the lambda may only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it must be kept from the call
        // that found it.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a new toast and returns its text. */
    private String awaitToast() throws InterruptedException {
        // Counting first means a toast shown earlier cannot satisfy the wait; with 2 shown, it
        // waits for a 3rd.
        int shown = ShadowToast.shownToastCount();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void passwordLoginPrefilledFromTheLastLoginWithOneChildOpensThePlanets() throws Exception {
        // Stores the keys the screen reads to prefill its fields; commit writes synchronously, so
        // the values are there before open().
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
                .putString("loginPhone", ONE_CHILD).putString("loginPwd", PASSWORD).commit();
        open();
        assertEquals(ONE_CHILD, field(R.id.login_edit_phone).getText().toString());
        assertEquals(PASSWORD, field(R.id.login_edit_psw).getText().toString());

        tickTheAgreements();
        click(R.id.login_btn_login);
        Intent next = awaitNextScreen();
        assertScreen(StarActivity.class, next);
        // The default is true, so a missing extra fails as well as a true one.
        assertFalse(next.getBooleanExtra("gone", true));
        assertTrue(login.isFinishing());
        assertEquals(ONE_CHILD_ID, ((StudentInfoEntity) X.user().getUserInfo()).getId());
        // Awaited because this preference is filled after the next screen has already been
        // started.
        await(() -> !X.prefer().getString("saveTimeId", "").isEmpty());
    }

    @Test
    public void severalChildrenGoToTheChooserAndNoneOrNoBirthdayToRegistration() throws Exception {
        // Each block rebuilds the screen into the same field; the earlier instances are left
        // finishing.
        openAndAgree();
        logIn(TWO_CHILDREN, PASSWORD);
        assertScreen(ChoosekidsActivity.class, awaitNextScreen());
        assertTrue(login.isFinishing());

        openAndAgree();
        logIn(NO_CHILD, PASSWORD);
        assertScreen(RegisterActivity.class, awaitNextScreen());
        assertTrue(login.isFinishing());

        openAndAgree();
        logIn(NO_BIRTHDAY, PASSWORD);
        assertScreen(RegisterActivity.class, awaitNextScreen());
        assertFalse("the profile is filled in on top of the login", login.isFinishing());
    }

    @Test
    public void codeLoginSendsACodeCountsDownAndLogsIn() throws Exception {
        openAndAgree();
        click(R.id.login_text_useyzm);
        TextView getCode = login.findViewById(R.id.login_text_getyzm);
        // Code mode shows the code row, hides the password eye icon and changes the field's hint.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_relative).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_img_lookpsw).getVisibility());
        assertEquals("验证码", field(R.id.login_edit_psw).getHint().toString());

        field(R.id.login_edit_phone).setText(ONE_CHILD);
        click(R.id.login_text_getyzm);
        // A disabled button means the request went out and the countdown began at 60 s.
        await(() -> !getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        // 30 000 ms later the label reads 30s; another 30 000 ms reaches zero and restores the
        // enabled button and its text.
        AppHost.run(30_000);
        assertEquals("30s", getCode.getText().toString());
        AppHost.run(30_000);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // The backend reports the code it sent to that phone.
        logIn(ONE_CHILD, AppHost.backend().code(ONE_CHILD));
        assertScreen(StarActivity.class, awaitNextScreen());
        assertEquals(ONE_CHILD_ID, ((StudentInfoEntity) X.user().getUserInfo()).getId());
    }

    @Test
    public void aTrialAccountShowsItsDaysBeforeGoingOn() throws Exception {
        openAndAgree();
        logIn(TRIAL, PASSWORD);
        // Waits for the trial dialog; no activity has been started at that point.
        await(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        Dialog trial = ShadowDialog.getLatestDialog();
        assertEquals("体验账号登录成功", ((TextView) trial.findViewById(R.id.tv_title1)).getText().toString());
        assertEquals("体验时间：7天", ((TextView) trial.findViewById(R.id.tv_title2)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // the button shows whole inside the dialog's window
        View go = trial.findViewById(R.id.bt_right);
        // Gives the dialog 100 ms to lay out before measuring.
        AppHost.run(100);
        int[] at = new int[2];
        go.getLocationInWindow(at);
        // The button's top y plus its height must fit the decor view; a top of 300 with height 80
        // needs a decor of at least 380.
        assertTrue(go.getHeight() > 0 && at[1] + go.getHeight() <= trial.getWindow().getDecorView().getHeight());

        go.performClick();
        assertFalse(trial.isShowing());
        assertScreen(StarActivity.class, awaitNextScreen());
    }

    @Test
    public void aVisitorGetsAGuestAccountAndOpensThePlanets() throws Exception {
        open();
        click(R.id.login_text_visitor);
        // Read without waiting, so the visitor dialog is shown during the click itself.
        Dialog visitor = ShadowDialog.getLatestDialog();
        assertTrue(visitor.isShowing());

        visitor.findViewById(R.id.btn_goto_login).performClick();
        assertFalse(visitor.isShowing());
        assertScreen(StarActivity.class, awaitNextScreen());
        assertTrue(login.isFinishing());
        // The guest account comes from the server, so any non-empty id passes.
        assertFalse(((StudentInfoEntity) X.user().getUserInfo()).getId().isEmpty());
    }

    @Test
    public void theAgreementLinksShowTheirTextsAndAgreeingTicksTheirBoxes() throws Exception {
        open();
        field(R.id.login_edit_phone).setText(ONE_CHILD);
        field(R.id.login_edit_psw).setText(PASSWORD);
        click(R.id.login_text_userprotocol);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) terms.findViewById(R.id.read_view)).getText().toString().startsWith("一、用户协议的接受与更新"));
        // Agreeing closes the dialog and ticks the user agreement, so the login's refusal moves on
        // to the privacy check.
        terms.findViewById(R.id.agree_back).performClick();
        assertFalse(terms.isShowing());
        click(R.id.login_btn_login);
        assertEquals("请仔细隐私政策，并同意", ShadowToast.getTextOfLatestToast());

        click(R.id.login_text_ys);
        // The privacy dialog does not appear during the click, so this waits until the latest
        // dialog differs from the terms dialog.
        await(() -> ShadowDialog.getLatestDialog() != terms);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        // The privacy text is loaded as HTML data into a WebView; the test checks it contains
        // agreement "2" from the backend's store.
        String html = shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(AppHost.backend().store().table("agreements").get("2").path("content").asText()));
        privacy.findViewById(R.id.agree_back).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(login.findViewById(R.id.login_ys_check).isSelected());
        click(R.id.login_btn_login);
        // With two boxes ticked, only the children's privacy check is left to refuse.
        assertEquals("请仔细意儿童隐私政策，并同意", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrMalformedFieldsAndUntickedAgreementsAreRefusedOnTheScreen() throws Exception {
        open();
        click(R.id.login_btn_login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        field(R.id.login_edit_phone).setText(ONE_CHILD);
        click(R.id.login_btn_login);
        // String.valueOf turns a null error into "null", so this passes only if an empty error was
        // really set on the empty password.
        assertEquals("", String.valueOf(field(R.id.login_edit_psw).getError()));
        field(R.id.login_edit_psw).setText("12");
        click(R.id.login_btn_login);
        // "12" is too short for the format check.
        assertEquals("格式错误", String.valueOf(field(R.id.login_edit_psw).getError()));

        field(R.id.login_edit_psw).setText(PASSWORD);
        click(R.id.login_btn_login);
        // Valid fields reach the agreement checks, which no box passes yet.
        assertEquals("请仔细阅读用户协议，并同意", ShadowToast.getTextOfLatestToast());

        click(R.id.login_text_useyzm);
        click(R.id.login_btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // "12345" is too short for a phone, so asking for a code flags the phone field instead.
        field(R.id.login_edit_phone).setText("12345");
        click(R.id.login_text_getyzm);
        assertEquals("格式错误", String.valueOf(field(R.id.login_edit_phone).getError()));
        AppHost.run(1000);
        // After 1000 ms the button is still enabled, showing no countdown started.
        assertTrue("no code was asked for", login.findViewById(R.id.login_text_getyzm).isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordOrCodeIsRefusedWithTheServersMessage() throws Exception {
        openAndAgree();
        logIn(ONE_CHILD, "wrong1");
        // The toast text is the server's message, so it arrives only after the reply.
        assertEquals("账号或密码错误", awaitToast());

        click(R.id.login_text_useyzm);
        logIn(ONE_CHILD, "000000");
        assertEquals("验证码错误", awaitToast());
        // Gives any delayed navigation time to happen before asserting that none did.
        AppHost.run(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
