/*
 * Checks the module carousel of a textbook. Each test opens the textbooks through
 * SelectMaterActivityTest, taps one and opens the resulting intent with openModules, which waits
 * for the expected number of cards. card scrolls a position into view before returning its view.
 * The first test taps each card and checks the list screen it starts and the textbook id it passes
 * on. The second checks that a textbook with fewer kinds of content gets fewer cards. openModules
 * and card are public so other tests can reach the carousel the same way.
 */
package com.owen.ui.schoolMater;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.dubbing.DubbingActivity;
import com.owen.ui.ebookList.EBookListActivity;
import com.owen.ui.exercisesDetails.ExercisesDetailsActivity;
import com.owen.ui.interactVideo.InteractVideoActivity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.selectMater.SelectMaterActivity;
import com.owen.ui.selectMater.SelectMaterActivityTest;
import com.owen.ui.speechEvaluationList.SpeechEvaluationListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The modules of a textbook: a card for each module kind that has resources of it
 * (stubs/server/data/res_*.json; Earth Book 1 has all five, Earth Book 2 dubbing and e-books only).
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolMaterActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // Clearing the user makes the hub sign in again in each test.
        X.user().setUserInfo(null);
    }


    /** Opens the modules screen the intent asks for and waits for its cards. */
    public static SchoolMaterActivity openModules(Intent intent, int cards) throws InterruptedException {
        // The intent must be the one the textbook tap started; the screen is built from it.
        SchoolMaterActivity modules = open(SchoolMaterActivity.class, intent);
        RecyclerView list = modules.findViewById(android.R.id.list);
        // The adapter is null until the first load, so the poll checks it before counting cards.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == cards);
        AppHost.run(200);
        return modules;
    }

    /** The card at that place of the carousel, scrolled into view. */
    public static View card(SchoolMaterActivity modules, int position) {
        RecyclerView list = modules.findViewById(android.R.id.list);
        // A position off screen has no view holder, so the carousel is scrolled there and given
        // 300 ms before the holder is read; otherwise the lookup returns null.
        list.scrollToPosition(position);
        AppHost.run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachModuleCardOpensItsListForTheTextbook() throws Exception {
        SelectMaterActivity books = SelectMaterActivityTest.openTextbooks();
        SelectMaterActivityTest.tap(SelectMaterActivityTest.book(books, R.id.xRecyclerView_1, 0));
        SchoolMaterActivity modules = openModules(nextScreen(), 5);
        assertEquals("Earth Book 1", ((TextView) modules.findViewById(R.id.tv_title)).getText().toString());

        // Parallel arrays: names[i] is the title of the card at position i, and screens[i] is the
        // screen that card must start.
        String[] names = {"外教互动课", "超级配音秀", "互动练习本", "有声电子书", "口语练习场"};
        Class<?>[] screens = {InteractVideoActivity.class, DubbingActivity.class, ExercisesDetailsActivity.class,
                EBookListActivity.class, SpeechEvaluationListActivity.class};
        for (int i = 0; i < names.length; i++) {
            View card = card(modules, i);
            assertEquals(names[i], ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
            card.performClick();
            // Lets the click's posted work run so the next screen's intent has been started.
            AppHost.run(400);
            Intent list = nextScreen();
            assertEquals(screens[i].getName(), list.getComponent().getClassName());
            // Every module list gets the textbook's id, 11 for Earth Book 1.
            assertEquals("11", list.getStringExtra("id"));
        }
    }

    @Test
    public void onlyModulesWithContentGetACard() throws Exception {
        SelectMaterActivity books = SelectMaterActivityTest.openTextbooks();
        // Position 1 of the first list is Earth Book 2, which has only two module kinds.
        SelectMaterActivityTest.tap(SelectMaterActivityTest.book(books, R.id.xRecyclerView_1, 1));
        SchoolMaterActivity modules = openModules(nextScreen(), 2);
        assertEquals("超级配音秀", ((TextView) card(modules, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("有声电子书", ((TextView) card(modules, 1).findViewById(R.id.tv_name)).getText().toString());
    }
}
