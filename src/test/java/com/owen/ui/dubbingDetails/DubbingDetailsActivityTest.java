package com.owen.ui.dubbingDetails;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.InitUtil;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * What the dubbing rests on: the preview of a clip's dubbing can be asked for only once every
 * subtitle line has a recording; a take that another line cancels does not count. The preview
 * comes with the dubbing's score on the 100-point scale.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingDetailsActivityTest {

    @Before
    public void setUp() {
        AppHost.prepare();
        AppHost.backend().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The clip Good Morning as LoadActivity opens it once its video and background sound are here. */
    private static DubbingDetailsActivity openClip() throws InterruptedException {
        JsonNode clip = null;
        for (JsonNode row : AppHost.backend().store().table("res_dubbing")) {
            if ("202".equals(row.path("id").asText())) {
                clip = row;
            }
        }
        String files = "stubs/server/";
        String data = "{\"resource_id\":\"202\",\"material_name\":\"Earth Book 1\",\"resource_subtitle\":\""
                + AppHost.backend().fileUrl(clip.path("resource_subtitle").asText()) + "\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubbingDetailsActivity.class)
                .putExtra("id", "202")
                .putExtra("title", "Good Morning")
                .putExtra("videoPath", new File(files + clip.path("resource_video").asText()).getAbsolutePath())
                .putExtra("resource_bg_sound", new File(files + clip.path("resource_bg_sound").asText()).getAbsolutePath())
                .putExtra("data", data);
        DubbingDetailsActivity details = open(DubbingDetailsActivity.class, intent);
        XRecyclerView lines = details.findViewById(R.id.xRecyclerView);
        await(() -> lines.getAdapter().getAllCount() == 3);
        return details;
    }

    private static View line(DubbingDetailsActivity details, int position) {
        AppHost.run(100);
        RecyclerView lines = ((XRecyclerView) details.findViewById(R.id.xRecyclerView)).getRecyclerView();
        return lines.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean previewEnabled(DubbingDetailsActivity details) {
        return line(details, 2).findViewById(R.id.holder_dubbing_pre).isEnabled();
    }

    @Test
    public void thePreviewIsEnabledOnlyOnceEveryLineHasARecording() throws Exception {
        // logged in, and the user agreed to the terms at the start: the SDKs run, the speech evaluator among them
        Steps.logIn(Steps.ONE_CHILD, Steps.PASSWORD);
        InitUtil.init();
        DubbingDetailsActivity details = openClip();
        assertFalse(previewEnabled(details));

        line(details, 0).findViewById(R.id.iv_recording).performClick();
        AppHost.run(2000);
        assertEquals(View.VISIBLE, line(details, 0).findViewById(R.id.gen_dubbing_play).getVisibility());
        assertFalse(previewEnabled(details));

        // the second line's take is cut short by a tap on the first line (which plays it instead)
        line(details, 1).findViewById(R.id.iv_recording).performClick();
        AppHost.run(300);
        line(details, 0).performClick();
        AppHost.run(2000);
        assertEquals(View.INVISIBLE, line(details, 1).findViewById(R.id.gen_dubbing_play).getVisibility());
        assertFalse(previewEnabled(details));

        line(details, 1).findViewById(R.id.iv_recording).performClick();
        AppHost.run(2000);
        assertTrue(previewEnabled(details));

        // the preview opens with the voiced lines' score on the 100-point scale
        line(details, 2).findViewById(R.id.holder_dubbing_pre).performClick();
        double score = nextScreen().getDoubleExtra("total_score", 0);
        assertTrue(String.valueOf(score), score > 5 && score <= 100);
    }
}
