/*
 * Opens the growth archive from the one-child hub and checks the class album's posts as the seeded
 * data lays them out. It then adds a comment to the last post through the input dialog and polls
 * until that comment shows in the post's list. Finally it shares the first post through the share
 * dialog and checks the intent that is sent. The post helper scrolls each row into view before
 * reading it, because the list only builds views for rows on screen.
 */
package com.owen.ui.growthArchives;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentalPlatform.Parents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Growth archive: the class album's posts (stubs/server/data/parent_posts.json: newest first, the
 * first with three photos and two comments, the last without comments).
 */
@RunWith(RobolectricTestRunner.class)
public class GrowthArchivesActivityTest {

    /**
     * The host, the backend store and the user info are reset before each test, so each run sees
     * only the seeded posts.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }


    /**
     * RecyclerView lays out only the visible rows, so this scrolls to the position and runs the
     * host for 300 ms to let layout happen. Only then does Parents.row look up the id inside that
     * row.
     */
    private static View post(RecyclerView posts, int position, int id) {
        posts.scrollToPosition(position);
        AppHost.run(300);
        return Parents.row(posts, position, id);
    }

    @Test
    public void thePostsListTakeACommentThatThenShowsAndAreShared() throws Exception {
        GrowthArchivesActivity archive = Parents.tap(Parents.hub(Steps.ONE_CHILD), R.id.img_Ccda, GrowthArchivesActivity.class);
        RecyclerView posts = Parents.list(archive, R.id.recyclerView);
        // The seed has three posts, so three items in the adapter means the load has finished.
        await(() -> posts.getAdapter().getItemCount() == 3);
        AppHost.run(500);
        // Once posts have arrived, the hint view is gone.
        assertEquals(View.GONE, archive.findViewById(R.id.tv_hint).getVisibility());
        assertEquals("王老师", ((TextView) post(posts, 0, R.id.tv_name)).getText().toString());
        assertTrue(((TextView) post(posts, 0, R.id.tv_content)).getText().toString().contains("三只小猪"));
        assertEquals(3, ((GridView) post(posts, 0, R.id.photo_grid_view)).getAdapter().getCount());
        assertEquals(2, ((ListView) post(posts, 0, R.id.listView)).getAdapter().getCount());
        // The last post has no comments, so its list has no adapter at all, not an empty one.
        assertNull(((ListView) post(posts, 2, R.id.listView)).getAdapter());

        // The message button opens a dialog. The text goes into the first EditText found in its
        // decor view, and then the button found by its label is pressed.
        post(posts, 2, R.id.fragment_growth_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        View bar = input.getWindow().getDecorView();
        ((EditText) Parents.find(bar, view -> view instanceof EditText)).setText("彩虹画得真漂亮");
        Parents.find(bar, "发送").performClick();
        // The row is fetched again on every poll because it may be rebound when the reply arrives.
        // The poll ends only when exactly one comment is listed.
        await(() -> {
            ListView comments = (ListView) post(posts, 2, R.id.listView);
            return comments.getAdapter() != null && comments.getAdapter().getCount() == 1;
        });
        GrowthArchivesRecyclerEntity.Comment comment = (GrowthArchivesRecyclerEntity.Comment)
                ((ListView) post(posts, 2, R.id.listView)).getAdapter().getItem(0);
        assertEquals("小明", comment.getUser_name());
        assertEquals("彩虹画得真漂亮", comment.getContent());

        // Sharing the first post and choosing the first target starts an ACTION_SEND intent bound
        // to a fixed package. Its text must carry the post's content and the full URL that the
        // backend builds for album_drama1.png.
        post(posts, 0, R.id.fragment_growth_share).performClick();
        Parents.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友").performClick();
        Intent share = nextScreen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("三只小猪") && text.contains(AppHost.backend().fileUrl("files/parent/album_drama1.png")));
    }
}
