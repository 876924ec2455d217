/*
 * Checks the error-set screen from end to end. The test first records answers through the same Api
 * calls the exercise screens use, which leaves wrong answers for two workbooks. It then opens the
 * screen from the main hub through the my area and compares each row's title and count. Tapping
 * the Fruits row leads through the exercise detail screen to the first topic, where one click must
 * clear that workbook's wrong answer. Finally it reopens the screen from the main hub and expects
 * only Animals.
 */
package com.owen.ui.my.myErrorSet;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.Api;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.MyErrorSetEntity;
import com.owen.ui.exercisesDetails.Ex1Activity;
import com.owen.ui.exercisesDetails.ExercisesDetailsActivity;
import com.owen.ui.main.MainActivity;
import com.owen.ui.my.Hub;
import com.owen.ui.my.MyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The error set of my area: the workbooks the child answered wrongly in (the stand-in's
 * "wrong_answers", left by the exercises), and redoing one in the exercises. The workbooks are
 * those of stubs/server/data/exercise_books.json: Fruits (401: 4101 choose "1", 4102 match,
 * 4103 pick "2", 4104 spell "pear") and Animals (402: 4201 pick "2", 4202 choose "2", ...).
 */
@RunWith(RobolectricTestRunner.class)
public class MyErrorSetActivityTest {

    @Before
    public void setUp() {
        AppHost.prepare();
        // The reset comes after the host is prepared, so the wrong_answers left by an earlier test
        // don't show up in this one's list.
        AppHost.backend().reset();
    }

    /** Answers topics of the workbook as the exercise screens send them (topic id, answer, ...). */
    private static void answer(String workbook, String... topicAnswers) {
        // topicAnswers alternates topic id and answer, so an odd number of strings fails at
        // topicAnswers[i + 1].
        Api api = BaseApi.createApiJava(Api.class);
        // Opening the workbook for the child yields the record id, and every answer below is filed
        // under it.
        String record = api.examDetail2(workbook, Hub.CHILD).blockingFirst().getData().getRecordId();
        for (int i = 0; i < topicAnswers.length; i += 2) {
            // doExercise takes the answer first and the topic id last, the reverse of the pairs.
            // blockingFirst waits for each reply, so the answers are stored in order.
            api.doExercise(topicAnswers[i + 1], "0", record, topicAnswers[i]).blockingFirst();
        }
    }

    /**
     * Reads size rows through Hub.items and renders each as "title count", e.g. "Fruits 1", so a
     * whole list compares in one assertion. A row that is not a MyErrorSetEntity makes the cast
     * throw.
     */
    private static List<String> errorSet(MyErrorSetActivity errors, int size) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        for (Object row : Hub.items(errors.findViewById(R.id.activity_parental_notice_recycler), size)) {
            rows.add(((MyErrorSetEntity) row).getTitle() + " " + ((MyErrorSetEntity) row).getCount());
        }
        return rows;
    }

    private static List<String> wrongTopics() {
        List<String> topics = new ArrayList<>();
        // Reads the topic ids straight from the backend's wrong_answers, so the test can wait on
        // the stored state and not on the screen.
        for (JsonNode wrong : AppHost.backend().store().list("wrong_answers")) {
            topics.add(wrong.path("topicId").asText());
        }
        return topics;
    }

    @Test
    public void theWorkbooksWithWrongAnswersListAndRedoingOneInTheExercisesClearsIt() throws Exception {
        MainActivity main = Hub.signIn();
        // Both Animals answers are "1", where the seeded answers are "2", so Animals counts 2.
        answer("402", "4201", "1", "4202", "1");
        // Only 4101 gets an answer the seeded data doesn't expect ("2" for "1"), so Fruits counts
        // 1.
        answer("401", "4101", "2", "4102", "1=1,2=2,3=3", "4103", "2", "4104", "pear");
        MyErrorSetActivity errors = Hub.tap(Hub.tap(main, R.id.btn_my, MyActivity.class), R.id.activity_my_ctj, MyErrorSetActivity.class);
        assertEquals(List.of("Fruits 1", "Animals 2"), errorSet(errors, 2));
        XRecyclerView list = errors.findViewById(R.id.activity_parental_notice_recycler);
        View fruits = list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", ((TextView) fruits.findViewById(R.id.item_error_count)).getText().toString());

        fruits.performClick();
        ExercisesDetailsActivity redo = Hub.next(ExercisesDetailsActivity.class);
        Ex1Activity topic = Hub.next(Ex1Activity.class);
        // Robolectric keeps the window's drawables hidden, and Lottie plays only on a visible one
        LottieAnimationView success = topic.findViewById(R.id.animation_succ);
        // Waits for the animation's drawable to load before touching it.
        await(() -> success.getDrawable() != null); // the animation loads in the background
        // setVisible(true, false) marks the drawable visible without restarting it, so the success
        // animation can play and the topic screen can finish.
        success.getDrawable().setVisible(true, false);
        topic.findViewById(R.id.exerciseView1).performClick();
        // The click must answer 4101 right, since only the two Animals topics may remain
        // afterwards.
        await(() -> wrongTopics().equals(List.of("4201", "4202")));
        await(() -> {
            // Each poll advances the host by 100 so the topic screen's timed steps keep running
            // until it finishes. The detail screen must then be finishing as well.
            AppHost.run(100);
            return topic.isFinishing();
        });
        assertTrue(redo.isFinishing());

        // A new screen is opened from main, so the list is read again after the redo.
        MyErrorSetActivity again = Hub.tap(Hub.tap(main, R.id.btn_my, MyActivity.class), R.id.activity_my_ctj, MyErrorSetActivity.class);
        assertEquals(List.of("Animals 2"), errorSet(again, 1));
    }
}
