package com.owen.ui.dubbing;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.InitUtil;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.LoadActivity;
import com.owen.ui.dubbingDetails.DubbingDetailsActivity;
import com.owen.ui.dubbingPreview.DubbingPreviewActivity;
import com.owen.ui.loginRegister.registe.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Predicate;

/**
 * Dubbing: the clips of a textbook (stubs/server/data/res_dubbing.json); one is made a favourite,
 * then opened: LoadActivity downloads its video and background sound, each subtitle line is
 * recorded (the host's microphone), the recordings are mixed into the video by the ffmpeg program
 * and scored by the iFlytek stand-in, and the preview saves the result.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingActivityTest {
    /** Earth Book 1 (stubs/server/data/materials.json), with the clips Hello and Good Morning. */
    private static final String TEXTBOOK = "11";

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // the user agreed to the terms at the start (the SDKs run) and lets the app use the microphone
        InitUtil.init();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The clip list as the textbook's dubbing card opens it, once its first page shows. */
    private static DubbingActivity openClips() throws InterruptedException {
        DubbingActivity clips = open(DubbingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DubbingActivity.class).putExtra("id", TEXTBOOK).putExtra("type", "2"));
        XRecyclerView list = clips.findViewById(R.id.dubbing_recycler);
        await(() -> list.getAdapter().getAllCount() > 0);
        AppHost.run(200);
        return clips;
    }

    private static View clip(DubbingActivity clips, String name) {
        RecyclerView list = ((XRecyclerView) clips.findViewById(R.id.dubbing_recycler)).getRecyclerView();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) item.findViewById(R.id.dubbing_name)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no clip " + name);
    }

    private static View line(DubbingDetailsActivity details, int position) {
        AppHost.run(100);
        RecyclerView lines = ((XRecyclerView) details.findViewById(R.id.xRecyclerView)).getRecyclerView();
        return lines.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the stand-in keeps a row of the list that passes the test. */
    private static boolean kept(String list, Predicate<JsonNode> test) {
        synchronized (AppHost.backend().store()) {
            for (JsonNode row : AppHost.backend().store().list(list)) {
                if (test.test(row)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void aClipIsMadeAFavouriteThenDubbedLineByLineMixedScoredAndSaved() throws Exception {
        // the one-child account signs in, its child chosen
        Steps.logIn(Steps.ONE_CHILD, Steps.PASSWORD);
        DubbingActivity clips = openClips();
        clip(clips, "Hello").findViewById(R.id.dubbing_sc).performClick();
        await(() -> kept("favourites", row -> "201".equals(row.path("id").asText())));

        clip(clips, "Hello").findViewById(R.id.dubbing_play).performClick();
        LoadActivity load = open(LoadActivity.class, nextScreen());
        DubbingDetailsActivity details = open(DubbingDetailsActivity.class, nextScreen());
        assertTrue(load.isFinishing());
        XRecyclerView lines = details.findViewById(R.id.xRecyclerView);
        await(() -> lines.getAdapter().getAllCount() == 3);
        assertEquals("Hello, I am Teddy.", ((TextView) line(details, 0).findViewById(R.id.tv_text)).getText().toString());

        // each line: a tap records it over the muted video, and the take ends by itself after the line
        for (int i = 0; i < 2; i++) {
            line(details, i).findViewById(R.id.iv_recording).performClick();
            AppHost.run(2000);
        }
        line(details, 2).findViewById(R.id.holder_dubbing_pre).performClick();
        Intent result = nextScreen();
        File mix = new File(result.getStringExtra("path"));
        assertTrue(mix.length() > 0);
        assertTrue(result.getDoubleExtra("total_score", 0) > 0);

        // Save: uploaded, kept by the stand-in for "my dubbing", and copied to the gallery
        DubbingPreviewActivity preview = open(DubbingPreviewActivity.class, result);
        preview.findViewById(R.id.dubbing_save).performClick();
        await(() -> kept("dubbings", row -> "201".equals(row.path("id").asText()) && "101".equals(row.path("childId").asText())));
        String url;
        synchronized (AppHost.backend().store()) {
            url = AppHost.backend().store().list("dubbings").get(0).path("url").asText();
        }
        try (InputStream uploaded = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(mix.toPath()), uploaded.readAllBytes());
        }
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        await(() -> {
            File[] copies = gallery.listFiles((dir, name) -> name.endsWith(".mp4"));
            return copies != null && copies.length == 1 && copies[0].length() == mix.length();
        });

        // back in the list the clip shows as done and as a favourite
        await(() -> kept("study_records", row -> "201".equals(row.path("resId").asText()) && "100".equals(row.path("progress").asText())));
        View hello = clip(openClips(), "Hello");
        assertEquals(View.VISIBLE, hello.findViewById(R.id.dubbing_image_wc).getVisibility());
        assertEquals(R.mipmap.ic_xin_sc, shadowOf(((ImageView) hello.findViewById(R.id.dubbing_sc)).getDrawable()).getCreatedFromResId());
    }
}
