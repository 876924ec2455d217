/*
 * Drives the bedtime-story screens under Robolectric, starting each case from a freshly prepared
 * host and a reset backend. Each case signs in and taps through the hub, my area and my rewards to
 * reach the story list. Helpers find a story's card by title in the list's data, read views'
 * drawable resources and texts, and collect the signed-in child's favourite ids from the backend
 * store. The cases check the list and the heart's favourite toggle, the audio and video detail
 * screens' clock, progress and controls, and that both detail screens stay open when recreated.
 */
package com.owen.ui.sleepReward;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.SleepRewardEntity;
import com.owen.ui.my.Hub;
import com.owen.ui.my.MyActivity;
import com.owen.ui.my.myReward.MyRewardActivity;
import com.owen.ui.sleepRewardDetail.SleepRewardDetailActivity;
import com.owen.ui.sleepRewardVideoDetail.SleepRewardVideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Bedtime stories (stubs/server/data/stories.json: three with audio, two with mp4), reached from
 * the main hub through my area and my rewards. Robolectric's MediaPlayer plays every file for 3 s
 * (AppHost).
 */
@RunWith(RobolectricTestRunner.class)
public class SleepRewardActivityTest {

    @Before
    public void setUp() {
        // The backend is reset after the host is prepared so the favourites list starts empty in
        // every case; leftovers from another case would break the exact List.of("702") check.
        AppHost.prepare();
        AppHost.backend().reset();
    }

    /**
     * Each Hub.tap returns the screen it opened, so the three taps must run in this order: each
     * button lives only on the screen the previous tap reached.
     */
    private static SleepRewardActivity openStories() throws InterruptedException {
        MyActivity my = Hub.tap(Hub.signIn(), R.id.btn_my, MyActivity.class);
        MyRewardActivity reward = Hub.tap(my, R.id.activity_my_jl, MyRewardActivity.class);
        return Hub.tap(reward, R.id.my_reward_include_rl, SleepRewardActivity.class);
    }

    /** The story's card in the list (scrolled into view). */
    private static View card(SleepRewardActivity stories, String title) {
        // The title is looked up in the adapter's data set 0 rather than in bound rows, because
        // rows off screen have no view holder yet.
        XRecyclerView list = stories.findViewById(R.id.dubbing_recycler);
        List<SleepRewardEntity> items = list.getAdapter().getData(0);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTitle().equals(title)) {
                // Scrolling and then running the looper for 100 ms makes the row bound; without it
                // findViewHolderForAdapterPosition can return null for a row below the fold. With
                // duplicate titles the first one found is used.
                list.getRecyclerView().scrollToPosition(i);
                AppHost.run(100);
                return list.getRecyclerView().findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Failing with the missing title makes a renamed or absent story show up at once instead
        // of as a null view.
        throw new AssertionError("no story " + title);
    }

    private static List<String> favourites() {
        List<String> ids = new ArrayList<>();
        // Only rows whose childId equals Hub.CHILD count, so favourites stored for other children
        // never affect the checks; ids keep the store's order.
        for (JsonNode favourite : AppHost.backend().store().list("favourites")) {
            if (Hub.CHILD.equals(favourite.path("childId").asText())) {
                ids.add(favourite.path("id").asText());
            }
        }
        return ids;
    }

    private static int icon(View view, int id) {
        // Robolectric's drawable shadow reports the resource id the drawable was inflated from, so
        // the checks compare mipmap ids instead of bitmaps.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theStoriesListAndTheHeartTogglesTheFavouriteAtTheStandIn() throws Exception {
        SleepRewardActivity stories = openStories();
        XRecyclerView list = stories.findViewById(R.id.dubbing_recycler);
        // The five stories from the seed data; the one at index 3 is an mp4, whose URL the backend
        // builds from its relative path.
        List<SleepRewardEntity> items = Hub.items(list, 5);
        assertEquals("Twinkle Little Star", items.get(0).getTitle());
        assertEquals(AppHost.backend().fileUrl("files/my/story_rabbit.mp4"), items.get(3).getFileUrl());

        View moon = card(stories, "Goodnight Moon");
        assertEquals("Goodnight Moon", text(moon, R.id.dubbing_name));
        // The heart's icon changes as soon as it is tapped, but the favourite reaches the store
        // through an asynchronous request, so the store is awaited rather than read at once.
        moon.findViewById(R.id.dubbing_sc).performClick();
        assertEquals(R.mipmap.ic_xin_sc, icon(moon, R.id.dubbing_sc));
        await(() -> favourites().equals(List.of("702")));

        // A second tap on the same card reverses both the icon and the stored favourite.
        moon.findViewById(R.id.dubbing_sc).performClick();
        assertEquals(R.mipmap.ic_sc_unselected_red, icon(moon, R.id.dubbing_sc));
        await(() -> favourites().isEmpty());
    }

