/*
 * Works the exercise module end to end under Robolectric against the backend kept by AppHost. Each
 * test signs in through Practice, opens a textbook's workbook list, taps a book so LoadActivity
 * hands over to the first topic screen, then answers each topic with the helper for its type
 * (choose, match, pick, spell) and follows result() to the next screen. The static played map is
 * the state shared between steps: topic() attaches Lottie listeners that record which verdict
 * animation starts, and result() reads it once the screen finishes. Listeners must be attached
 * before an answer is given, which is why every screen is opened through topic().
 */
package com.owen.ui.exercisesDetails;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.LoadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exercises: the workbooks of stubs/server/data/res_exercise.json with their topics in
 * exercise_books.json (Earth Book 1: Fruits, types 1, 2, 3, 4, and Animals, 3, 1, 4, 2; Venus
 * Book 1: Colours, 1, 3, 4), worked through the exercise screens against the stand-in, which
 * checks each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ExercisesDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // Reset makes each test start from the seeded data, so wrongTopics() and favourites only
        // show rows written by this test.
        AppHost.backend().reset();
    }

    /** The textbook's workbooks as the module carousel opens them, after the child has signed in and picked the planet. */
    private static ExercisesDetailsActivity openBooks(int planet, String textbook) throws InterruptedException {
        Practice.signIn(planet);
        ExercisesDetailsActivity books = Practice.openModule(ExercisesDetailsActivity.class, textbook);
        RecyclerView list = ((XRecyclerView) books.findViewById(R.id.exercises_recycler)).getRecyclerView();
        // Polls until row 0 is bound and has its name view, so row() never searches an empty or
        // half-bound list.
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name2) != null);
        return books;
    }

    /** Taps the book, lets LoadActivity hand it over and returns the first topic's screen. */
    private static Activity openBook(ExercisesDetailsActivity books, String name) throws Exception {
        row(books, name).performClick();
        LoadActivity load = open(LoadActivity.class, nextScreen());
        // Advancing the clock lets LoadActivity start the topic screen; the await then confirms it
        // has finished after the handover.
        AppHost.run(1000);
        Activity topic = topic(nextScreen());
        await(load::isFinishing);
        return topic;
    }

    private static View row(ExercisesDetailsActivity books, String name) {
        RecyclerView list = ((XRecyclerView) books.findViewById(R.id.exercises_recycler)).getRecyclerView();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out first, because
            // findViewHolderForAdapterPosition returns null for rows that are not laid out.
            list.scrollToPosition(i);
            AppHost.run(100);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_name2)).getText().toString())) {
                return row;
            }
        }
        // Reached only when no row's tv_name2 equals the name, so a misspelled book fails loudly
        // instead of tapping the wrong row.
        throw new AssertionError("no book " + name);
    }

    /** The animation each topic's screen has played ("success" or "fail"). */
    private static final Map<Activity, String> played = new HashMap<>();

    /** Opens the topic's screen, noting which animation it plays. */
    private static Activity topic(Intent intent) throws ClassNotFoundException, InterruptedException {
        // The screen class is read from the intent's component, so this one helper opens Ex1, Ex2,
        // Ex3 or Ex4 screens alike.
        Activity topic = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // Both animations get a listener; whichever one starts writes its verdict, keyed by this
        // Activity instance.
        note(topic, R.id.animation_succ, "success");
        note(topic, R.id.animation_fail, "fail");
        return topic;
    }

    /**
     * Robolectric (SDK 35) keeps an activity's window hidden from the app, so a view's drawable
     * never turns visible and Lottie holds its animation until it does: the animation's drawable
     * is made visible as on a shown window.
     */
    private static void note(Activity topic, int animation, String verdict) throws InterruptedException {
        LottieAnimationView view = topic.findViewById(animation);
        await(() -> view.getDrawable() != null); // the animation loads in the background
        // Visible is set to true without restarting, which lets Lottie start the animation it was
        // holding.
        view.getDrawable().setVisible(true, false);
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                played.put(topic, verdict);
            }
        });
    }

    private static String progress(Activity topic) {
        return ((TextView) topic.findViewById(R.id.exercises_bar_num)).getText().toString();
    }

    /**
     * Waits for the stand-in's verdict, checks the animation it played, and returns the screen of
     * the topic that opens when it has ended (null after the last topic).
     */
    private static Activity result(Activity topic, boolean right) throws Exception {
        await(() -> {
            // The clock is advanced on every poll, because the screen finishes only after its
            // delayed verdict handling runs.
            AppHost.run(100);
            return topic.isFinishing();
        });
        assertEquals(right ? "success" : "fail", played.get(topic));
        // getNextStartedActivity consumes the queued intent; after the last topic nothing is
        // queued and null comes back.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : topic(next);
    }

    // Ex1: two choices, in the order of the topic's options
    private static void choose(Activity topic, int option) {
        // Option 1 taps exerciseView1; any other number taps exerciseView2.
        topic.findViewById(option == 1 ? R.id.exerciseView1 : R.id.exerciseView2).performClick();
    }

    // Ex2: drags each picture (by its file name) onto the slot of the option with that title
    private static void match(Activity topic, String... pictureOnSlot) {
        LinearLayout slots = topic.findViewById(R.id.exercises_layout1);
        LinearLayout pictures = topic.findViewById(R.id.exercises_layout2);
        AppHost.run(200);
        // Arguments come in pairs of picture file name and slot title. For example,
        // ("apple","banana","banana","apple","orange","orange") drags apple onto the banana slot,
        // banana onto apple and orange onto orange.
        for (int i = 0; i < pictureOnSlot.length; i += 2) {
            View picture = null, slot = null;
            for (int p = 0; p < pictures.getChildCount(); p++) {
                View tile = pictures.getChildAt(p).findViewById(R.id.iv_select);
                // Picture tiles carry a path in their tag. The last tile ending in "/name.png"
                // wins, and picture stays null if none matches.
                if (tile.getTag(R.id.iv_select).toString().endsWith("/" + pictureOnSlot[i] + ".png")) {
                    picture = tile;
                }
            }
            for (int s = 0; s < slots.getChildCount(); s++) {
                View pic = slots.getChildAt(s).findViewById(R.id.exercises_pic);
                // Slot tags are maps, and a slot is chosen when its "title" equals the requested
                // title.
                if (pictureOnSlot[i + 1].equals(((HashMap<?, ?>) pic.getTag(R.id.exercises_pic)).get("title"))) {
                    slot = pic;
                }
            }
            drag(topic, picture, slot);
        }
    }

    private static void drag(Activity topic, View from, View to) {
        // All three events share one down time. The pointer goes down at the source centre, moves
        // to the target centre at +100 ms and lifts there at +200 ms.
        float[] a = middle(from), b = middle(to);
        long now = SystemClock.uptimeMillis();
        topic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        topic.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, b[0], b[1], 0));
        topic.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, b[0], b[1], 0));
    }

    private static float[] middle(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre is in screen coordinates. For example, a view at (40,100) that is 80 wide and
        // 60 high yields (80,130).
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    // Ex3: taps the picture with this file name
    private static void pick(Activity topic, String picture) {
        LinearLayout pictures = topic.findViewById(R.id.exercises_layout2);
        for (int p = 0; p < pictures.getChildCount(); p++) {
            View tile = pictures.getChildAt(p).findViewById(R.id.iv_select);
            // Ex3 tiles hold a map tag whose "reserve" entry is the picture path, unlike the plain
            // tag the Ex2 tiles carry.
            if (((HashMap<?, ?>) tile.getTag(R.id.iv_select)).get("reserve").toString().endsWith("/" + picture + ".png")) {
                tile.performClick();
                return;
            }
        }
        throw new AssertionError("no picture " + picture);
    }

    // Ex4: taps the letter tiles in this order
    private static void spell(Activity topic, String word) {
        LinearLayout tiles = topic.findViewById(R.id.exercises4_linear);
        for (char letter : word.toCharArray()) {
            for (int t = 0; t < tiles.getChildCount(); t++) {
                TextView tile = (TextView) tiles.getChildAt(t);
                // Only a clickable tile showing the letter is tapped, and break makes one letter
                // tap one tile. A letter with no tile is skipped without error, so "paer" taps p,
                // a, e and r if present.
                if (tile.isClickable() && tile.getText().toString().equals(String.valueOf(letter))) {
                    tile.performClick();
                    break;
                }
            }
        }
    }

    private static List<String> wrongTopics() {
        List<String> topics = new ArrayList<>();
        // Topic ids are returned in the order the store lists the wrong_answers rows.
        for (JsonNode row : AppHost.backend().store().list("wrong_answers")) {
            topics.add(row.path("topicId").asText());
        }
        return topics;
    }

    @Test
    public void aBookOpensItsTopicsByTypeTheStandInChecksEachAnswerAndKeepsTheWrongOnes() throws Exception {
        ExercisesDetailsActivity books = openBooks(Practice.EARTH, Practice.EARTH_BOOK_1);
        Activity topic = openBook(books, "Fruits");
        assertTrue(topic instanceof Ex1Activity);
        assertEquals("1/4", progress(topic));
        // Starring this first topic is what later puts topic 4101 into favourites.
        topic.findViewById(R.id.star).performClick();
        choose(topic, 1);

        topic = result(topic, true);
        assertTrue(topic instanceof Ex2Activity);
        assertEquals("2/4", progress(topic));
        // Two of the three pairs are mismatched, so this Ex2 topic is expected to be judged wrong.
        match(topic, "apple", "banana", "banana", "apple", "orange", "orange");

        topic = result(topic, false);
        assertTrue(topic instanceof Ex3Activity);
        pick(topic, "banana");

        topic = result(topic, true);
        assertTrue(topic instanceof Ex4Activity);
        assertEquals("4/4", progress(topic));
        spell(topic, "paer");

        // Fruits has four topics, so no screen follows the fourth. The wrong ones are 4102 (the
        // mismatch) and 4104 ("paer" spelled for the word).
        assertNull(result(topic, false));
        assertEquals(List.of("4102", "4104"), wrongTopics());
        JsonNode wrong = AppHost.backend().store().list("wrong_answers").get(0);
        assertEquals("Fruits", wrong.path("title").asText());
        assertNotNull(AppHost.find("favourites", "id", "4101"));
    }

    @Test
    public void eachTopicTypeTakesTheOtherVerdictToo() throws Exception {
        // The Animals topics run as types 3, 1, 4, 2. Picking cat and choosing option 1 are both
        // wrong, giving wrong ids 4201 and 4202.
        Activity topic = openBook(openBooks(Practice.EARTH, Practice.EARTH_BOOK_1), "Animals");
        assertTrue(topic instanceof Ex3Activity);
        pick(topic, "cat");

        topic = result(topic, false);
        assertTrue(topic instanceof Ex1Activity);
        choose(topic, 1);

        topic = result(topic, false);
        assertTrue(topic instanceof Ex4Activity);
        spell(topic, "cat");

        topic = result(topic, true);
        assertTrue(topic instanceof Ex2Activity);
        match(topic, "dog", "dog", "bird", "bird", "cat", "cat");

        assertNull(result(topic, true));
        assertEquals(List.of("4201", "4202"), wrongTopics());
    }

    @Test
    public void aBookResumesAtItsFirstUnansweredTopicAndTheErrorSetRedoesOnlyTheWrongOnes() throws Exception {
        ExercisesDetailsActivity books = openBooks(Practice.VENUS, Practice.VENUS_BOOK_1);
        Activity topic = openBook(books, "Colours");
        // Choosing option 2 on the first Colours topic is judged wrong. The next screen shows 2/3,
        // and leaving it by back starts nothing further.
        choose(topic, 2);
        topic = result(topic, false);
        assertEquals("2/3", progress(topic));
        topic.onBackPressed();
        assertTrue(topic.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Reopening the book resumes at the first unanswered topic, the Ex3 one, still showing
        // 2/3.
        topic = openBook(books, "Colours");
        assertTrue(topic instanceof Ex3Activity);
        assertEquals("2/3", progress(topic));
        pick(topic, "banana");
        topic = result(topic, true);
        spell(topic, "red");
        assertNull(result(topic, true));
        assertEquals(List.of("4301"), wrongTopics());

        // my area's error set redoes the record
        String record = AppHost.backend().store().list("wrong_answers").get(0).path("record_id").asText();
        // The error set opens the list with a wrong_answers record id and the "from" extra. The
        // list goes straight to a single topic, shown as 1/1.
        ExercisesDetailsActivity redo = open(ExercisesDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExercisesDetailsActivity.class)
                        .putExtra("id", record).putExtra("from", "来自错题重做啦"));
        topic = topic(nextScreen());
        assertTrue(topic instanceof Ex1Activity);
        assertEquals("1/1", progress(topic));
        choose(topic, 1);
        assertNull(result(topic, true));
        // Answering the redo right finishes the list screen and removes the record, leaving
        // wrong_answers empty.
        assertTrue(redo.isFinishing());
        assertEquals(List.of(), wrongTopics());
    }
}
