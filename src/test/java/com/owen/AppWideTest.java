/*
 * Runs the app's screens under Robolectric and checks behaviour shared by all of them, through
 * what the app leaves behind: SoundPlayer's music flag and click sounds, the saveTimeId preference
 * and the backend's studyTimes rows, dialogs shown on resume, and the intents the app starts.
 * setUp runs before each test and prepares the host, resets the backend's data and sets the user
 * info to null. Tests wait on server replies with await conditions or fixed looper time before
 * they assert.
 */
package com.owen;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.ShadowXApplication;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.host.AppHost;
import com.owen.ui.LoadActivity;
import com.owen.ui.dubbing.DubbingActivity;
import com.owen.ui.loginRegister.registe.RegisterActivity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.main.Hub;
import com.owen.ui.main.MainActivity;
import com.owen.utils.audio.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * What the app does on every screen: background music by screen and setting, the usage-time record
 * on going to the background and back, the 7-day trial check, the update check, push registration
 * and crash reporting.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWideTest {

    /**
     * AppHost.prepare comes first because the app reads its server addresses only once. The
     * backend is kept for the whole JVM, so reset keeps one test's rows out of the next test.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }


    /**
     * The hub and the dubbing list play music, the loading screen stops it, and the hub's resume
     * starts it again while the setting is on.
     */
    @Test
    public void musicPlaysOnScreensWithoutTheirOwnSoundWhileTheSettingIsOn() throws Exception {
        ActivityController<MainActivity> main = Hub.start(Hub.EARTH);
        assertTrue(SoundPlayer.isMusicSt());
        // the dubbing list has no sound of its own; the loading screen it opens has
        DubbingActivity clips = open(DubbingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DubbingActivity.class).putExtra("id", "11").putExtra("type", "2"));
        assertTrue(SoundPlayer.isMusicSt());
        XRecyclerView list = clips.findViewById(R.id.dubbing_recycler);
        await(() -> list.getAdapter().getAllCount() > 0);
        // The 200 ms of looper time lets the rows be laid out. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        AppHost.run(200);
        RecyclerView rows = list.getRecyclerView();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dubbing_play).performClick();
        Intent load = nextScreen();
        assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
        // Robolectric does not start the next activity, so the test builds LoadActivity from the
        // intent the click sent.
        Robolectric.buildActivity(LoadActivity.class, load).create().start().resume();
        assertFalse(SoundPlayer.isMusicSt());

        // Pausing and resuming the hub brings it back to the front, and the music has to come back
        // with it.
        main.pause().resume();
        assertTrue(SoundPlayer.isMusicSt());
        // the setting off (the hub's music switch, which clicks): no music on any screen
        SoundPool sounds = soundPool();
        // clearPlayed drops earlier sounds, so the click sound asserted below can only come from
        // the switch.
        shadowOf(sounds).clearPlayed();
        click(main.get(), R.id.btn_voice);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sound_click));
        main.pause().resume();
        assertFalse(SoundPlayer.isMusicSt());
    }

    /**
     * Reads SoundPlayer's private static soundPool by reflection. get(null) works because the
     * field is static, and a renamed field throws NoSuchFieldException.
     */
    private static SoundPool soundPool() throws ReflectiveOperationException {
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(null);
    }

    @Test
    public void goingToTheBackgroundStopsTheMusicAndClosesTheUsageRecordComingBackOpensANewOne() throws Exception {
        ActivityController<MainActivity> main = Hub.start(Hub.EARTH);
        await(() -> !X.prefer().getString("saveTimeId").isEmpty());
        String first = X.prefer().getString("saveTimeId");
        assertTrue(SoundPlayer.isMusicSt());

        // pause then stop sends the app to the background. The music stops, the id is cleared once
        // the record is closed, and the closed row must carry uisEnd "2" and an end.
        main.pause().stop();
        assertFalse(SoundPlayer.isMusicSt());
        await(() -> X.prefer().getString("saveTimeId").isEmpty());
        JsonNode closed = record(first);
        assertEquals("2", closed.path("uisEnd").asText());
        assertTrue(closed.has("end"));

        // restart, start and resume bring the app back to the front. This opens a new record with
        // a different id and no end.
        main.restart().start().resume();
        assertTrue(SoundPlayer.isMusicSt());
        await(() -> !X.prefer().getString("saveTimeId").isEmpty());
        String second = X.prefer().getString("saveTimeId");
        assertNotEquals(first, second);
        assertFalse(record(second).has("end"));
    }

    /**
     * Holds the store's lock while scanning, because the backend changes its lists on its own
     * threads. A missing id fails the test and names the id.
     */
    private static JsonNode record(String id) {
        synchronized (AppHost.backend().store()) {
            for (JsonNode each : AppHost.backend().store().list("studyTimes")) {
                if (each.path("id").asText().equals(id)) {
                    return each;
                }
            }
        }
        throw new AssertionError("no usage record " + id);
    }

    @Test
    public void aLoginTimeOlderThanSevenDaysEndsTheTrialOnEveryScreenThatComesToTheFront() throws Exception {
        // the login time only an earlier version's visitor login stored; without one nothing is checked
        ActivityController<MainActivity> main = Hub.start(Hub.EARTH);
        // A dialog that is still the same latest one after a resume means no new dialog was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        // One day is 86,400,000 ms. Six days back shows nothing and eight days back shows the
        // trial dialog.
        long day = 24 * 60 * 60 * 1000L;
        X.prefer().setLong("loginTime", System.currentTimeMillis() - 6 * day);
        main.pause().resume();
        assertEquals(before, ShadowDialog.getLatestDialog());

        X.prefer().setLong("loginTime", System.currentTimeMillis() - 8 * day);
        main.pause().resume();
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        assertEquals("啊哦，游客体验时间到啦", ((TextView) expired.findViewById(R.id.tv_title1)).getText().toString());
        assertEquals("去注册继续体验", ((TextView) expired.findViewById(R.id.tv_title2)).getText().toString());
        expired.findViewById(R.id.bt_right).performClick();
        Intent register = nextScreen();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The default passed is true, so false proves the app set the data extra to false.
        assertFalse(register.getBooleanExtra("data", true));

        // Each resume checks the time again and shows a new dialog. Its left button exits the app
        // and finishes the hub.
        main.pause().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotEquals(expired, again);
        again.findViewById(R.id.bt_lefit).performClick();
        assertTrue(ShadowXApplication.exited);
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void theSdksStartAndTheUpdateCheckOffersTheStandInsNewerVersion() throws Exception {
        // the user agreed to the terms: crash reporting, push and the update check start
        InitUtil.init();
        // 100 ms of looper time lets the init work finish before the push device id is read from
        // the cloud_push_service preferences.
        AppHost.run(100);
        String device = RuntimeEnvironment.getApplication().getSharedPreferences("cloud_push_service", Context.MODE_PRIVATE)
                .getString("deviceId", null);
        assertNotNull(device);

        MainActivity main = Hub.open(Hub.EARTH);
        // The update check answers asynchronously, so the test waits until the latest dialog is an
        // AlertDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.12", shadowOf(update).getTitle().toString());
        assertEquals("1. New stories on every planet\n2. Smoother dubbing", shadowOf(update).getMessage().toString());
        // The positive button starts an ACTION_VIEW for the download, and the hub stays open.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = nextScreen();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://downloads.example/app/latest.apk", download.getDataString());
        assertFalse(main.isFinishing());
    }
}
