package com.owen.ui.interactVideo;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.core.GuideLayout;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.owen.InitUtil;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.host.ShadowVideoPlayback;
import com.owen.ui.LoadActivity;
import com.owen.ui.main.Hub;
import com.owen.ui.videoDetails.video.PlayActionVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Interactive videos: the videos of Earth Book 1 (stubs/server/data/res_interact.json), one
 * downloaded and unpacked by LoadActivity and played part by part (At the Zoo:
 * stubs/server/files/interact/at_the_zoo.zip, data.json: 0 plain, 1 jump blocks, 2 drag puzzle,
 * 3 speech test, 4 well done). Clips play 3 s each (AppHost's media info); the microphone hears the
 * host's voice-like signal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVideoPlayback.class)
public class InteractVideoActivityTest {
    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // the user agreed to the terms at the start: the app started its SDKs, the speech one among them
        InitUtil.init();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aVideoIsDownloadedAndPlaysItsPartsToTheEndAndLeavingSavesItsProgress() throws Exception {
        InteractVideoActivity videos = Videos.openVideos(Hub.EARTH, Videos.EARTH_BOOK_1);
        assertEquals(2, ((XRecyclerView) videos.findViewById(R.id.interact_recycler)).getAdapter().getItemCount());
        AppHost.run(500);
        View cover = Videos.tile(videos, "At the Zoo").findViewById(R.id.item_interact_video_image);
        assertTrue(cover.getWidth() > 0 && cover.getHeight() > 0);
        ActivityController<PlayActionVideoActivity> controller = Videos.play(videos, "At the Zoo");
        PlayActionVideoActivity player = controller.get();
        assertEquals("p0.mp4", Videos.clip(player));

        // the heart: tapping the video shows the controls, the heart keeps the favourite
        Videos.tap(player, player.findViewById(R.id.root_view));
        View heart = player.findViewById(R.id.iv_sc);
        assertEquals(View.VISIBLE, heart.getVisibility());
        heart.performClick();
        await(() -> AppHost.find("favourites", "id", "502") != null);

        // jump blocks: the guide shows where to tap the first time; the red box leads to the puzzle
        AppHost.run(Videos.CLIP_MS);
        assertEquals("p1.mp4", Videos.clip(player));
        ViewGroup blocks = player.findViewById(R.id.view_action);
        assertEquals(2, blocks.getChildCount());
        GuideLayout guide = Videos.guide(player);
        Videos.tap(player, blocks.getChildAt(0));
        assertFalse(guide.isAttachedToWindow());
        Videos.tap(player, blocks.getChildAt(0));
        assertEquals("p2.mp4", Videos.clip(player));

        // the drag puzzle: the frame, then two halves; both in place lead on
        assertEquals(3, blocks.getChildCount());
        View left = blocks.getChildAt(1), right = blocks.getChildAt(2);
        Videos.drag(player, left, 300, 400);
        assertEquals("p2.mp4", Videos.clip(player));
        assertEquals(120, left.getLeft());
        Videos.drag(player, left, 610, 170);
        Videos.drag(player, right, 700, 180);
        assertEquals("p3.mp4", Videos.clip(player));
        assertEquals(0, blocks.getChildCount());

        // the speech test: the clip ends, the child reads, a score of 80 or more leads to "well done"
        AppHost.run(Videos.CLIP_MS);
        String score = Videos.readAloud(player);
        assertTrue(score, Double.parseDouble(score) >= 80);
        player.findViewById(R.id.img_jx).performClick();
        assertEquals("p4.mp4", Videos.clip(player));

        // the last clip ends the video; leaving saves it as watched to the end
        AppHost.run(Videos.CLIP_MS);
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        await(() -> AppHost.find("ratings", "id", "502") != null && AppHost.find("study_records", "uisEnd", "2") != null);
        assertEquals("100", AppHost.find("ratings", "id", "502").path("rate").asText());
        JsonNode record = AppHost.find("study_records", "uisEnd", "2");
        assertEquals("502", record.path("resId").asText());
        assertEquals("video", record.path("type").asText());
        assertEquals("100", record.path("progress").asText());
        assertFalse(videos.isFinishing());
    }

    @Test
    public void aFailedDownloadSaysSoAndTheListStillOpensTheOtherVideos() throws Exception {
        // the server has lost the video's zip
        for (JsonNode video : AppHost.backend().store().table("res_interact")) {
            if (video.path("id").asText().equals("502")) {
                ((ObjectNode) video).put("josnData", "files/interact/gone.zip");
            }
        }
        InteractVideoActivity videos = Videos.openVideos(Hub.EARTH, Videos.EARTH_BOOK_1);
        int toasts = ShadowToast.shownToastCount();
        Videos.tile(videos, "At the Zoo").findViewById(R.id.item_interact_img).performClick();
        LoadActivity load = open(LoadActivity.class, nextScreen());
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(load.isFinishing());
        assertFalse(videos.isFinishing());

        PlayActionVideoActivity player = Videos.play(videos, "Say Hello").get();
        assertEquals("p0.mp4", Videos.clip(player));
    }

    @Test
    public void leavingDuringThePuzzleCountsBothPartsBeforeIt() throws Exception {
        InteractVideoActivity videos = Videos.openVideos(Hub.EARTH, Videos.EARTH_BOOK_1);
        PlayActionVideoActivity player = Videos.play(videos, "At the Zoo").get();
        AppHost.run(Videos.CLIP_MS);
        ViewGroup blocks = player.findViewById(R.id.view_action);
        Videos.tap(player, blocks.getChildAt(0));
        Videos.tap(player, blocks.getChildAt(0));
        assertEquals("p2.mp4", Videos.clip(player));
        // p0 and p1 played through, p2 just begun: a little over 6 s of the seven 3 s parts (28%)
        player.onBackPressed();
        await(() -> AppHost.find("ratings", "id", "502") != null);
        int rate = AppHost.find("ratings", "id", "502").path("rate").asInt();
        assertTrue("rate " + rate, rate >= 28 && rate < 33);
    }

    @Test
    public void leavingRightAfterTheBlueBoxDoesNotCrash() throws Exception {
        InteractVideoActivity videos = Videos.openVideos(Hub.EARTH, Videos.EARTH_BOOK_1);
        ActivityController<PlayActionVideoActivity> controller = Videos.play(videos, "At the Zoo");
        PlayActionVideoActivity player = controller.get();
        AppHost.run(Videos.CLIP_MS);
        ViewGroup blocks = player.findViewById(R.id.view_action);
        Videos.tap(player, blocks.getChildAt(0));
        Videos.tap(player, blocks.getChildAt(1));
        controller.pause().stop().destroy();
        AppHost.run(1500);
        assertTrue(player.isDestroyed());
    }
}
