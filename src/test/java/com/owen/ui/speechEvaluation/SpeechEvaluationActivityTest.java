/*
 * Runs the speaking lessons end to end for a signed-in Earth account, with the speech SDK started
 * and the microphone permission granted. Lessons are opened from the list, which first starts
 * LoadActivity to fetch the audio and then the lesson screen. Helpers read rows, items and scores
 * from the lesson's list, and read by reflection which file the app's shared player was given. The
 * cases cover playing a word, recording and scoring it, replaying the recording, the favourite
 * toggle, the study record sent on leaving, the score's relation to the evaluator's raw result,
 * and a lesson started from a map of its words alone.
 */
package com.owen.ui.speechEvaluation;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechEvaluator;
import com.owen.InitUtil;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.SpeechEvaluationEntity;
import com.owen.ui.LoadActivity;
import com.owen.ui.exercisesDetails.Practice;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.speechEvaluationList.SpeechEvaluationListActivity;
import com.owen.utils.msdy.SpeechEvaluationISEUtils;
import com.owen.utils.msdy.SpeechEvaluatorUtils;
import com.owen.widget.audioplay.MediaPlayerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Speaking practice: the lessons of stubs/server/data/res_speech.json (Earth Book 1: Greetings,
 * Animals), their audio downloaded by LoadActivity, each word played, then recorded from the
 * microphone (the host's voice-like signal) and scored by the iFlytek stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechEvaluationActivityTest {

    @Before
    public void setUp() throws Exception {
        // The backend is reset so study records and favourites start empty, which the lookups by
        // resId and uisEnd rely on.
        AppHost.prepare();
        AppHost.backend().reset();
        // the user agreed to the terms at the start: the app started its SDKs, the speech one among them
        InitUtil.init();
        // Granting RECORD_AUDIO up front lets the recorder start at once instead of waiting on a
        // permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The list is ready only when row 0 is bound and inflated with its title view; earlier,
     * lessonRow could find no holder.
     */
    private static SpeechEvaluationListActivity openLessons() throws InterruptedException {
        SpeechEvaluationListActivity lessons = Practice.openModule(SpeechEvaluationListActivity.class, Practice.EARTH_BOOK_1);
        RecyclerView list = ((XRecyclerView) lessons.findViewById(R.id.activity_parental_notice_recycler)).getRecyclerView();
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title) != null);
        return lessons;
    }

    private static View lessonRow(SpeechEvaluationListActivity lessons, String name) {
        RecyclerView list = ((XRecyclerView) lessons.findViewById(R.id.activity_parental_notice_recycler)).getRecyclerView();
        // Each position is scrolled to and bound in turn, because only bound rows have views to
        // read the title from.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.run(100);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                return row;
            }
        }
        // Reaching the end with no title match fails with the lesson's name.
        throw new AssertionError("no lesson " + name);
    }

    /** Opens the lesson from the list: LoadActivity downloads its audio, then the lesson opens. */
    private static SpeechEvaluationActivity openLesson(SpeechEvaluationListActivity lessons, String name) throws InterruptedException {
        // open consumes the started screens in order: first the LoadActivity the row starts, then
        // the lesson that loading starts once the audio is fetched. Loading must have finished
        // itself by then.
        lessonRow(lessons, name).performClick();
        LoadActivity load = open(LoadActivity.class, nextScreen());
        SpeechEvaluationActivity lesson = open(SpeechEvaluationActivity.class, nextScreen());
        assertTrue(load.isFinishing());
        return lesson;
    }

    private static View row(SpeechEvaluationActivity lesson, int position) {
        RecyclerView rows = ((XRecyclerView) lesson.findViewById(R.id.xRecyclerView)).getRecyclerView();
        // There is no scrolling here, so the position must already be on screen; the 100 ms run
        // only lets pending layout bind it.
        AppHost.run(100);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static SpeechEvaluationEntity.SpeechEvaluationItemEntity item(SpeechEvaluationActivity lesson, int position) {
        // Reads the word entity from data set 0, the same list the rows are bound from, so its
        // audio path, score and recording name match the row.
        return ((XRecyclerView) lesson.findViewById(R.id.xRecyclerView)).getAdapter()
                .<SpeechEvaluationEntity.SpeechEvaluationItemEntity>getData(0).get(position);
    }

    private static String score(SpeechEvaluationActivity lesson, int position) {
        return ((TextView) row(lesson, position).findViewById(R.id.tv_fen)).getText().toString();
    }

    /** What the app's player plays now. */
    private static DataSource playing() throws ReflectiveOperationException {
        // The player sits in a private field of the MediaPlayerUtils singleton, so reflection
        // reads it. Its Robolectric shadow reports the data source last set, which shows which
        // file is playing.
        Field player = MediaPlayerUtils.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return shadowOf((MediaPlayer) player.get(MediaPlayerUtils.getInstance())).getDataSource();
    }

    @Test
    public void aWordPlaysThenTheChildReadsItAndTheScoreCountAndFavouriteAreKept() throws Exception {
        Practice.signIn(Practice.EARTH);
        SpeechEvaluationListActivity lessons = openLessons();
        // Before any reading the lesson's state shows 0 percent.
        assertEquals("已完成0%", ((TextView) lessonRow(lessons, "Animals").findViewById(R.id.tv_state)).getText().toString());
        SpeechEvaluationActivity lesson = openLesson(lessons, "Animals");
        TextView count = lesson.findViewById(R.id.tv_num);
        // The counter reads words read over words in the lesson, three for Animals.
        assertEquals("0/3", count.getText().toString());
        assertEquals("cat", ((TextView) row(lesson, 0).findViewById(R.id.tv_content)).getText().toString());

        // the word plays from its downloaded file, and when it ends the recording starts
        row(lesson, 0).performClick();
        // 200 ms lets playback start from the downloaded file, and the tapped row expands its
        // bottom bar.
        AppHost.run(200);
        assertEquals(DataSource.toDataSource(item(lesson, 0).getAudioPath()), playing());
        assertEquals(View.VISIBLE, row(lesson, 0).findViewById(R.id.rl_bottom).getVisibility());
        // After 3.5 s the 3 s clip has ended, and its completion shows the prompt toast and starts
        // recording.
        AppHost.run(3500);
        assertEquals("请开始朗读", ShadowToast.getTextOfLatestToast());
        // The counter and the score change together only once the evaluator has scored the
        // recording, so both are awaited.
        await(() -> "1/3".equals(count.getText().toString()) && !"0".equals(item(lesson, 0).getTotal_score()));
        int score = Integer.parseInt(score(lesson, 0));
        assertTrue(score > 0 && score <= 100);

        // the score replays the recording
        row(lesson, 0).findViewById(R.id.rl_fen).performClick();
        File recording = new File(item(lesson, 0).getFileName());
        // A WAV header alone is 44 bytes, so a longer file holds recorded audio; tapping the score
        // plays that file.
        assertTrue(recording.length() > 44);
        assertEquals(DataSource.toDataSource(recording.getPath()), playing());

        // The lesson's id 302 is added as a favourite and removed by a second tap; Steps.toast is
        // called after each tap before the store is checked.
        row(lesson, 0).findViewById(R.id.iv_sc).performClick();
        Steps.toast();
        assertNotNull(AppHost.find("favourites", "id", "302"));
        row(lesson, 0).findViewById(R.id.iv_sc).performClick();
        Steps.toast();
        assertNull(AppHost.find("favourites", "id", "302"));

        // leaving sends the totals: the score and the share of words read
        lesson.onBackPressed();
        assertTrue(lesson.isFinishing());
        // The record with uisEnd 2 is the one sent on leaving, carrying the lesson id, the score
        // and the progress.
        await(() -> AppHost.find("study_records", "uisEnd", "2") != null);
        JsonNode end = AppHost.find("study_records", "uisEnd", "2");
        assertEquals("302", end.path("resId").asText());
        assertEquals(String.valueOf(score), end.path("score").asText());
        // One word read of three gives 33 as a whole percent (1/3 = 0.33), and the reopened list
        // shows the same share.
        assertEquals("33", end.path("progress").asText());
        assertEquals("已完成33%", ((TextView) lessonRow(openLessons(), "Animals").findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void theRowShowsTheEvaluatorsScoreOfTheRecordingTimesTwenty() throws Exception {
        Practice.signIn(Practice.EARTH);
        SpeechEvaluationActivity lesson = openLesson(openLessons(), "Greetings");
        row(lesson, 0).performClick();
        AppHost.run(200);
        // the microphone button records at once
        row(lesson, 0).findViewById(R.id.iv_yy).performClick();
        TextView count = lesson.findViewById(R.id.tv_num);
        await(() -> "1/3".equals(count.getText().toString()) && !"0".equals(item(lesson, 0).getTotal_score()));

        // the evaluator's own 0-5 score of the same recording
        SpeechEvaluator evaluator = SpeechEvaluator.createEvaluator(lesson, null);
        evaluator.setParameter("audio_source", "-1");
        // A one-element array lets the anonymous listener hand its result back to the waiting
        // code.
        String[] result = new String[1];
        evaluator.startEvaluating(item(lesson, 0).getWord(), null, new SpeechEvaluationISEUtils.EvaluatorListenerPack() {
            @Override
            public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
                result[0] = evaluatorResult.getResultString();
            }
        });
        // The whole saved WAV file is written in one call, then evaluation stops so the final
        // result arrives.
        byte[] wav = Files.readAllBytes(new File(item(lesson, 0).getFileName()).toPath());
        evaluator.writeAudio(wav, 0, wav.length);
        evaluator.stopEvaluating();
        await(() -> result[0] != null);
        // The parsed total is on the evaluator's 0 to 5 scale; above 1 shows the host's voice-like
        // signal scored as speech.
        double total = Double.parseDouble(SpeechEvaluatorUtils.parse(result[0]));
        assertTrue(total > 1 && total <= 5);
        // The row shows the total times 20 cut to an int: a total of 3.6 shows 72 and 3.99 shows
        // 79.
        assertEquals(String.valueOf((int) (total * 20)), score(lesson, 0));
    }

    @Test
    public void aLessonOpenedFromItsMapAloneShowsAndCountsItsOwnWords() throws Exception {
        Practice.signIn(Practice.EARTH);
        SpeechEvaluationListActivity lessons = openLessons();
        SpeechEvaluationActivity animals = openLesson(lessons, "Animals");
        // Animals is opened and left first, so the next screen must not reuse its three words.
        assertEquals("0/3", ((TextView) animals.findViewById(R.id.tv_num)).getText().toString());
        animals.onBackPressed();

        // The lesson map holds only an id and its words as a JSON array under the josnData key;
        // startActivity builds the screen from it.
        HashMap<String, Object> lesson = new HashMap<>();
        lesson.put("id", "399");
        lesson.put("josnData", "[{\"word\":\"red\"},{\"word\":\"blue\"}]");
        SpeechEvaluationActivity.startActivity(lessons, lesson);
        SpeechEvaluationActivity colours = open(SpeechEvaluationActivity.class, nextScreen());
        // Two words in the map give the count 0/2, and the first item is the map's first word.
        assertEquals("0/2", ((TextView) colours.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("red", item(colours, 0).getWord());
        await(() -> AppHost.find("study_records", "resId", "399") != null);
        // The study record sent for resId 399 carries a total of 200.
        assertEquals("200", AppHost.find("study_records", "resId", "399").path("total").asText());
    }
}
