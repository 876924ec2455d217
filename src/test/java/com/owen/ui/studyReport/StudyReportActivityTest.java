/*
 * Checks the study report reached from the parents' hub for a two-child account: the children list
 * fills with both children in order, and each row's home and school buttons start the matching
 * report screen carrying that row's child id and name. Before each test the host and its backend
 * are reset and the stored user info is cleared, so every test starts from the same empty state.
 */
package com.owen.ui.studyReport;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.homeLearnReport.HomeLearnReportActivity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentalPlatform.Parents;
import com.owen.ui.schoolLearnReport.NewSchoolLearnReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Study report: the account's children, each with its home and school report. */
@RunWith(RobolectricTestRunner.class)
public class StudyReportActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }


    @Test
    public void eachChildOpensItsHomeAndSchoolReport() throws Exception {
        StudyReportActivity report = Parents.tap(Parents.hub(Steps.TWO_CHILDREN), R.id.img_xxbg, StudyReportActivity.class);
        RecyclerView children = Parents.list(report, R.id.recyclerView);
        // The children load after the screen opens, so the test waits for the adapter to hold both
        // before reading any row.
        await(() -> children.getAdapter().getItemCount() == 2);
        AppHost.run(500);
        assertEquals("小红", Parents.<TextView>row(children, 0, R.id.tv_name).getText().toString());
        assertEquals("小刚", Parents.<TextView>row(children, 1, R.id.tv_name).getText().toString());

        // Row 1's home button is tapped before row 0's school button, so a button that ignored its
        // own row would hand over the wrong child: row 1 must give 202 and 小刚, row 0 must give 201
        // and 小红.
        Parents.row(children, 1, R.id.bt_home).performClick();
        // The intent each tap starts is taken before the next tap, so each check reads its own
        // tap's intent.
        Intent home = nextScreen();
        assertEquals(HomeLearnReportActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("202", home.getStringExtra("id"));
        assertEquals("小刚", home.getStringExtra("name"));

        Parents.row(children, 0, R.id.bt_school).performClick();
        Intent school = nextScreen();
        assertEquals(NewSchoolLearnReportActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("201", school.getStringExtra("id"));
        assertEquals("小红", school.getStringExtra("name"));
    }
}
