package com.owen.ui.my;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.main.MainActivity;
import com.owen.ui.star.StarActivity;

import java.util.List;

/**
 * What the tests of my area, bedtime stories, rankings and space coins do before their screens: the
 * one-child account (child 101 of stubs/server/data/accounts.json) signs in, picks 地球 and reaches
 * the main hub, whose buttons open the screens.
 */
public final class Hub {
    /** The child the one-child account signs in with. */
    public static final String CHILD = "101";

    private Hub() {
    }

    public static MainActivity signIn() throws InterruptedException {
        StarActivity star = open(StarActivity.class, Steps.logIn(Steps.ONE_CHILD, Steps.PASSWORD));
        RecyclerView planets = star.findViewById(R.id.recyclerView);
        await(() -> planets.getAdapter() != null && planets.getAdapter().getItemCount() > 2);
        AppHost.run(2500);
        planets.scrollToPosition(2);
        AppHost.run(500);
        planets.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_img_selected).performClick();
        AppHost.run(500);
        MainActivity main = open(MainActivity.class, nextScreen());
        AppHost.run(500);
        return main;
    }

    /** Taps the view and opens the screen it starts, which must be the given one. */
    public static <T extends Activity> T tap(Activity from, int id, Class<T> screen) throws InterruptedException {
        from.findViewById(id).performClick();
        return open(screen, nextScreen());
    }

    /** Opens the screen the last tap started, which must be the given one. */
    public static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Intent intent = nextScreen();
        return open(screen, intent);
    }

    /** Waits until the list holds the given number of items (section 0). */
    public static <T> List<T> items(XRecyclerView list, int count) throws InterruptedException {
        await(() -> list.getAdapter().getData(0) != null && list.getAdapter().getData(0).size() == count);
        return list.getAdapter().getData(0);
    }
}
