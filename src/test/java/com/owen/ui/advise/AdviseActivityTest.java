/*
 * Tests the feedback screen reached from the parents' hub. The call button's dialog lists two
 * service numbers as clickable spans that start a dial intent. A submit with no text shows a toast
 * and stores nothing. After the SDKs are initialised and storage permission is granted, a gallery
 * pick is simulated and text is entered. The stored suggestion must then carry the child id, the
 * text and a url that serves exactly the picked photo's bytes. The upload step waits for
 * X.cloudFile() to be non-null after InitUtil.init(), so that call must come before the photo is
 * picked.
 */
package com.owen.ui.advise;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.toast;
import static com.owen.ui.loginRegister.registe.Steps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.InitUtil;
import com.owen.R;
import com.owen.dialog.BaseDialog;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentalPlatform.Parents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Feedback: text and a photo from the gallery (uploaded to the cloud-file stand-in), and the
 * service numbers to call.
 */
@RunWith(RobolectricTestRunner.class)
public class AdviseActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }


    @Test
    public void feedbackSendsTextWithAnUploadedPhotoAndTheNumbersDial() throws Exception {
        AdviseActivity advise = Parents.tap(Parents.hub(Steps.ONE_CHILD), R.id.img_tjjy, AdviseActivity.class);

        click(advise, R.id.advise_call);
        // The dialog shows asynchronously. The wait checks both its type and that it is showing,
        // because getLatestDialog can return an older dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView numbers = ((BaseDialog) ShadowDialog.getLatestDialog()).getTv2();
        assertEquals("电话号码:400-000-1234\n电话号码:010-0000-5678\n", numbers.getText().toString());
        // Each number line carries one ClickableSpan, and clicking the second span must dial the
        // second number, so spans attached to the wrong lines fail the test.
        ClickableSpan[] calls = ((Spanned) numbers.getText()).getSpans(0, numbers.length(), ClickableSpan.class);
        assertEquals(2, calls.length);
        calls[1].onClick(numbers);
        Intent dial = nextScreen();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:010-0000-5678"), dial.getData());
        ShadowDialog.getLatestDialog().dismiss();

        // feedback with no text is refused, and nothing of it is kept
        click(advise, R.id.advise_submit);
        assertEquals("请输入反馈内容", toast());
        // The backend's suggestions list is still empty, which proves the refused submit sent
        // nothing.
        assertEquals(0, AppHost.backend().store().list("suggestions").size());

        // the user agreed to the terms at the start (the SDKs, the cloud files among them, run); the gallery hands back a picture
        InitUtil.init();
        await(() -> X.cloudFile() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(advise, R.id.advise_photo);
        // The photo button starts an ACTION_PICK for a result. The shadow hands that request back
        // so the test can answer it.
        ShadowActivity.IntentForResult pick = shadowOf(advise).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        byte[] photo = Files.readAllBytes(new File("stubs/server/files/parent/album_park1.png").toPath());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The picked URI has no real media behind it, so the photo file's bytes are registered as
        // its stream. receiveResult then delivers the URI as if the gallery had returned it.
        shadowOf(advise.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        shadowOf(advise).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        type(advise, R.id.advise_edittext, "希望增加更多绘本");
        click(advise, R.id.advise_submit);
        // The submit finishes asynchronously, so the activity finishing marks that the suggestion
        // has been sent.
        await(advise::isFinishing);
        JsonNode sent = AppHost.backend().store().list("suggestions").get(0);
        assertEquals("101", sent.path("childId").asText());
        assertEquals("希望增加更多绘本", sent.path("content").asText());
        String url = sent.path("url").asText();
        // The url must lie under the backend's cloud address, and reading it must give the same
        // bytes as the file, which proves the photo itself was uploaded.
        assertTrue(url, url.startsWith(AppHost.backend().cloudUrl()));
        try (InputStream uploaded = new URL(url).openStream()) {
            assertArrayEquals(photo, uploaded.readAllBytes());
        }
    }
}
