/*
 * Covers the planet picker for the one-child account, with the user cleared before each case so
 * only the login sets it. openPlanets opens the screen from a given intent and waits for the
 * planet adapter; helpers reach a planet's selectable image by position, find a guide overlay
 * among the content view's children, and tap the middle of a view through the activity's touch
 * dispatch. One case checks the settings button, that a locked planet is refused and that an
 * unlocked one is stored in the user and opens the main screen. The other checks the first-visit
 * guide, that tapping it picks its planet, and that a later visit shows no guide.
 */
package com.owen.ui.star;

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

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.core.GuideLayout;
import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.main.MainActivity;
import com.owen.ui.parentSetting.ParentSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Pick a planet, for the one-child account: without the sun and the comet the carousel holds
 * 水星 金星 地球 火星 (stubs/server/data/planets.json); only 火星 is locked for this child.
 */
@RunWith(RobolectricTestRunner.class)
public class StarActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // Clearing the cached user makes the picked planet's fields come only from this case's
        // login and pick.
        X.user().setUserInfo(null);
    }


    /** Opens the planets with the intent given and waits for the planet list. */
    private static StarActivity openPlanets(Intent intent) throws InterruptedException {
        StarActivity star = open(StarActivity.class, intent);
        RecyclerView planets = star.findViewById(R.id.recyclerView);
        // The adapter is set once the planet list has loaded, so positions can be read only after
        // this wait.
        await(() -> planets.getAdapter() != null);
        return star;
    }

    private static View planet(StarActivity star, int position) {
        RecyclerView planets = star.findViewById(R.id.recyclerView);
        // The holder must be bound; callers scroll first for positions off screen.
        return planets.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_img_selected);
    }

    private static GuideLayout guide(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the content view's direct children are searched, and null means no guide is
        // showing, which the second visit checks.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof GuideLayout) {
                return (GuideLayout) content.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger's tap on the screen at the middle of the view. */
    private static void tapMiddle(Activity activity, View view) {
        int[] at = new int[2];
        // Window coordinates are used because the tap is sent through the activity, so whatever is
        // topmost at that point, the guide included, gets it. Down and up 50 ms apart make a
        // single tap.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static StudentInfoEntity user() {
        // Casts the cached user; it is null after setUp until the login stores one.
        return (StudentInfoEntity) X.user().getUserInfo();
    }

    @Test
    public void settingsOpenALockedPlanetRefusesAndAnUnlockedOneIsStoredForTheMainScreen() throws Exception {
        StarActivity star = openPlanets(Steps.logIn(Steps.ONE_CHILD, Steps.PASSWORD));
        AppHost.run(2500);
        click(star, R.id.btn_setting);
        Intent settings = nextScreen();
        assertEquals(ParentSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The extra's default is true, so false shows the screen passes click explicitly as false.
        assertFalse(settings.getBooleanExtra("click", true));

        RecyclerView planets = star.findViewById(R.id.recyclerView);
        // Four planets remain in the carousel; position 3 is the locked one.
        assertEquals(4, planets.getAdapter().getItemCount());
        planets.scrollToPosition(3);
        AppHost.run(500);
        planet(star, 3).performClick();
        assertEquals("该星球未解锁", ShadowToast.getTextOfLatestToast());
        AppHost.run(500);
        // The locked planet starts no activity and leaves the user's planet unset.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(user().getXqId());

        // Picking position 2 stores its id, name, image URL and grade in the user, opens the main
        // screen and closes the picker.
        planet(star, 2).performClick();
        AppHost.run(500);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(star.isFinishing());
        assertEquals("5", user().getXqId());
        assertEquals("地球", user().getXqName());
        assertEquals(AppHost.backend().fileUrl("files/planets/earth.png"), user().getXqImg());
        assertEquals("3", user().getStarGrade());
    }

    @Test
    public void theGuideShowsOnTheFirstVisitOnlyAndTappingItPicksThePlanetItPointsAt() throws Exception {
        StarActivity star = openPlanets(Steps.logIn(Steps.ONE_CHILD, Steps.PASSWORD));
        // 5 s lets the first-visit guide appear over the screen.
        AppHost.run(5000);
        GuideLayout guide = guide(star);
        assertNotNull(guide);

        // The tap goes to the middle of the guide overlay, which picks the planet it points at,
        // closes the guide and opens the main screen.
        tapMiddle(star, guide);
        AppHost.run(1000);
        assertNull(guide.getParent());
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("金星", user().getXqName());

        // as the main screen's planet button opens it
        StarActivity again = openPlanets(new Intent(RuntimeEnvironment.getApplication(), StarActivity.class).putExtra("from", "1"));
        // On the second visit no guide is added even after the same 5 s wait.
        AppHost.run(5000);
        assertNull(guide(again));
    }
}
