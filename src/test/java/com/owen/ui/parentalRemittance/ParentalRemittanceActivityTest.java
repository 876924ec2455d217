/*
 * Drives the visit-records screen from sign-in to a stored comment. It signs in with a one-child
 * account through Parents.hub and walks hub, FAQ and visit records with Parents.tap. It waits for
 * the three visits and checks the first row's fields and nested remark list. Then it opens that
 * row's comment dialog, sends a comment, and checks the toast, the dialog closing and the record
 * in the backend's visit_comments list. setUp resets the host and backend and clears the user
 * before every test, so each run starts signed out on the seed data.
 */
package com.owen.ui.parentalRemittance;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.fQA.FQAActivity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentalPlatform.Parents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Visit records (reached from the FAQ's feedback button): the teachers' visits to the child
 * (stubs/server/data/parent_visits.json: three to child 101), newest first, each taking a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalRemittanceActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // Clearing the cached user keeps a sign-in from an earlier test from carrying over, so the
        // test really signs in again.
        X.user().setUserInfo(null);
    }


    /**
     * The row must already be bound and laid out, because Parents.row reads the view holder at
     * that position, which is null for a row not on screen.
     */
    private static String text(RecyclerView list, int position, int id) {
        return Parents.<TextView>row(list, position, id).getText().toString();
    }

    @Test
    public void theVisitsListNewestFirstAndTakeAComment() throws Exception {
        FQAActivity faq = Parents.tap(Parents.hub(Steps.ONE_CHILD), R.id.img_premit, FQAActivity.class);
        ParentalRemittanceActivity visits = Parents.tap(faq, R.id.activity_fqa_feedback, ParentalRemittanceActivity.class);
        RecyclerView list = Parents.list(visits, R.id.recyclerView);
        // The list fills asynchronously, so the test polls until all three visits are there before
        // reading any row.
        await(() -> list.getAdapter().getItemCount() == 3);
        // Gives posted work 500 ms to run, so the rows are bound before their views are read.
        AppHost.run(500);
        assertEquals("3", text(list, 0, R.id.fragment_parental_count));
        assertEquals("2025-05-19 17:10", text(list, 0, R.id.fragment_parental_time));
        assertEquals("王老师", text(list, 0, R.id.fragment_parental_person));
        assertEquals("小明", text(list, 0, R.id.fragment_parental_student));
        RecyclerView remarks = Parents.<XRecyclerView>row(list, 0, R.id.fragment_parental_recycler).getRecyclerView();
        assertEquals(1, remarks.getAdapter().getItemCount());

        // Tapping the message view of row 0 opens the comment dialog for that visit;
        // getLatestDialog then returns it.
        Parents.row(list, 0, R.id.fragment_parental_msg).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.edit_comment)).setText("谢谢老师的细心观察");
        comment.findViewById(R.id.tv_send).performClick();
        assertEquals(visits.getString(R.string.feedback_success), toast());
        assertFalse(comment.isShowing());
        // After reset the visit_comments list holds only what this test sent, so index 0 is the
        // comment for row 0's visit, V3.
        JsonNode saved = AppHost.backend().store().list("visit_comments").get(0);
        assertEquals("V3", saved.path("visitId").asText());
        assertEquals("谢谢老师的细心观察", saved.path("content").asText());
    }
}
