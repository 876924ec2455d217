/*
 * Checks the photo viewer of the growth archive. It signs in with a one-child account, opens the
 * archive from the hub and waits for the three posts. It taps the second photo of the first post
 * and opens the viewer that tap starts. Then it long-presses a page, picks the save entry of the
 * popup and waits for the toast. The saved file must be in the public DCIM folder and hold the
 * same bytes as the source image. setUp marks shared storage as mounted so the save can reach the
 * public folder.
 */
package com.owen.ui.showImageDetails;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.growthArchives.GrowthArchivesActivity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentalPlatform.Parents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Growth archive: a post's photo opens in the viewer at its place; a long press saves it to the
 * gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowImageDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // Clearing the user makes the hub sign in again in each test.
        X.user().setUserInfo(null);
        // the device has its shared storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }


    @Test
    public void aPhotoOpensAtItsPlaceAndALongPressSavesIt() throws Exception {
        GrowthArchivesActivity archive = Parents.tap(Parents.hub(Steps.ONE_CHILD), R.id.img_Ccda, GrowthArchivesActivity.class);
        RecyclerView posts = Parents.list(archive, R.id.recyclerView);
        // The posts load asynchronously; the test waits for all three, then gives 500 ms for the
        // photo grid to bind.
        await(() -> posts.getAdapter().getItemCount() == 3);
        AppHost.run(500);
        GridView photos = Parents.row(posts, 0, R.id.photo_grid_view);
        // Clicks grid position 1, the post's second photo, with a freshly made item view.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        ShowImageDetailsActivity viewer = open(ShowImageDetailsActivity.class, Steps.nextScreen());
        ViewPager pages = viewer.findViewById(R.id.viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        // The viewer opens at index 1, and the counter shows it one-based out of the post's three
        // photos: "2/3".
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_num)).getText().toString());

        AppHost.run(500);
        // The long press opens a menu popup; getLatestPopupWindow returns it, and find searches
        // its views for the text 保存.
        pages.getChildAt(0).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Parents.find(menu.getContentView(), "保存").performClick();
        // The save runs in the background, so the test counts toasts first and polls until a new
        // one appears.
        int shown = ShadowToast.shownToastCount();
        await(() -> ShadowToast.shownToastCount() > shown);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("已保存到:"));
        // The toast text after the 已保存到: prefix is the saved file's path.
        File saved = new File(toast.substring("已保存到:".length()));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), saved.getParentFile());
        // The saved bytes must match the source image byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/parent/album_drama2.png").toPath()), Files.readAllBytes(saved.toPath()));
    }
}
