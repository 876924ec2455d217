/*
 * Checks the textbook picker. openTextbooks opens the main hub for 地球, turns to page 0, opens the
 * picker and waits until list 1 holds three books and list 2 two. book scrolls to a position and
 * returns its view; locked reads the lock overlay; tap clicks and waits for the press effect. The
 * test checks that a locked book shows a toast and starts nothing, and that an open one starts the
 * modules screen with its id and title. openTextbooks, book and tap are public and reused by the
 * modules tests.
 */
package com.owen.ui.selectMater;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.main.Hub;
import com.owen.ui.main.MainActivity;
import com.owen.ui.schoolMater.SchoolMaterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The textbooks of 地球 (stubs/server/data/materials.json): list 1 holds Earth Book 1 and 2 and the
 * locked Earth Book 3, list 2 Earth Phonics and the locked Earth Stories.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMaterActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // Clearing the user makes each test sign in again through the hub.
        X.user().setUserInfo(null);
    }


    /** The textbooks as the hub's first page opens them, once both lists show. */
    public static SelectMaterActivity openTextbooks() throws InterruptedException {
        MainActivity main = Hub.open(Hub.EARTH);
        Hub.page(main, 0);
        // Page 0 of the hub starts the picker, whose intent nextScreen returns.
        SelectMaterActivity books = open(SelectMaterActivity.class, nextScreen());
        XRecyclerView first = books.findViewById(R.id.xRecyclerView_1);
        XRecyclerView second = books.findViewById(R.id.xRecyclerView_2);
        // getAllCount is polled until both lists hold their books, then 200 ms lets the rows draw.
        await(() -> first.getAdapter().getAllCount() == 3 && second.getAdapter().getAllCount() == 2);
        AppHost.run(200);
        return books;
    }

    /** The textbook at that place of a list. */
    public static View book(SelectMaterActivity books, int list, int position) {
        XRecyclerView view = books.findViewById(list);
        // The row must be scrolled into view and laid out first, since an off-screen position has
        // no view holder.
        view.getRecyclerView().scrollToPosition(position);
        AppHost.run(200);
        return view.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean locked(View book) {
        // an open one's lock is cleared (an empty bitmap)
        Drawable lock = ((ImageView) book.findViewById(R.id.iv_logo_fore)).getDrawable();
        // No drawable, or a BitmapDrawable without a bitmap, counts as open; any other drawable
        // counts as locked.
        return lock != null && !(lock instanceof BitmapDrawable && ((BitmapDrawable) lock).getBitmap() == null);
    }

    /** Taps the textbook and lets its press effect run. */
    public static void tap(View book) {
        book.performClick();
        // The click's press effect runs before its action, so 500 ms passes before the result is
        // checked.
        AppHost.run(500);
    }

    @Test
    public void aLockedTextbookRefusesAnUnlockedOneOpensItsModules() throws Exception {
        SelectMaterActivity books = openTextbooks();
        assertFalse(locked(book(books, R.id.xRecyclerView_1, 1)));
        View stories = book(books, R.id.xRecyclerView_2, 1);
        assertTrue(locked(stories));
        tap(stories);
        // The toast shows that the locked book refused, and no activity started.
        assertEquals("未解锁", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        View third = book(books, R.id.xRecyclerView_1, 2);
        assertTrue(locked(third));
        // The toast text would be the same as before, so the count shows that a second toast
        // really appeared.
        int toasts = ShadowToast.shownToastCount();
        tap(third);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Earth Book 2 is open, so the tap starts the modules screen with its id and title.
        tap(book(books, R.id.xRecyclerView_1, 1));
        Intent modules = nextScreen();
        assertEquals(SchoolMaterActivity.class.getName(), modules.getComponent().getClassName());
        assertEquals("12", modules.getStringExtra("id"));
        assertEquals("Earth Book 2", modules.getStringExtra("title"));

        // Earth Phonics, the open book of list 2, passes id 14.
        tap(book(books, R.id.xRecyclerView_2, 0));
        modules = nextScreen();
        assertEquals("14", modules.getStringExtra("id"));
        assertEquals("Earth Phonics", modules.getStringExtra("title"));
    }
}
