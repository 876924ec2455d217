/*
 * Checks the home-study progress screen of child 101 against the date range of the child's home
 * plan. setUp reads the plan from the reset store and derives its first Monday and last day, which
 * the checks compare with. openProgress reaches the screen from the hub's second page and waits
 * until the week page shows the current week. Helpers find the week, month or year page by a view
 * it holds, read its title, and tap an arrow until it hides. The cases check a weekday's link to
 * its modules, that the arrows stop at the plan's edges, a reused month cell, and the pages
 * without any plan.
 */
package com.owen.ui.studentLearning;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.HomeLearningEntity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.main.Hub;
import com.owen.ui.main.MainActivity;
import com.owen.ui.schoolMater.SchoolMaterActivity;
import com.owen.ui.schoolMater.SchoolMaterActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Home study progress of child 101, whose home plan (stubs/server/data/home_plans.json) is
 * Earth Book 1 for six weeks from the Monday two weeks before this week's.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentLearningActivityTest {
    /**
     * The first Monday and the last day of the home plan, computed fresh for each case from
     * today's date.
     */
    private LocalDate start;
    private LocalDate end;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
        JsonNode plan = AppHost.backend().store().table("home_plans").get(0);
        assertEquals("101", plan.path("childId").asText());
        // With startWeeksAgo 2 and weeks 6, start is the Monday two weeks before this week's
        // Monday and end is start plus 42 days minus 1, the Sunday of the plan's sixth week. This
        // week is then week 3.
        start = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(plan.path("startWeeksAgo").asInt());
        end = start.plusWeeks(plan.path("weeks").asInt()).minusDays(1);
    }


    /** Home progress as the hub's second page opens it, once the plan shows. */
    private static StudentLearningActivity openProgress() throws InterruptedException {
        MainActivity main = Hub.open(Hub.EARTH);
        // The hub's page 1 starts the progress screen, which is opened from the intent it started.
        Hub.page(main, 1);
        StudentLearningActivity home = open(StudentLearningActivity.class, nextScreen());
        // Week 3 is this week in a plan that began two weeks back, so the title reading it shows
        // the plan has loaded; 300 ms more lets the other pages finish.
        await(() -> "第3周".equals(title(page(home, R.id.include_layout_monday))));
        AppHost.run(300);
        return home;
    }

    /** The week, month or year page: the one holding the view of that id. */
    private static View page(StudentLearningActivity home, int id) {
        // The week, month and year pages are all children of the pager, so the one holding the
        // given id is found by search. A missing id fails with its resource name.
        ViewGroup pager = home.findViewById(R.id.mSnappingRecyclerView);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page with " + home.getResources().getResourceEntryName(id));
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.offline_text_time)).getText().toString();
    }

    private static boolean shown(View page, int arrow) {
        return page.findViewById(arrow).getVisibility() == View.VISIBLE;
    }

    /** Taps the page's arrow as long as it shows; returns how often. */
    private static int stepToTheEnd(View page, int arrow) {
        int steps = 0;
        // The arrow is tapped while it stays visible, so the count is the number of steps to the
        // range's end.
        while (shown(page, arrow)) {
            page.findViewById(arrow).performClick();
            steps++;
        }
        return steps;
    }

    private static String month(LocalDate day) {
        // A day in March gives the month part 03; the year comes first.
        return String.format("%d年%02d月", day.getYear(), day.getMonthValue());
    }

    @Test
    public void thisWeeksWeekdayOpensItsModulesFromTheHomePlan() throws Exception {
        StudentLearningActivity home = openProgress();
        View week = page(home, R.id.include_layout_monday);
        TextView monday = week.findViewById(R.id.include_layout_monday).findViewById(R.id.include_home_learning_week_text);
        // No study done yet this week, so Monday shows 0% and the label is visible.
        assertEquals("0%", monday.getText().toString());
        assertEquals(View.VISIBLE, monday.getVisibility());
        week.findViewById(R.id.include_layout_monday).performClick();
        Intent modules = nextScreen();
        assertEquals(SchoolMaterActivity.class.getName(), modules.getComponent().getClassName());
        // The modules screen gets type 1 and this week's Monday as an ISO date, and the same date
        // is saved in preferences.
        assertEquals("1", modules.getStringExtra("type"));
        String date = LocalDate.now().with(DayOfWeek.MONDAY).toString();
        assertEquals(date, modules.getStringExtra("date"));
        assertEquals(date, X.prefer().getString("progress_add_time"));

        // the plan's textbook, Earth Book 1, with all five modules
        SchoolMaterActivity school = SchoolMaterActivityTest.openModules(modules, 5);
        // The modules screen is titled for home study when opened this way.
        assertEquals("在家学", ((TextView) school.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void weeksMonthsAndYearsMoveOnlyWithinThePlansRange() throws Exception {
        StudentLearningActivity home = openProgress();
        View week = page(home, R.id.include_layout_monday);
        // From week 3, two steps left reach week 1 and five steps right reach week 6, the plan's
        // last (6 - 1 = 5).
        assertEquals(2, stepToTheEnd(week, R.id.offline_left_time));
        assertEquals("第1周", title(week));
        assertEquals(5, stepToTheEnd(week, R.id.offline_right_time));
        assertEquals("第6周", title(week));

        View months = page(home, R.id.school_learning_gridview);
        YearMonth now = YearMonth.now();
        // Right steps on the month page equal the months from now to the end's month; if the plan
        // ends next month that is 1. Left steps then run back to the start's month.
        assertEquals(now.until(YearMonth.from(end), ChronoUnit.MONTHS), stepToTheEnd(months, R.id.offline_right_time));
        assertEquals(month(end), title(months));
        assertEquals(YearMonth.from(start).until(YearMonth.from(end), ChronoUnit.MONTHS), stepToTheEnd(months, R.id.offline_left_time));
        assertEquals(month(start), title(months));

        View years = page(home, R.id.offline_viewpager);
        // The year page can step only between the plan's years, usually 0 steps unless the plan
        // crosses a year.
        assertEquals(end.getYear() - now.getYear(), stepToTheEnd(years, R.id.offline_right_time));
        assertEquals(end.getYear() + "年", title(years));
        assertEquals(end.getYear() - start.getYear(), stepToTheEnd(years, R.id.offline_left_time));
        assertEquals(start.getYear() + "年", title(years));

        // a day of the month page opens its week
        GridView grid = months.findViewById(R.id.school_learning_gridview);
        int first = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Finds the grid cell holding the plan's first day; if more than one matched, the last
            // would be kept.
            if (start.toString().equals(((HomeLearningEntity) grid.getAdapter().getItem(i)).date)) {
                first = i;
            }
        }
        // Clicking that day switches the pager to page 0, the week page, and shows week 1.
        grid.performItemClick(null, first, first);
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.mSnappingRecyclerView)).getCurrentItem());
        assertEquals("第1周", title(week));
    }

    /** A month cell the grid hands over again for another day, as on scrolling, shows that day. */
    @Test
    public void aReusedMonthCellShowsItsNewDay() throws Exception {
        StudentLearningActivity home = openProgress();
        GridView grid = page(home, R.id.school_learning_gridview).findViewById(R.id.school_learning_gridview);
        List<Integer> days = new ArrayList<>();
        // Collects the first two grid positions whose date is not today, so neither cell is
        // today's.
        for (int i = 0; days.size() < 2; i++) {
            if (!LocalDate.now().toString().equals(((HomeLearningEntity) grid.getAdapter().getItem(i)).date)) {
                days.add(i);
            }
        }
        // The first cell's view is passed as the convert view for the second position, as a grid
        // does on scrolling, and must show the second day's number.
        View cell = grid.getAdapter().getView(days.get(1), grid.getAdapter().getView(days.get(0), null, grid), grid);
        assertEquals(String.valueOf(((HomeLearningEntity) grid.getAdapter().getItem(days.get(1))).day),
                ((TextView) cell.findViewById(R.id.item_week_text_day)).getText().toString());
    }

    @Test
    public void withoutAHomePlanThePagesStayOnToday() throws Exception {
        ((ArrayNode) AppHost.backend().store().table("home_plans")).removeAll();
        MainActivity main = Hub.open(Hub.EARTH);
        Hub.page(main, 1);
        StudentLearningActivity home = open(StudentLearningActivity.class, nextScreen());
        // There is no plan title to wait for here, so a fixed 1.5 s run lets the pages load.
        AppHost.run(1500);
        assertEquals(month(LocalDate.now()), title(page(home, R.id.school_learning_gridview)));
        assertEquals(LocalDate.now().getYear() + "年", title(page(home, R.id.offline_viewpager)));
    }
}
