package com.owen.ui.interactVideo;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.core.GuideLayout;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.host.ShadowVideoPlayback;
import com.owen.ui.LoadActivity;
import com.owen.ui.main.Hub;
import com.owen.ui.videoDetails.video.PlayActionVideoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * What the interactive video tests do as the user: sign in, open a textbook's interactive videos as
 * the module carousel's card does, open one (LoadActivity downloads and unpacks it) and act on the
 * player's parts: tap, drag, read aloud. Tests using it run with ShadowVideoPlayback, which plays
 * each clip for 3 s (AppHost's media info).
 */
public final class Videos {
    public static final int CLIP_MS = 3100;
    // the one-child account's planets in the carousel, and their textbooks (stubs/server/data/materials.json)
    public static final int VENUS = 1;
    public static final String EARTH_BOOK_1 = "11";
    public static final String VENUS_BOOK_1 = "16";

    private Videos() {
    }

    /** Signs in, picks the planet and opens the textbook's videos as the module carousel's card does. */
    public static InteractVideoActivity openVideos(int planet, String textbook) throws InterruptedException {
        Hub.open(planet);
        InteractVideoActivity videos = open(InteractVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractVideoActivity.class).putExtra("id", textbook));
        RecyclerView grid = ((XRecyclerView) videos.findViewById(R.id.interact_recycler)).getRecyclerView();
        await(() -> grid.getAdapter().getItemCount() > 0 && grid.findViewHolderForAdapterPosition(0) != null
                && grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title) != null);
        return videos;
    }

    public static View tile(InteractVideoActivity videos, String name) {
        RecyclerView grid = ((XRecyclerView) videos.findViewById(R.id.interact_recycler)).getRecyclerView();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) tile.findViewById(R.id.tv_title)).getText().toString())) {
                return tile;
            }
        }
        throw new AssertionError("no video " + name);
    }

    /** Taps the video's tile: LoadActivity downloads and unpacks it, then the player starts. */
    public static ActivityController<PlayActionVideoActivity> play(InteractVideoActivity videos, String name) throws InterruptedException {
        tile(videos, name).findViewById(R.id.item_interact_img).performClick();
        LoadActivity load = open(LoadActivity.class, nextScreen());
        Intent player = nextScreen();
        assertTrue(load.isFinishing());
        assertEquals(PlayActionVideoActivity.class.getName(), player.getComponent().getClassName());
        ActivityController<PlayActionVideoActivity> controller = Robolectric.buildActivity(PlayActionVideoActivity.class, player).setup();
        AppHost.run(200);
        return controller;
    }

    /** The clip the player plays now (its file name). */
    public static String clip(PlayActionVideoActivity player) {
        String path = ((ShadowVideoPlayback) Shadow.extract(player.findViewById(R.id.video_view))).getVideoPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A finger's tap on the screen at the middle of the view. */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0, 0);
    }

    /** A finger down at (x, y), moved by (dx, dy) and lifted there (no move: a tap). */
    public static void touch(Activity activity, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppHost.run(100);
    }

    /** Drags the block so that its top left corner lands at (left, top) of the screen's 960x540. */
    public static void drag(Activity activity, View block, int left, int top) {
        int[] at = new int[2];
        block.getLocationInWindow(at);
        touch(activity, at[0] + 10, at[1] + 10, left - block.getLeft(), top - block.getTop());
    }

    public static GuideLayout guide(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof GuideLayout) {
                return (GuideLayout) content.getChildAt(i);
            }
        }
        return null;
    }

    /** The speech test's prompt: tapping it records, the stand-in scores, the score panel shows it. */
    public static String readAloud(PlayActionVideoActivity player) throws InterruptedException {
        View speech = player.findViewById(R.id.view_speech);
        assertEquals(View.VISIBLE, speech.getVisibility());
        assertEquals("点击阅读单词", ((TextView) player.findViewById(R.id.text_statue)).getText().toString());
        tap(player, speech);
        View panel = player.findViewById(R.id.rl_contain);
        await(() -> panel.getVisibility() == View.VISIBLE);
        return ((TextView) player.findViewById(R.id.tv_point)).getText().toString();
    }
}
