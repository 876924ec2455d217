/*
 * Tests MyCollectionActivity, reached from the hub through my area, with favourites written
 * straight into the backend store before the screen opens. Helpers find each tab's list, read item
 * titles, lay out and return rows, and pick entries from the textbook and order menus. shows polls
 * until a tab lists exactly the given titles in that order, because every tab loads
 * asynchronously. The tests cover filtering and ordering, the screen each tab's items start, and
 * the edit, select all and delete flow. That last test then checks the backend's favourites
 * directly.
 */
package com.owen.ui.my.myCollection;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.MaterialListEntity;
import com.owen.model.SpeechEvaluationEntity;
import com.owen.ui.LoadActivity;
import com.owen.ui.ebookDetails.EbookDetailsActivity;
import com.owen.ui.exercisesDetails.ExercisesDetailsActivity;
import com.owen.ui.my.Hub;
import com.owen.ui.my.MyActivity;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.ui.sleepRewardDetail.SleepRewardDetailActivity;
import com.owen.ui.sleepRewardVideoDetail.SleepRewardVideoDetailActivity;
import com.owen.ui.videoDetails.video.PlayActionVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The collection of my area: six tabs (e-books, interactive videos, dubbing, speaking, workbooks,
 * bedtime stories), each listing the child's favourites of its kind (the stand-in's "favourites",
 * set on the modules' screens), with the textbook and order menus and edit / select all / delete.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Before
    public void setUp() {
        AppHost.prepare();
        // Resetting the backend leaves the favourites list with only what the current test adds.
        AppHost.backend().reset();
    }

    /** Favourites as the modules' hearts leave them at the stand-in, in the order given. */
    private static void favourite(String... ids) {
        // Entries are appended in argument order with the same child, type and val; time comes
        // from the clock, so ids added in one call can share a timestamp.
        for (String id : ids) {
            ObjectNode favourite = AppHost.backend().store().list("favourites").addObject();
            favourite.put("childId", Hub.CHILD);
            favourite.put("id", id);
            favourite.put("type", "1");
            favourite.put("val", "1");
            favourite.put("time", System.currentTimeMillis());
        }
    }

    /**
     * Signs in and reaches the collection through my area, as a user would.
     */
    private static MyCollectionActivity openCollection() throws InterruptedException {
        MyActivity my = Hub.tap(Hub.signIn(), R.id.btn_my, MyActivity.class);
        return Hub.tap(my, R.id.activity_my_sc, MyCollectionActivity.class);
    }

    private static XRecyclerView list(Fragment tab) {
        XRecyclerView found = null;
        // Tries every tab's list id on the fragment's view and keeps the last match; the result is
        // null if none match, and callers then fail with a NullPointerException.
        for (int id : new int[]{R.id.my_coll_ebook_recycler, R.id.my_coll_foreign_recycler, R.id.fragment_dubbing_show_recycler,
                R.id.my_coll_oral_recycler, R.id.my_coll_interactive_exercises_recycler, R.id.dubbing_recycler}) {
            if (tab.getView().findViewById(id) != null) {
                found = tab.getView().findViewById(id);
            }
        }
        return found;
    }

    /** Waits until the tab lists these items (by name), in this order. */
    private static void shows(Fragment tab, String... names) throws InterruptedException {
        // Exact list equality means the check fails on any extra item or any change in order, not
        // just a missing one; calling it with no names waits for an empty tab.
        await(() -> names(tab).equals(List.of(names)));
    }

    private static List<String> names(Fragment tab) {
        List<String> names = new ArrayList<>();
        List<Object> items = list(tab).getAdapter().getData(0);
        // A tab whose data is not loaded yet counts as empty, so the poll in shows keeps waiting
        // instead of failing.
        for (Object item : items == null ? List.of() : items) {
            // Every tab's items are read as CollEBookEntity; an item of another type fails the
            // cast.
            names.add(((CollEBookEntity) item).getTitle());
        }
        return names;
    }

    private static View row(Fragment tab, int position) {
        RecyclerView rows = list(tab).getRecyclerView();
        // Scrolls first and runs the looper for 100 ms, because findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        rows.scrollToPosition(position);
        AppHost.run(100);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the entry of a menu list (the textbooks or the orders) once it shows. */
    private static void pick(ListView menu, int position) throws InterruptedException {
        // Waits until the menu shows and has more than position entries, so the click lands on a
        // valid index.
        await(() -> menu.getVisibility() == View.VISIBLE && menu.getAdapter().getCount() > position);
        shadowOf(menu).performItemClick(position);
    }

    private static List<String> menu(ListView menu) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Both menus' entries are read as MaterialListEntity names.
            entries.add(((MaterialListEntity) menu.getAdapter().getItem(i)).getName());
        }
        return entries;
    }

    private static void tab(MyCollectionActivity collection, int position) {
        RecyclerView menu = collection.findViewById(R.id.recyclerView);
        menu.scrollToPosition(position);
        AppHost.run(100);
        // Taps the tab header, then asserts the pager moved to the same index, so header order and
        // page order must match.
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertEquals(position, collection.viewPager.getCurrentItem());
    }

    private static List<String> favourites() {
        List<String> ids = new ArrayList<>();
        // Ids are returned in store order, which lets the delete test compare the whole remaining
        // list.
        for (JsonNode favourite : AppHost.backend().store().list("favourites")) {
            ids.add(favourite.path("id").asText());
        }
        return ids;
    }

    @Test
    public void eachTabListsTheFavouritesOfItsKindAndTheMenusFilterAndOrderThem() throws Exception {
        // Eleven ids spread across every kind; each tab must show only its own kind, in the order
        // listed below.
        favourite("101", "103", "501", "201", "301", "4101", "4102", "4201", "704", "702", "102");
        MyCollectionActivity collection = openCollection();
        shows(collection.collEBookFragment, "My Family", "Colours", "Hello!");
        shows(collection.courseFragment, "Say Hello");
        shows(collection.collSuperDubbingFragment, "Hello");
        shows(collection.collOralPracticeFragment, "Greetings");
        shows(collection.collInteractiveExercisesFragment, "Animals", "Fruits");
        // The second workbook row, Fruits, shows state "2".
        assertEquals("2", ((TextView) row(collection.collInteractiveExercisesFragment, 1).findViewById(R.id.tv_state)).getText().toString());
        shows(collection.sleepRewardFragment, "Goodnight Moon", "Rabbit's Night Walk");

        // the e-books of one textbook
        collection.findViewById(R.id.my_collection_course_sort_rl).performClick();
        ListView textbooks = collection.findViewById(R.id.collection_course_sort_list);
        // Index 2 of the textbook menu is "Earth Book 2" because index 0 is "全部"; picking it
        // narrows the e-books to Colours and sets the header text.
        pick(textbooks, 2);
        assertEquals(List.of("全部", "Earth Book 1", "Earth Book 2"), menu(textbooks));
        shows(collection.collEBookFragment, "Colours");
        assertEquals("Earth Book 2", ((TextView) collection.findViewById(R.id.my_collection_course_ic)).getText().toString());

        // the stories, the latest changed first
        tab(collection, 5);
        collection.findViewById(R.id.my_collection_time_sort_rl).performClick();
        // Order entry 1 reverses the default story order, so Rabbit's Night Walk comes first.
        pick(collection.findViewById(R.id.collection_time_sort_list), 1);
        shows(collection.sleepRewardFragment, "Rabbit's Night Walk", "Goodnight Moon");
        // Picking an order also hides its menu.
        assertEquals(View.GONE, collection.findViewById(R.id.collection_time_sort_list).getVisibility());
    }

    @Test
    public void anItemOfEachTabOpensItsPlayer() throws Exception {
        // One favourite per tab, plus both stories for the two story rows tapped below.
        favourite("101", "501", "201", "301", "4101", "702", "704");
        MyCollectionActivity collection = openCollection();
        shows(collection.collEBookFragment, "Hello!");
        row(collection.collEBookFragment, 0).performClick();
        Intent book = nextScreen();
        assertEquals(EbookDetailsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(AppHost.backend().fileUrl("files/ebook/unpack/hello/index.html"), book.getStringExtra("path"));
        // Each extra pair is joined into one string so a single assertion checks both values;
        // opening from the collection passes collect "2".
        assertEquals("101 2", book.getStringExtra("id") + " " + book.getStringExtra("collect"));

        tab(collection, 1);
        shows(collection.courseFragment, "Say Hello");
        row(collection.courseFragment, 0).performClick();
        Intent video = nextScreen();
        assertEquals(PlayActionVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("501 2", video.getStringExtra("id") + " " + video.getStringExtra("collect"));
        // The video's path is a local directory, which must contain data.json.
        assertTrue(new File(video.getStringExtra("path"), "data.json").isFile());

        tab(collection, 2);
        shows(collection.collSuperDubbingFragment, "Hello");
        row(collection.collSuperDubbingFragment, 0).performClick();
        Intent dubbing = nextScreen();
        assertEquals(LoadActivity.class.getName(), dubbing.getComponent().getClassName());
        assertEquals("2 201 Hello", dubbing.getStringExtra("type") + " " + dubbing.getStringExtra("id") + " " + dubbing.getStringExtra("title"));

        // a lesson opens into its sentences, each with its own player
        tab(collection, 3);
        shows(collection.collOralPracticeFragment, "Greetings");
        View lesson = row(collection.collOralPracticeFragment, 0);
        lesson.performClick();
        // The sentence list lives inside the lesson row itself and becomes visible when the row is
        // clicked.
        XRecyclerView sentences = lesson.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, sentences.getVisibility());
        List<SpeechEvaluationEntity.SpeechEvaluationItemEntity> items = sentences.getAdapter().getData(0);
        assertEquals(3, items.size());
        assertEquals(AppHost.backend().fileUrl("files/speech/good_morning.mp3"), items.get(0).getAudioFile());
        // Runs the looper so the sentence rows are laid out before one is fetched.
        AppHost.run(100);
        View sentence = sentences.getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Good morning.", ((TextView) sentence.findViewById(R.id.tv_content)).getText().toString());
        sentence.findViewById(R.id.iv_play).performClick();
        // Gives playback time to start before checking the item's playing flag.
        AppHost.run(500);
        assertTrue(items.get(0).isPlayIng());

        tab(collection, 4);
        shows(collection.collInteractiveExercisesFragment, "Fruits");
        row(collection.collInteractiveExercisesFragment, 0).performClick();
        Intent workbook = nextScreen();
        assertEquals(ExercisesDetailsActivity.class.getName(), workbook.getComponent().getClassName());
        // The workbook screen gets from "2" when it is opened from the collection.
        assertEquals("401 2", workbook.getStringExtra("id") + " " + workbook.getStringExtra("from"));

        tab(collection, 5);
        shows(collection.sleepRewardFragment, "Rabbit's Night Walk", "Goodnight Moon");
        // The two stories start different screens: row 1 opens the detail screen and row 0 the
        // video detail screen.
        row(collection.sleepRewardFragment, 1).performClick();
        assertEquals(SleepRewardDetailActivity.class.getName(), nextScreen().getComponent().getClassName());
        row(collection.sleepRewardFragment, 0).performClick();
        assertEquals(SleepRewardVideoDetailActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void editSelectAllAndDeleteRemoveTheTabsFavouritesAtTheStandIn() throws Exception {
        // One e-book and two stories, so the delete in the story tab must leave exactly the e-book
        // behind.
        favourite("101", "704", "702");
        MyCollectionActivity collection = openCollection();
        shows(collection.sleepRewardFragment, "Goodnight Moon", "Rabbit's Night Walk");
        tab(collection, 5);
        // The tab is already switched to stories, so edit mode applies to that tab.
        collection.findViewById(R.id.my_collection_edit_text).performClick();
        // Edit mode shows a cancel mark on each row.
        assertEquals(View.VISIBLE, row(collection.sleepRewardFragment, 0).findViewById(R.id.iv_cancel).getVisibility());

        // The select-all box marks every item of the current tab as selected.
        collection.checkBox.performClick();
        for (Object story : list(collection.sleepRewardFragment).getAdapter().getData(0)) {
            assertTrue(((CollEBookEntity) story).isSelector());
        }
        // the delete sends the selected ids in one request, comma-separated ("702,704")
        collection.delete.performClick();
        // Polls the backend for up to 10 s; on failure the message shows the ids that are left.
        assertTrue("collectionSave removes every id of the list it is sent: " + favourites(),
                AppHost.waitFor(() -> favourites().equals(List.of("101")), 10_000));
        // The story tab must end up empty while the e-book tab keeps its item.
        shows(collection.sleepRewardFragment);
        shows(collection.collEBookFragment, "Hello!");
    }
}
