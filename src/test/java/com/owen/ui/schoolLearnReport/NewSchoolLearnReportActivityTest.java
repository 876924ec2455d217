/*
 * Checks the school report reached from the study report. It signs in with a one-child account,
 * opens the study report, waits for the child's row and taps its school button. It then reads the
 * category list and the bar chart of the report for each assessment. categories and scores read
 * the rendered list and the chart's first data set; tapping a category or the right arrow replaces
 * both. The study tab then shows the charts in its view pager, which load after a delay.
 */
package com.owen.ui.schoolLearnReport;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentalPlatform.Parents;
import com.owen.ui.studyReport.StudyReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * School report: the child's assessments (stubs/server/data/parent_assessments.json, child 101:
 * January and April) by category with a bar chart of the items' scores, and its study charts.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSchoolLearnReportActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // Clearing the cached user makes Parents.hub sign in anew instead of reusing an earlier
        // test's session.
        X.user().setUserInfo(null);
    }


    /**
     * Reads every adapter position, so all rows must be on screen and bound; an unbound row would
     * make Parents.row fail.
     */
    private static List<String> categories(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(Parents.<TextView>row(list, i, R.id.tv_name).getText().toString());
        }
        return names;
    }

    /**
     * Reads the y values of the first data set in entry order. It returns an empty list while the
     * chart has no data, so an early read fails the comparison instead of throwing.
     */
    private static List<Float> scores(BarChart chart) {
        List<Float> scores = new ArrayList<>();
        if (chart.getData() != null) {
            for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) {
                scores.add(chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY());
            }
        }
        return scores;
    }

    @Test
    public void theAssessmentsShowByCategoryAndTheStudyChartsFollow() throws Exception {
        StudyReportActivity report = Parents.tap(Parents.hub(Steps.ONE_CHILD), R.id.img_xxbg, StudyReportActivity.class);
        RecyclerView children = Parents.list(report, R.id.recyclerView);
        // an empty list shows one "no data" row: wait for the child's row itself
        await(() -> children.findViewHolderForAdapterPosition(0) != null && Parents.row(children, 0, R.id.bt_school) != null);
        // The tap starts the school report screen, whose intent nextScreen then returns.
        Parents.row(children, 0, R.id.bt_school).performClick();
        NewSchoolLearnReportActivity school = open(NewSchoolLearnReportActivity.class, nextScreen());
        RecyclerView kinds = Parents.list(school, R.id.recyclerView);
        BarChart chart = school.findViewById(R.id.horizontalBarChart);
        // The categories load asynchronously: waits for all three, then gives 500 ms for the rows
        // and the chart to be drawn.
        await(() -> kinds.getAdapter().getItemCount() == 3);
        AppHost.run(500);
        assertEquals(List.of("听力", "口语", "认读"), categories(kinds));
        // The chart shows the items of the first category, 听力: 86, 78 and 92.
        assertEquals(List.of(86f, 78f, 92f), scores(chart));
        // The x axis formatter turns the x value 10 into the item name 指令理解.
        assertEquals("指令理解", chart.getXAxis().getValueFormatter().getFormattedValue(10f));

        // Tapping the second category, 口语, replaces the chart with that category's two items.
        Parents.row(kinds, 1, R.id.tv_name).performClick();
        AppHost.run(500);
        assertEquals(List.of(80f, 72f), scores(chart));

        // The right arrow moves to the next assessment, whose third category is 表演 instead of 认读.
        click(school, R.id.school_learn_report_right);
        AppHost.run(500);
        assertEquals(List.of("听力", "口语", "表演"), categories(kinds));
        assertEquals(List.of(90f, 85f, 94f), scores(chart));

        // The study tab shows ll_xxbg at once, but its charts fill later, hence the run and the
        // poll that follow.
        click(school, R.id.radio_button_study);
        assertEquals(View.VISIBLE, school.findViewById(R.id.ll_xxbg).getVisibility());
        AppHost.run(1000);
        View pages = school.findViewById(R.id.home_learn_viewpager);
        // Both charts are looked up within the pager, since the bar chart's id also names the
        // school report's own chart.
        await(() -> ((LineChart) pages.findViewById(R.id.line_chart)).getData() != null
                && ((BarChart) pages.findViewById(R.id.horizontalBarChart)).getData() != null);
        LineChart line = pages.findViewById(R.id.line_chart);
        assertEquals("电子书", line.getData().getDataSetByIndex(0).getLabel());
        // The line chart's first data set is labelled 电子书 and has 12 points.
        assertEquals(12, line.getData().getDataSetByIndex(0).getEntryCount());
    }
}
