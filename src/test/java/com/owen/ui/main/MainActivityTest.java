/*
 * Drives MainActivity under Robolectric against the in-process backend that AppHost provides. Each
 * test checks the hub through the Intents it starts, its toasts, the framework preferences and the
 * child record the backend stores. setUp resets the host, the backend and the cached user before
 * every test, so sign-ins and saved settings cannot carry over between tests. Three private
 * helpers support the tests: field reads MainActivity's private state by reflection, coins works
 * out the expected sign reward from the backend's rule table, and back sends a whole back-key
 * press.
 */
package com.owen.ui.main;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.elvatra.mvpframework.ShadowXApplication;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.Api;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.my.MyActivity;
import com.owen.ui.parentalPlatform.ParentalPlatformActivity;
import com.owen.ui.rankingList.RankingListActivity;
import com.owen.ui.scanCode.ScanCodeActivity;
import com.owen.ui.selectMater.SelectMaterActivity;
import com.owen.ui.spaceCoin.SpaceCoinActivity;
import com.owen.ui.star.StarActivity;
import com.owen.ui.studentLearning.StudentLearningActivity;
import com.owen.utils.audio.SoundPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;

import cn.easyar.samples.helloarvideo.ArActivity;

/**
 * The main hub, for the one-child account (child 101, background music on): the gallery's pages by
 * the planet's starGrade, sign state and loading tips, the music switch, AR, the buttons and the
 * exit by two back presses.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // The host must be prepared before the backend it exposes is reset.
        AppHost.prepare();
        AppHost.backend().reset();
        // Clears the cached user so that user() only returns what this test's own sign-in stored.
        X.user().setUserInfo(null);
    }


    /**
     * Casts the framework's stored user info, so the call fails with ClassCastException if
     * something other than a StudentInfoEntity is stored.
     */
    private static StudentInfoEntity user() {
        return (StudentInfoEntity) X.user().getUserInfo();
    }

    /**
     * Reads the explicit component's class name; an Intent without a component makes
     * getComponent() return null and fails the test with a NullPointerException.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void theGalleryOpensTextbooksOrHomeProgressAsThePlanetsStarGradeAllows() throws Exception {
        // 水星 has starGrade 2: textbooks only
        MainActivity main = Hub.open(Hub.MERCURY);
        // Seeds a progress date so the assertion below can show that opening the textbooks page
        // resets it to an empty string.
        X.prefer().setString("progress_add_time", "2026-01-05");
        Hub.page(main, 0);
        assertEquals(SelectMaterActivity.class.getName(), screen(nextScreen()));
        assertEquals("", X.prefer().getString("progress_add_time"));
        // Counts the toasts before the locked page so the check below proves that exactly one new
        // toast appeared, not merely that the latest one has this text.
        int toasts = ShadowToast.shownToastCount();
        Hub.page(main, 1);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("未解锁", ShadowToast.getTextOfLatestToast());
        // A locked page must start no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the planet button, then 地球 (starGrade 3): home progress too
        click(main, R.id.btn_star);
        Intent planets = nextScreen();
        assertEquals(StarActivity.class.getName(), screen(planets));
        // The planet screen opened from this button gets the extra from = "1".
        assertEquals("1", planets.getStringExtra("from"));
        MainActivity earth = Hub.pick(planets, Hub.EARTH).get();
        Hub.page(earth, 1);
        assertEquals(StudentLearningActivity.class.getName(), screen(nextScreen()));
    }

    @Test
    public void todaysSignStateAndTheLoadingTipsComeFromTheStandIn() throws Exception {
        MainActivity main = Hub.open(Hub.EARTH);
        // The day's sign data loads asynchronously, so the test waits for it before reading any
        // field that depends on it.
        await(() -> main.today != null);
        assertEquals(LocalDate.now().toString(), main.today.getSignDate());
        assertFalse(field(main, "isSign"));
        // conGolds holds the reward as a string, so the expected number from coins(today) is
        // converted with String.valueOf before comparing.
        assertEquals(String.valueOf(coins(LocalDate.now())), field(main, "conGolds"));
        // Waits for "img" because the tips arrive asynchronously; both "title" and "img" keep
        // their three entries joined by backticks, in the same order.
        await(() -> !X.prefer().getString("img").isEmpty());
        assertEquals("Read a little every day`Sing along with the songs`Speak up, be brave", X.prefer().getString("title"));
        assertEquals(AppHost.backend().fileUrl("files/hub/load/tip1.png") + "`" + AppHost.backend().fileUrl("files/hub/load/tip2.png")
                + "`" + AppHost.backend().fileUrl("files/hub/load/tip3.png"), X.prefer().getString("img"));

        // signed today (as the sign-in screen does): the hub sees it
        BaseApi.createApiJava(Api.class).saveAttendance().blockingFirst();
        // A new activity is built because the first instance keeps the sign state it already
        // loaded.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> field(again, "isSign"));
        // Once today is signed, the new hub leaves today unset.
        assertNull(again.today);
    }

    @Test
    public void theMusicSwitchSavesTheSettingWithTheStandIn() throws Exception {
        MainActivity main = Hub.open(Hub.EARTH);
        // The one-child account starts with background music on, stored as "1"; turning it off
        // stores "2".
        assertTrue(SoundPlayer.isMusicSt());
        click(main, R.id.btn_voice);
        assertEquals("2", user().getBackground());
        assertFalse(SoundPlayer.isMusicSt());
        // The button's image switches to the music-off icon along with the stored setting.
        assertEquals(R.mipmap.ic_jy2, shadowOf(((ImageView) main.findViewById(R.id.btn_voice)).getDrawable()).getCreatedFromResId());
        // The local user changes at once, but the backend copy is saved asynchronously, so the
        // test polls the store for it.
        await(() -> "2".equals(AppHost.backend().store().child("101").path("background").asText()));

        click(main, R.id.btn_voice);
        assertEquals("1", user().getBackground());
        assertTrue(SoundPlayer.isMusicSt());
        await(() -> "1".equals(AppHost.backend().store().child("101").path("background").asText()));
    }

    @Test
    public void theArButtonDownloadsThePicturesAndOpensTheArScreenWithThem() throws Exception {
        MainActivity main = Hub.open(Hub.EARTH);
        // Camera permission is granted first so the tap goes on to download the pictures and open
        // AR.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.btn_camera);
        Intent ar = nextScreen();
        assertEquals(ArActivity.class.getName(), screen(ar));
        // The ids are joined with a trailing comma, so three pictures give "1,2,3,".
        assertEquals("1,2,3,", ar.getStringExtra("id"));
        ArrayList<String> images = ar.getStringArrayListExtra("filePath");
        assertEquals(3, images.size());
        JSONObject videos = new JSONObject(ar.getStringExtra("videos"));
        String[] names = {"cat", "dog", "star"};
        for (int i = 0; i < names.length; i++) {
            File image = new File(images.get(i));
            // Each downloaded file must be as long as its source under stubs/server. The videos
            // JSON maps each local image path to the URL of its matching .mp4.
            assertEquals(new File("stubs/server/files/hub/ar/" + names[i] + ".png").length(), image.length());
            assertEquals(AppHost.backend().fileUrl("files/hub/ar/" + names[i] + ".mp4"), videos.getString(images.get(i)));
        }
        // Builds ArActivity from the Intent to show that the extras are enough for it to start.
        assertNotNull(open(ArActivity.class, ar));
    }

    @Test
    public void theArButtonTappedAgainOpensTheArScreenWithTheSamePictures() throws Exception {
        MainActivity main = Hub.open(Hub.EARTH);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.btn_camera);
        // The list is copied before the second tap so the comparison uses the first result as it
        // stood.
        ArrayList<String> first = new ArrayList<>(nextScreen().getStringArrayListExtra("filePath"));
        click(main, R.id.btn_camera);
        assertEquals(first, nextScreen().getStringArrayListExtra("filePath"));
    }

    @Test
    public void theButtonsOpenTheirScreens() throws Exception {
        MainActivity main = Hub.open(Hub.EARTH);
        // buttons and screens are parallel arrays: button i must open screen i, so adding a button
        // means adding its screen at the same index.
        int[] buttons = {R.id.tv_scan, R.id.btn_my, R.id.btn_ranking_list, R.id.btn_space_coin, R.id.btn_parents};
        Class<?>[] screens = {ScanCodeActivity.class, MyActivity.class, RankingListActivity.class, SpaceCoinActivity.class,
                ParentalPlatformActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            Intent next = nextScreen();
            assertEquals(screens[i].getName(), screen(next));
            // Building each target from the hub's Intent checks that the Intent's extras are
            // enough for that screen to start.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void theSecondBackPressExits() throws Exception {
        MainActivity main = Hub.open(Hub.EARTH);
        // The first press only shows a toast; the app exits, and the hub finishes, on the second
        // press.
        back(main);
        assertEquals("再点击一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowXApplication.exited);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(ShadowXApplication.exited);
        assertTrue(main.isFinishing());
    }

    /**
     * Sends both the down and the up event, as a real key press does, so the test passes whichever
     * of the two the hub acts on.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The coins signing in on the day brings, by the stand-in's rules (stubs/server/data/sign_rules.json). */
    private static int coins(LocalDate day) {
        // The rule table gives the gift interval (giftEvery), the gift amount (giftCoins) and the
        // normal amount (coins).
        JsonNode rules = AppHost.backend().store().table("sign_rules");
        int every = rules.path("giftEvery").asInt();
        // For example, with giftEvery 5, the 10th gives giftCoins (10 % 5 == 0) and the 11th gives
        // coins; a giftEvery of 0 or less always gives coins and also avoids a modulo by zero.
        return every > 0 && day.getDayOfMonth() % every == 0 ? rules.path("giftCoins").asInt() : rules.path("coins").asInt();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object object, String name) {
        try {
            // Looks the field up on MainActivity itself, so inherited fields cannot be read this
            // way.
            Field field = MainActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            // Turns a missing or inaccessible field into a test failure rather than a checked
            // exception; the unchecked cast to T fails with ClassCastException at the call site if
            // the type is wrong.
            throw new AssertionError(e);
        }
    }
}
