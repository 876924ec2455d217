package com.owen.ui.videoDetails.video;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.owen.InitUtil;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.host.Microphone;
import com.owen.host.ShadowVideoPlayback;
import com.owen.ui.interactVideo.Videos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The branches by score of an interactive video's speech test: Venus Adventure
 * (stubs/server/files/interact/venus_adventure.zip) asks to read "Hello, Venus." in part 0 and
 * goes on by the score times 20: from 80 to part 1, from 40 to part 2, below that part 0 again; a
 * take the evaluator scores 0 asks again at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVideoPlayback.class)
public class PlayActionVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // the user agreed to the terms at the start: the app started its SDKs, the speech one among them
        InitUtil.init();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void silenceAsksAgainALowScoreReplaysThePartAndAMiddlingOneTakesTheSecondBranch() throws Exception {
        PlayActionVideoActivity player = Videos.play(Videos.openVideos(Videos.VENUS, Videos.VENUS_BOOK_1), "Venus Adventure").get();
        assertEquals("p0.mp4", Videos.clip(player));
        AppHost.run(Videos.CLIP_MS);
        View speech = player.findViewById(R.id.view_speech);
        TextView prompt = player.findViewById(R.id.text_statue);

        // the child says nothing: no score, the prompt again
        ShadowAudioRecord.clearSource();
        speech.performClick();
        assertEquals("点击结束测评", prompt.getText().toString());
        await(() -> "点击阅读单词".equals(prompt.getText().toString()));
        assertEquals(View.VISIBLE, speech.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.rl_contain).getVisibility());

        // a mumble scores below 40: the part plays again
        Microphone.speak(800);
        String low = Videos.readAloud(player);
        assertTrue(low, Double.parseDouble(low) > 0 && Double.parseDouble(low) < 40);
        player.findViewById(R.id.img_jx).performClick();
        assertEquals(View.GONE, speech.getVisibility());
        assertEquals("p0.mp4", Videos.clip(player));
        AppHost.run(Videos.CLIP_MS);

        // a soft but clear voice scores from 40 to 80: the second branch
        Microphone.speak(1500);
        String middling = Videos.readAloud(player);
        assertTrue(middling, Double.parseDouble(middling) >= 40 && Double.parseDouble(middling) < 80);
        player.findViewById(R.id.img_jx).performClick();
        assertEquals("p2.mp4", Videos.clip(player));
    }
}
