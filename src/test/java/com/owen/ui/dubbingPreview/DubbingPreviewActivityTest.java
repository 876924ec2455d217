package com.owen.ui.dubbingPreview;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.elvatra.mvpframework.utils.XFileUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.InitUtil;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.DubbingDetailsEntity;
import com.owen.ui.loginRegister.registe.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The dubbing module's other ending: Share on the preview of a finished dubbing uploads it, keeps
 * it at the stand-in like Save, and offers the share targets; the chosen one (WeChat) is sent the
 * dubbing's link with the child's line.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingPreviewActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // the user agreed to the terms at the start: the SDKs run, the cloud-file upload among them
        InitUtil.init();
    }

    @Test
    public void shareUploadsTheDubbingKeepsItAndHandsItsLinkToTheChosenTarget() throws Exception {
        Steps.logIn(Steps.ONE_CHILD, Steps.PASSWORD);
        // a finished dubbing of the clip Hello, as the details screen mixed it and opens its preview
        File dubbing = new File(XFileUtil.createMP4FileInBox());
        dubbing.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/files/dubbing/hello/video.mp4").toPath(), dubbing.toPath(), StandardCopyOption.REPLACE_EXISTING);
        DubbingDetailsEntity clip = new DubbingDetailsEntity();
        clip.setResource_id("201");
        clip.setMaterial_name("Earth Book 1");
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        DubbingPreviewActivity.startActivity(details, clip, dubbing.getPath(), 4.2, "2600", "Hello", "", "Earth Book 1");
        DubbingPreviewActivity preview = open(DubbingPreviewActivity.class, nextScreen());

        preview.findViewById(R.id.dubbing_share).performClick();
        await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && shown.findViewById(R.id.share_wx_layout) != null;
        });
        JsonNode kept;
        synchronized (AppHost.backend().store()) {
            assertEquals(1, AppHost.backend().store().list("dubbings").size());
            kept = AppHost.backend().store().list("dubbings").get(0).deepCopy();
        }
        assertEquals("201", kept.path("id").asText());

        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_layout).performClick();
        Intent share = nextScreen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Tom 给【Hello】配的音") && text.contains(kept.path("url").asText()));
    }
}
