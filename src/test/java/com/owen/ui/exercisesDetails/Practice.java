package com.owen.ui.exercisesDetails;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.main.MainActivity;
import com.owen.ui.star.StarActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * What the speaking practice and exercise tests do before their module: the one-child account signs
 * in and picks a planet, and the module carousel of one of its textbooks opens the module's list.
 */
public final class Practice {
    // the one-child account's planets, in the carousel's order: 水星 金星 地球 火星
    public static final int VENUS = 1;
    public static final int EARTH = 2;
    // textbooks (stubs/server/data/materials.json)
    public static final String EARTH_BOOK_1 = "11";
    public static final String VENUS_BOOK_1 = "16";

    private Practice() {
    }

    public static void signIn(int planet) throws InterruptedException {
        StarActivity star = open(StarActivity.class, Steps.logIn(Steps.ONE_CHILD, Steps.PASSWORD));
        RecyclerView planets = star.findViewById(R.id.recyclerView);
        await(() -> planets.getAdapter() != null && planets.getAdapter().getItemCount() > planet);
        AppHost.run(2500);
        planets.scrollToPosition(planet);
        AppHost.run(500);
        planets.findViewHolderForAdapterPosition(planet).itemView.findViewById(R.id.iv_img_selected).performClick();
        AppHost.run(500);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** The module's list as a card of SchoolMaterActivity opens it for the textbook. */
    public static <T extends Activity> T openModule(Class<T> screen, String textbook) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", textbook));
    }
}
