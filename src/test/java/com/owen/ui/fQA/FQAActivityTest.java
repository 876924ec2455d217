/*
 * Drives the parents' hub to the FAQ screen under Robolectric, waits for its WebView to load a
 * page and checks the loaded address. It then taps feedback and checks that the next started
 * screen is the parental remittance activity and that the FAQ screen is finishing.
 */
package com.owen.ui.fQA;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentalPlatform.Parents;
import com.owen.ui.parentalRemittance.ParentalRemittanceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Questions: the FAQ page shows once its text is at the stand-in; feedback leads on to the visit
 * records.
 */
@RunWith(RobolectricTestRunner.class)
public class FQAActivityTest {

    /**
     * Each test starts from a prepared host, a reset backend store and no signed-in user, so data
     * or a login left by an earlier test cannot carry over.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }


    @Test
    public void theFaqShowsItsPageAndFeedbackOpensTheVisitRecords() throws Exception {
        FQAActivity faq = Parents.tap(Parents.hub(Steps.ONE_CHILD), R.id.img_premit, FQAActivity.class);
        WebView page = faq.findViewById(R.id.activity_fqa_webview);
        // The page loads asynchronously, so the test polls until the shadow records a URL; a null
        // URL means nothing has loaded yet.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://oss.example/other/fqa/index.html", shadowOf(page).getLastLoadedUrl());

        click(faq, R.id.activity_fqa_feedback);
        assertEquals(ParentalRemittanceActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Opening the visit records must also finish the FAQ activity.
        assertTrue(faq.isFinishing());
    }
}
