/*
 * Starts LauncherActivity as Android would and follows the consent and start flows against the
 * backend. On a first start, the consent dialog blocks everything: refusing finishes the app,
 * while agreeing stores PRIVACY_POLICY, starts the SDKs (seen as a CloudPushService log) and shows
 * the three-page guide, whose go button leads to the login. An agreement link in the dialog opens
 * its text from the server without counting as consent. On a later start, prepared by
 * startedBefore, there is no dialog or guide but an ad with a 3 s countdown that leads to the
 * login, or to main for a user who has a planet. The tests share SPUtils preferences, the latest
 * dialog and the application's queue of started activities.
 */
package com.owen.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XAppUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.R;
import com.owen.dialog.ProtocolDialog;
import com.owen.host.AppHost;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.loginRegister.LoginRegisterActivity;
import com.owen.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Start and consent: the launcher as Android starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * The application whose shadow queues started activities. getNextStartedActivity removes the
     * intent it returns, so each start is read once.
     */
    private Application app;

    /**
     * Preferences and store are reset per test, so the consent flag and the saved ad start empty.
     */
    @Before
    public void setUp() {
        AppHost.prepare();
        AppHost.backend().reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (without moving its clock) until the condition holds, for at most about 20 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that is already true returns
        // at once. The assertion fails when a check comes after 2000 rounds of 10 ms sleep, which
        // is about 20 s.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 2000);
            // idle() runs the tasks already due on the main thread, and the real sleep gives
            // worker threads time to post their results there.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The latest dialog must be a showing ProtocolDialog, otherwise the test fails before the
     * cast.
     */
    private static ProtocolDialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog);
        assertTrue(dialog.isShowing());
        return (ProtocolDialog) dialog;
    }

    /** A later start of this version: consent given and the version's guide already seen. */
    private void startedBefore() {
        SPUtils.getInstance().put("PRIVACY_POLICY", true);
        // The return value is dropped; the call is made so that this version already counts as
        // seen when the launcher checks it.
        XAppUtil.isFirstForVer(app);
    }

    @Test
    public void firstStartShowsTheConsentDialogAndRefusingClosesTheApp() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppHost.run(500);
        ProtocolDialog dialog = consentDialog();
        // Five seconds with the dialog up must start no screen, so nothing may run past the
        // dialog.
        AppHost.run(5000);
        assertNull("nothing goes on while the dialog is up", shadowOf(app).getNextStartedActivity());

        dialog.findViewById(R.id.refuse_back).performClick();
        AppHost.run(100);
        assertFalse(dialog.isShowing());
        assertTrue(launcher.isFinishing());
        // Refusing starts nothing and leaves the consent flag false.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(SPUtils.getInstance().getBoolean("PRIVACY_POLICY"));
    }

    @Test
    public void agreeingShowsTheGuideOnAFirstStartAndGoLeadsToTheLogin() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppHost.run(500);
        // No push log may exist before consent, which shows the SDKs wait for the agreement.
        assertTrue("no SDK runs before consent", ShadowLog.getLogsForTag("CloudPushService").isEmpty());
        consentDialog().findViewById(R.id.agree_back).performClick();
        AppHost.run(100);
        assertTrue(SPUtils.getInstance().getBoolean("PRIVACY_POLICY"));

        ViewPager pager = launcher.findViewById(R.id.viewPager);
        LinearLayout dots = launcher.findViewById(R.id.ll_bottom);
        View go = launcher.findViewById(R.id.bt_launcher_bg);
        // After agreeing on a first start, the guide shows three pages with three dots, the first
        // dot selected, and both the go button and the countdown hidden.
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertEquals(View.GONE, go.getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.tv_time).getVisibility());

        pager.setCurrentItem(1);
        AppHost.run(500);
        assertTrue(dots.getChildAt(1).isSelected());
        // The go button stays hidden on the middle page and appears only on the last one.
        assertEquals(View.GONE, go.getVisibility());
        pager.setCurrentItem(2);
        // Five seconds on the last page must still start nothing, because the guide waits for the
        // tap.
        AppHost.run(5000);
        assertTrue(dots.getChildAt(2).isSelected());
        assertEquals(View.VISIBLE, go.getVisibility());
        assertNull("the guide has no countdown", shadowOf(app).getNextStartedActivity());

        go.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // InitUtil has started the SDKs, among them the push channel
        await(() -> !ShadowLog.getLogsForTag("CloudPushService").isEmpty());
        // The first push log entry must be the init success message.
        assertEquals("init cloudchannel success", ShadowLog.getLogsForTag("CloudPushService").get(0).msg);

        // Building the login from the received intent checks that the screen really opens with its
        // login button shown.
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_btn_login).getVisibility());
    }

    @Test
    public void anAgreementLinkOpensItsTextFromTheServer() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppHost.run(500);
        ProtocolDialog consent = consentDialog();
        TextView protocol = consent.findViewById(R.id.tv_protocol);
        Spanned text = (Spanned) protocol.getText();
        // The span covering the first character of the privacy policy title is the one to click,
        // and there must be exactly one. Calling onClick directly stands for the tap.
        int at = text.toString().indexOf("《隐私政策》");
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, spans.length);

        spans[0].onClick(protocol);
        // The agreement page is fetched from the server, so the test waits until a different
        // dialog becomes the latest one.
        await(() -> ShadowDialog.getLatestDialog() != consent);
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The HTML handed to the WebView must contain the content of agreement "2" from the store.
        String html = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        String policy = AppHost.backend().store().table("agreements").get("2").path("content").asText();
        assertTrue(html, html.contains(policy));

        // The page's agree button closes only the page: the consent dialog stays up and the flag
        // stays false.
        page.findViewById(R.id.agree_back).performClick();
        assertFalse(page.isShowing());
        assertTrue(consent.isShowing());
        assertFalse(SPUtils.getInstance().getBoolean("PRIVACY_POLICY"));
    }

    @Test
    public void aLaterStartShowsAnAdAndCountsDownToTheLogin() throws Exception {
        // With consent stored and the version seen, the launcher skips both the dialog and the
        // guide and shows the countdown from 3s.
        startedBefore();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, launcher.findViewById(R.id.viewPager).getVisibility());
        TextView time = launcher.findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("3s", time.getText().toString());
        // The ad arrives asynchronously and is saved under SP_AD; waiting for it keeps the later
        // ticks in step.
        await(() -> !SPUtils.getInstance().getString("SP_AD").isEmpty());

        AppHost.run(1000);
        // Each AppHost.run(1000) moves the countdown by one second: 3s, 2s, 1s and then 0s.
        assertEquals("2s", time.getText().toString());
        // the ad's picture, fetched from the server, replaces the placeholder and fills the screen
        ImageView ad = launcher.findViewById(R.id.iv_launcher_ad);
        // The fetched bitmap is as wide as the view, which shows it has replaced the placeholder
        // and fills the screen.
        await(() -> ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() == ad.getWidth());
        AppHost.run(1000);
        assertEquals("1s", time.getText().toString());
        // At 1s nothing has started yet; only reaching 0s starts the login and finishes the
        // launcher.
        assertNull(shadowOf(app).getNextStartedActivity());
        AppHost.run(1000);
        assertEquals("0s", time.getText().toString());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsLinkAndAUserWithAPlanetThenGoesToMain() throws Exception {
        startedBefore();
        // A user with an id and a planet name makes the launcher go to main instead of the login.
        StudentInfoEntity user = new StudentInfoEntity();
        user.setId("1");
        user.setXqName("Mars");
        X.user().setUserInfo(user);
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        await(() -> !SPUtils.getInstance().getString("SP_AD").isEmpty());
        AppHost.run(1000);
        // Which ad shows is not fixed here, so every ad's full link, made of the base URL and its
        // href, is collected as an accepted target.
        List<String> links = new ArrayList<>();
        for (JsonNode ad : AppHost.backend().store().table("ads")) {
            links.add(XUriUtil.getBaseUrl() + ad.path("href").asText());
        }

        controller.get().findViewById(R.id.iv_launcher_ad).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), links.contains(link.getDataString()));
        // Three seconds after the link has opened, nothing must start, because the countdown is
        // held while the user is away.
        AppHost.run(3000);
        assertNull("the countdown waits while the link is open", shadowOf(app).getNextStartedActivity());

        // Returning through the lifecycle (pause, stop, restart, start, resume) continues the flow
        // right away and starts main for the user set above.
        controller.pause().stop().restart().start().resume();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