    @Test
    public void anAudioStoryDownloadsAndPlaysPausesAndMutesWithItsProgress() throws Exception {
        SleepRewardActivity stories = openStories();
        Hub.items(stories.findViewById(R.id.dubbing_recycler), 5);
        // An audio story is opened with the card's play button, not the card itself.
        card(stories, "The Sleepy Bear").findViewById(R.id.dubbing_play).performClick();
        SleepRewardDetailActivity story = Hub.next(SleepRewardDetailActivity.class);
        View screen = story.getWindow().getDecorView();
        assertTrue(text(screen, R.id.tv_txt).startsWith("Little Bear yawns"));
        // Every file plays for 3 s on the host, so once the player is prepared the clock reads
        // zero of three seconds.
        await(() -> text(screen, R.id.tv_time).equals("00:00 / 00:03"));

        screen.findViewById(R.id.iv_play).performClick();
        // After 1.2 s of playing the clock shows whole second 1. The progress range follows from
        // the same time: one second of three is 33 and one and a half is 50, so 1.2 s must land
        // between them.
        AppHost.run(1200);
        assertEquals(R.mipmap.ic_zt, icon(screen, R.id.iv_play));
        assertEquals("00:01 / 00:03", text(screen, R.id.tv_time));
        int progress = ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress();
        assertTrue("progress " + progress, progress >= 33 && progress < 50);

        // Pausing swaps the icon back; 1 s later the progress bar has not moved, which shows the
        // progress ticks stop with the player.
        screen.findViewById(R.id.iv_play).performClick();
        assertEquals(R.mipmap.ic_bf, icon(screen, R.id.iv_play));
        AppHost.run(1000);
        assertEquals(progress, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());

        // Muting only swaps the speaker icon. Playing then resumes from 1.2 s, and 2.5 s more
        // carries it past the 3 s end (1.2 + 2.5 = 3.7), so completion puts the play icon back and
        // resets progress to 0.
        screen.findViewById(R.id.iv_sy).performClick();
        assertEquals(R.mipmap.ic_jy, icon(screen, R.id.iv_sy));
        screen.findViewById(R.id.iv_play).performClick();
        AppHost.run(2500);
        assertEquals(R.mipmap.ic_bf, icon(screen, R.id.iv_play));
        assertEquals(0, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());

        screen.findViewById(R.id.dubbing_back).performClick();
        assertTrue(story.isFinishing());
    }

    @Test
    public void anMp4StoryOpensTheVideoScreenWhichPlaysIt() throws Exception {
        SleepRewardActivity stories = openStories();
        Hub.items(stories.findViewById(R.id.dubbing_recycler), 5);
        // For an mp4 story the whole card is tapped, and the video screen opens instead of the
        // audio one.
        card(stories, "The Whale's Lullaby").performClick();
        SleepRewardVideoDetailActivity video = Hub.next(SleepRewardVideoDetailActivity.class);
        View screen = video.getWindow().getDecorView();
        await(() -> text(screen, R.id.tv_time).equals("00:00 / 00:03"));

        screen.findViewById(R.id.iv_play).performClick();
        AppHost.run(1200);
        // Once playing starts the cover image is hidden so the video surface shows.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_bg).getVisibility());
        assertEquals("00:01 / 00:03", text(screen, R.id.tv_time));

        screen.findViewById(R.id.dubbing_back).performClick();
        assertTrue(video.isFinishing());
        // Closing the video finishes only that screen; the story list underneath stays open.
        assertFalse(stories.isFinishing());
    }

    /** Turning the device keeps an audio or a video story open on its story. */
    @Test
    public void aStoryStaysOpenWhenTheDeviceTurns() throws Exception {
        SleepRewardActivity stories = openStories();
        Hub.items(stories.findViewById(R.id.dubbing_recycler), 5);
        card(stories, "The Sleepy Bear").findViewById(R.id.dubbing_play).performClick();
        // Building the screen from the intent the list started gives a controller that can
        // recreate it, as a device rotation does. The story's text must still be there afterwards.
        ActivityController<SleepRewardDetailActivity> story = Robolectric.buildActivity(SleepRewardDetailActivity.class, nextScreen()).setup();
        story.recreate();
        assertFalse(story.get().isFinishing());
        assertTrue(text(story.get().getWindow().getDecorView(), R.id.tv_txt).startsWith("Little Bear yawns"));

        // The video screen gets the same recreate check, and its player must prepare again and
        // show a zero clock.
        card(stories, "The Whale's Lullaby").performClick();
        ActivityController<SleepRewardVideoDetailActivity> video = Robolectric.buildActivity(SleepRewardVideoDetailActivity.class, nextScreen()).setup();
        video.recreate();
        assertFalse(video.get().isFinishing());
        await(() -> text(video.get().getWindow().getDecorView(), R.id.tv_time).equals("00:00 / 00:03"));
    }
}
