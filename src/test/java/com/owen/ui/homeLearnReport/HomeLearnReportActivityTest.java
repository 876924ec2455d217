package com.owen.ui.homeLearnReport;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.owen.Api;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentalPlatform.ParentalPlatformActivity;
import com.owen.ui.parentalPlatform.Parents;
import com.owen.ui.studyReport.StudyReportActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

/**
 * Home report: the gauges and the five options' charts count what the child did, as the modules
 * save it (the study records of their saveStudyResources calls, the sign-in).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLearnReportActivityTest {
    private Api api;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }


    /** The id of a seeded resource (stubs/server/data/res_*.json). */
    private static String resource(String file, int index) {
        return AppHost.backend().store().table(file).get(index).path("id").asText();
    }

    private static String name(String file, int index) {
        return AppHost.backend().store().table(file).get(index).path("name").asText();
    }

    /** Opens a study session of the resource as the modules do; its id for the end. */
    private String begin(String type, String resId, String total) {
        return api.saveStudyResourcesdzs("", "", resId, type, "0", total, "0").blockingFirst().getData();
    }

    private static float y(BarChart chart, int set, int index) {
        return chart.getData().getDataSetByIndex(set).getEntryForIndex(index).getY();
    }

    /** The current month's point (the last of twelve) of the line chart's series. */
    private static float month(LineChart line, int set) {
        return line.getData().getDataSetByIndex(set).getEntryForIndex(11).getY();
    }

    private static String label(LineChart line) {
        return line.getData() == null ? "" : line.getData().getDataSetByIndex(0).getLabel();
    }

    private static BarChart bars(HomeLearnReportActivity home, int id) {
        return home.findViewById(id);
    }

    /** The exercise shares the pie page draws. */
    @SuppressWarnings("unchecked")
    private static List<Integer> pie(HomeLearnReportActivity home) {
        View pie = Parents.find(home.findViewById(R.id.home_learn_viewpager), view -> view.getClass().getName().endsWith("$PieView"));
        if (pie == null) {
            return null;
        }
        try {
            Field values = pie.getClass().getDeclaredField("values");
            values.setAccessible(true);
            return (List<Integer>) values.get(pie);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static float gauge(HomeLearnReportActivity home, int id) {
        return ((DonutProgress) home.findViewById(id)).getProgress();
    }

    /** The study report's home-report button for the only child: the screen it opens. */
    private static Intent homeReport(ParentalPlatformActivity hub) throws InterruptedException {
        StudyReportActivity report = Parents.tap(hub, R.id.img_xxbg, StudyReportActivity.class);
        RecyclerView children = Parents.list(report, R.id.recyclerView);
        // an empty list shows one "no data" row: wait for the child's row itself
        await(() -> children.findViewHolderForAdapterPosition(0) != null && Parents.row(children, 0, R.id.bt_home) != null);
        Parents.row(children, 0, R.id.bt_home).performClick();
        return nextScreen();
    }

    @Test
    public void theGaugesAndEachOptionsChartsCountTheSavedStudyRecords() throws Exception {
        ParentalPlatformActivity hub = Parents.hub(Steps.ONE_CHILD);
        api = BaseApi.createApiJava(Api.class);
        api.saveAttendance().blockingFirst();
        String book = resource("res_ebook", 0);
        api.saveStudyResources1("", "", book, "10", "1", begin("ebook", book, "10"), "ebook", "2", "10", "10", "100").blockingFirst();
        begin("ebook", resource("res_ebook", 1), "12");
        String video = resource("res_interact", 0);
        api.saveStudyResourceshd("", "", video, begin("video", video, "60"), "video", "2", "60", "60", "100").blockingFirst();
        begin("exercise", resource("res_exercise", 0), "5");
        begin("exercise", resource("res_exercise", 0), "5");
        begin("exercise", resource("res_exercise", 1), "5");
        String dubbing = resource("res_dubbing", 0);
        String session = api.saveStudyResources1("", "", dubbing, "dubbing", "0", "100", "0").blockingFirst().getData();
        api.dubendStudyResources1("", "", dubbing, session, "dubbing", "2", "90", "30", "90", "100", "100").blockingFirst();
        String lesson = resource("res_speech", 0);
        api.endStudyResourcesky("", "", lesson, begin("evaluation", lesson, "300"), "evaluation", "2", "150", "[]", "150", "300", "67").blockingFirst();
        begin("evaluation", resource("res_speech", 1), "200");

        HomeLearnReportActivity home = open(HomeLearnReportActivity.class, homeReport(hub));

        // signed 1 of the month's days so far; 4 of the 8 resources studied to the end; scores 90 of 100 and 150 of 300
        await(() -> gauge(home, R.id.donut_progress2) > 0);
        float signRate = Float.parseFloat(String.format(Locale.ROOT, "%.2f", 1f / LocalDate.now().getDayOfMonth())) * 100f;
        assertEquals(signRate, gauge(home, R.id.donut_progress1), 0.01f);
        assertEquals(50f, gauge(home, R.id.donut_progress2), 0.01f);
        assertEquals(70f, gauge(home, R.id.donut_progress3), 0.01f);

        // e-books: sessions this month, sessions per book, named
        AppHost.run(1000);
        await(() -> label(home.findViewById(R.id.line_chart)).equals("电子书") && bars(home, R.id.horizontalBarChart).getData() != null);
        assertEquals(2f, month(home.findViewById(R.id.line_chart), 0), 0f);
        assertEquals(1f, y(bars(home, R.id.horizontalBarChart), 0, 0), 0f);
        assertEquals(1f, y(bars(home, R.id.horizontalBarChart), 0, 1), 0f);
        assertEquals(name("res_ebook", 0), bars(home, R.id.horizontalBarChart).getXAxis().getValueFormatter().getFormattedValue(0f));

        // videos: the second line
        click(home, R.id.radio_group5_2);
        await(() -> label(home.findViewById(R.id.line_chart)).equals("Ar") && bars(home, R.id.horizontalBarChart).getData() != null);
        assertEquals(1f, month(home.findViewById(R.id.line_chart), 1), 0f);
        assertEquals(1f, y(bars(home, R.id.horizontalBarChart), 0, 0), 0f);

        // exercises: one bar per book, ten apart, and the pie of their shares
        click(home, R.id.radio_group5_3);
        await(() -> label(home.findViewById(R.id.line_chart)).equals("互动练习本") && bars(home, R.id.horizontalBarChart1).getData() != null
                && pie(home) != null && !pie(home).isEmpty());
        assertEquals(3f, month(home.findViewById(R.id.line_chart), 0), 0f);
        assertEquals(View.VISIBLE, bars(home, R.id.horizontalBarChart1).getVisibility());
        assertEquals(2f, y(bars(home, R.id.horizontalBarChart1), 0, 0), 0f);
        assertEquals(10f, bars(home, R.id.horizontalBarChart1).getData().getDataSetByIndex(0).getEntryForIndex(1).getX(), 0f);
        assertEquals(List.of(2, 1), pie(home));

        // dubbing: the time bar is the reported seconds in minutes
        click(home, R.id.radio_group5_4);
        await(() -> label(home.findViewById(R.id.line_chart)).equals("超级配音秀") && bars(home, R.id.horizontalBarChart).getData() != null);
        assertEquals(0.5f, y(bars(home, R.id.horizontalBarChart), 1, 0), 0.001f);

        // speaking: one bar per lesson
        click(home, R.id.radio_group5_5);
        await(() -> label(home.findViewById(R.id.line_chart)).equals("口语练习场") && bars(home, R.id.horizontalBarChart1).getData() != null);
        assertEquals(2f, month(home.findViewById(R.id.line_chart), 0), 0f);
        assertEquals(2, bars(home, R.id.horizontalBarChart1).getData().getEntryCount());
    }

    /**
     * The figures of an option left before they arrived draw nothing over the option chosen next,
     * and a closed report hears no more choices.
     */
    @Test
    public void aLateReplyForAnEarlierOptionLeavesTheLaterOnesChart() throws Exception {
        ParentalPlatformActivity hub = Parents.hub(Steps.ONE_CHILD);
        api = BaseApi.createApiJava(Api.class);
        String dubbing = resource("res_dubbing", 0);
        String session = api.saveStudyResources1("", "", dubbing, "dubbing", "0", "100", "0").blockingFirst().getData();
        api.dubendStudyResources1("", "", dubbing, session, "dubbing", "2", "90", "30", "90", "100", "100").blockingFirst();
        ActivityController<HomeLearnReportActivity> controller = Robolectric.buildActivity(HomeLearnReportActivity.class, homeReport(hub)).setup();
        HomeLearnReportActivity home = controller.get();
        AppHost.run(1000);
        await(() -> label(home.findViewById(R.id.line_chart)).equals("电子书"));

        // the options post their choice: videos, then dubbing before the videos' figures are drawn
        EventBus.getDefault().post("2");
        Thread.sleep(1500); // the videos' figures arrive and wait for the main thread
        EventBus.getDefault().post("4");
        await(() -> label(home.findViewById(R.id.line_chart)).equals("超级配音秀") && bars(home, R.id.horizontalBarChart).getData() != null
                && bars(home, R.id.horizontalBarChart).getData().getDataSetByIndex(1).getEntryCount() == 1);
        AppHost.run(500);
        assertEquals(0.5f, y(bars(home, R.id.horizontalBarChart), 1, 0), 0.001f);

        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(home.barChartFragment));
    }
}
