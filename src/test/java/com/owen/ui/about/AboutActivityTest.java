/*
 * Checks that the about entry of the parents' settings opens a page whose WebView is loaded with
 * the HTML the backend keeps under key "1" of its words table. Before each test, setUp resets the
 * app host, the backend data and the signed-in user, so no state carries over from an earlier
 * test.
 */
package com.owen.ui.about;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentSetting.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** About: the settings' about page shows the stand-in's text of type 1 (api/word/findByType). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }

    @Test
    public void aboutShowsTheTextFromTheStandIn() throws Exception {
        click(Settings.open(Steps.ONE_CHILD), R.id.parent_setting_aboutus);
        AboutActivity about = Steps.open(AboutActivity.class, nextScreen());
        ShadowWebView web = shadowOf((WebView) about.findViewById(R.id.webView));
        // The page's text arrives asynchronously, so the test polls until loadDataWithBaseURL has
        // been called. Reading it straight after opening would give null.
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        String text = AppHost.backend().store().table("words").get("1").path("html").asText();
        // The check uses contains, not equals, so only the stored text has to appear in what was
        // loaded. The first argument is the failure message, so a failure prints the loaded data.
        assertTrue(web.getLastLoadDataWithBaseURL().data, web.getLastLoadDataWithBaseURL().data.contains(text));
    }
}
