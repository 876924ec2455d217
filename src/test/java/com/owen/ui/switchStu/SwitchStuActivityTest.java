/*
 * Checks the child-switch screen opened from the parent settings. Moving the pager to another
 * child makes that child the active user, both in the app and in the backend session, and the open
 * settings screen reloads to match. Reopening the screen lands on the active child's page. Tapping
 * a page's head opens the gallery, and the picked picture is uploaded to the backend's cloud files
 * and saved as that page's child's head image, without changing the active child. The active user
 * is read again from X.user() at every check, because switching puts a different entity there.
 */
package com.owen.ui.switchStu;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.X;
import com.owen.InitUtil;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentSetting.ParentSettingActivity;
import com.owen.ui.parentSetting.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/** Switch child: one page per child of the account; the page's head takes a picked picture. */
@RunWith(RobolectricTestRunner.class)
public class SwitchStuActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }

    /**
     * The user info is fetched on each call rather than kept, since a switch or an upload puts a
     * different value in the store.
     */
    private static StudentInfoEntity user() {
        return (StudentInfoEntity) X.user().getUserInfo();
    }

    /** Opens the switch screen from the settings and waits for its pages. */
    static SwitchStuActivity openFrom(ParentSettingActivity settings) throws InterruptedException {
        click(settings, R.id.parent_setting_trainees);
        // The screen is started from the intent that the settings tap fired, so it gets the extras
        // the settings gave it.
        SwitchStuActivity switchStu = Steps.open(SwitchStuActivity.class, nextScreen());
        ViewPager pager = switchStu.findViewById(R.id.activiyt_switch_viewpager);
        // The adapter is set only once the children have loaded, so its presence is the signal
        // that the pages exist.
        await(() -> pager.getAdapter() != null);
        AppHost.run(500);
        return switchStu;
    }

    static String text(SwitchStuActivity switchStu, int page, int id) {
        // fList holds one fragment per pager page, in page order, and the field is read from that
        // page fragment's own view.
        return ((TextView) switchStu.fList.get(page).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void swipingToAnotherChildSelectsItAndTheSettingsFollow() throws Exception {
        // Child 202 gets a stored background value of "2", which the settings show as music off,
        // while 201 keeps music on, so a reload after a switch can be seen on the switch.
        AppHost.backend().store().child("202").put("background", "2");
        ParentSettingActivity settings = Settings.open(Steps.TWO_CHILDREN);
        Switch music = settings.findViewById(R.id.switch_music);
        assertTrue(music.isChecked());
        SwitchStuActivity switchStu = openFrom(settings);
        ViewPager pager = switchStu.findViewById(R.id.activiyt_switch_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("小红", text(switchStu, 0, R.id.student_chinese_name));
        assertEquals("Jack", text(switchStu, 1, R.id.student_english_name));
        assertEquals("女", text(switchStu, 0, R.id.student_sex));
        // The phone field shows the account itself, because the account string passed to
        // Settings.open is the phone number.
        assertEquals(Steps.TWO_CHILDREN, text(switchStu, 1, R.id.student_phone_number));

        pager.setCurrentItem(1);
        // The switch completes asynchronously, so the toast and the session are checked only after
        // the active id has become 202.
        await(() -> "202".equals(user().getId()));
        assertEquals("已切换为:小刚", ShadowToast.getTextOfLatestToast());
        // The server session found under the stored authorization token now names child 202, so
        // the switch also reached the backend.
        assertEquals("202", AppHost.backend().store().session(X.prefer().getString("authorization")).childId);
        // the settings reload the new child's settings (event 300105): its music is off
        assertFalse(music.isChecked());
        // the reload saves that setting again for the current child: let it be answered first
        AppHost.run(500);

        // Switching back to page 0 makes 201 active again, and the settings reload turns music
        // back on.
        pager.setCurrentItem(0);
        await(() -> "201".equals(user().getId()));
        assertTrue(music.isChecked());
    }

    @Test
    public void tappingTheHeadUploadsAPickedPictureAsTheChildsHeadImage() throws Exception {
        // A one-child account; its child is 101 on the backend, as the check on the stored head
        // below shows.
        SwitchStuActivity switchStu = openForHeads(Steps.ONE_CHILD);

        // the gallery answers with a small picture
        byte[] picture = picture();
        Intent pick = pickHead(switchStu, 0, "content://media/external/images/media/7", picture);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // The upload runs in the background; the head image is empty until the new URL is saved.
        await(() -> user().getHead_img() != null && !user().getHead_img().isEmpty());
        String head = user().getHead_img();
        // The saved URL lies under the backend's cloud file address, and the backend's record for
        // child 101 holds the same URL.
        assertTrue(head, head.startsWith(AppHost.backend().cloudUrl() + "/"));
        assertEquals(head, AppHost.backend().store().child("101").path("head_img").asText());
        // The file is downloaded again and compared byte for byte, so the upload sent exactly the
        // picked picture.
        try (InputStream in = new URL(head).openStream()) {
            assertTrue(Arrays.equals(picture, in.readAllBytes()));
        }
    }

    @Test
    public void reopeningShowsTheActiveChildsPage() throws Exception {
        ParentSettingActivity settings = Settings.open(Steps.TWO_CHILDREN);
        SwitchStuActivity switchStu = openFrom(settings);
        ViewPager pager = switchStu.findViewById(R.id.activiyt_switch_viewpager);
        pager.setCurrentItem(1);
        await(() -> "202".equals(user().getId()));
        // The first screen is closed and a new one is opened from the same settings, so the page
        // choice can come only from the active child and not from the old pager.
        switchStu.finish();

        SwitchStuActivity again = openFrom(settings);
        ViewPager pagerAgain = again.findViewById(R.id.activiyt_switch_viewpager);
        // The reopened pager starts on page 1, the page of the active child 202.
        assertEquals(1, pagerAgain.getCurrentItem());
        assertEquals("202", user().getId());
    }

    @Test
    public void anotherChildsNewHeadLeavesTheActiveChildAsItIs() throws Exception {
        SwitchStuActivity switchStu = openForHeads(Steps.TWO_CHILDREN);
        ViewPager pager = switchStu.findViewById(R.id.activiyt_switch_viewpager);
        pager.setCurrentItem(1);
        await(() -> "202".equals(user().getId()));
        // 202's head is noted before 201's head changes, so it can be compared afterwards.
        String head202 = user().getHead_img();

        pickHead(switchStu, 0, "content://media/external/images/media/8", picture());
        // The backend is polled until 201's stored head points into the cloud files, then the host
        // runs on, so any late handling of the upload has happened before the active user is
        // checked.
        await(() -> AppHost.backend().store().child("201").path("head_img").asText().startsWith(AppHost.backend().cloudUrl()));
        AppHost.run(500);
        assertEquals("202", user().getId());
        assertEquals(head202, user().getHead_img());
    }

    /** The settings' switch screen, with the cloud files running and storage granted. */
    private static SwitchStuActivity openForHeads(String account) throws InterruptedException {
        // the SDKs, the cloud files among them, run once the user has agreed at the launcher
        InitUtil.init();
        // The cloud file client is set up asynchronously by the SDK start, so the test waits until
        // it exists.
        await(() -> X.cloudFile() != null);
        SwitchStuActivity switchStu = openFrom(Settings.open(account));
        // Write-storage permission is granted on the application before any tap, so no permission
        // request stands between the head tap and the picker.
        shadowOf(switchStu.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return switchStu;
    }

    /** Taps the head of the page's child and answers the gallery with the picture. */
    private static Intent pickHead(SwitchStuActivity switchStu, int page, String uri, byte[] picture) {
        switchStu.fList.get(page).getView().findViewById(R.id.student_head).performClick();
        // The head tap starts the picker for a result, and the shadow activity keeps that request
        // so the test can answer it.
        ShadowActivity.IntentForResult pick = shadowOf(switchStu).getNextStartedActivityForResult();
        Uri chosen = Uri.parse(uri);
        // The chosen URI is backed by the picture's bytes, so when the activity reads the URI
        // through its content resolver it gets this picture.
        shadowOf(switchStu.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(picture));
        // The answer is RESULT_OK with the chosen URI as its data, in the same shape a gallery
        // returns.
        shadowOf(switchStu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        return pick.intent;
    }

    /**
     * A 16 by 16 bitmap filled with one orange colour and encoded as PNG. PNG ignores the quality
     * value of 100 and is lossless, so each call returns a small, real image file.
     */
    private static byte[] picture() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 160, 0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
