package com.owen.ui.main;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.LoginRegisterActivity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.star.StarActivity;
import com.xgallery.android.XGallery;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests of the main hub, the textbooks and modules, home study progress and the app-wide
 * behaviour do first: sign in with the one-child account, pick a planet and open the main hub it
 * asks for; the screens that finish on the way are ended as Android would. That child's carousel
 * (stubs/server/data/planets.json) holds 水星 (starGrade 2), 金星 and 地球 (starGrade 3) and the
 * locked 火星.
 */
public final class Hub {
    public static final int MERCURY = 0;
    public static final int EARTH = 2;

    private Hub() {
    }

    /** Signs in, picks the planet at that place of the carousel and opens the hub. */
    public static MainActivity open(int planet) throws InterruptedException {
        return start(planet).get();
    }

    public static ActivityController<MainActivity> start(int planet) throws InterruptedException {
        ActivityController<LoginRegisterActivity> login = Robolectric.buildActivity(LoginRegisterActivity.class).setup();
        Intent planets = Steps.logIn(login.get(), Steps.ONE_CHILD, Steps.PASSWORD);
        ActivityController<MainActivity> main = pick(planets, planet);
        end(login);
        return main;
    }

    /** Opens the planets screen the intent asks for, picks the planet at that place and opens the hub. */
    public static ActivityController<MainActivity> pick(Intent planets, int planet) throws InterruptedException {
        ActivityController<StarActivity> star = Robolectric.buildActivity(StarActivity.class, planets).setup();
        RecyclerView list = star.get().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null);
        list.scrollToPosition(planet);
        AppHost.run(500);
        list.findViewHolderForAdapterPosition(planet).itemView.findViewById(R.id.iv_img_selected).performClick();
        AppHost.run(500);
        Intent main = nextScreen();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class, main).setup();
        end(star);
        return hub;
    }

    /** Ends a screen that finished itself, as Android does once the next one shows. */
    /** Stops a screen that finished, once the next one has started, as Android does. */
    public static void end(ActivityController<?> screen) {
        if (screen.get().isFinishing()) {
            screen.pause().stop().destroy();
        }
    }

    /** Taps a page of the hub's gallery and lets its pulse run. */
    public static void page(MainActivity main, int page) {
        XGallery gallery = main.findViewById(R.id.xgallery);
        gallery.getViewPagerChidAt(page).performClick();
        AppHost.run(500);
    }
}
