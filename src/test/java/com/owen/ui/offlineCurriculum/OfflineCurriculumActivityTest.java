/*
 * Tests the parents' offline timetable, a month grid built from the backend's lesson plan, whose
 * dates are relative to the current month. Each test opens the timetable from the parents' hub and
 * steps through months with the two arrow buttons. It reads the grid adapter's OffLineGridEntity
 * items, which carry the day number, whether the day is in the shown month, whether it is today,
 * its ISO date and a lesson code. The change helper asserts the year-month header and then waits
 * until the new month's code reaches a given day, so the assertions after it see loaded data.
 */
package com.owen.ui.offlineCurriculum;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.OffLineGridEntity;
import com.owen.ui.curriculumDetail.CurriculumDetailActivity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentalPlatform.Parents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Locale;

/**
 * Offline timetable: the month calendar of the child's lessons (stubs/server/data/
 * parent_lessons.json, dated from this month: last month on the 5th attended, the 12th missed
 * twice, the 19th on leave; next month two lessons on the 8th and one on the 22nd).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCurriculumActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // Clearing the user means no account from an earlier test is still signed in.
        X.user().setUserInfo(null);
    }


    private static OfflineCurriculumActivity calendar() throws InterruptedException {
        // Reaches the timetable through the hub tile of a one-child account.
        return Parents.tap(Parents.hub(Steps.ONE_CHILD), R.id.img_xxkcb, OfflineCurriculumActivity.class);
    }

    private static GridView grid(OfflineCurriculumActivity calendar) {
        return calendar.findViewById(R.id.fragment_offline_gridview);
    }

    /** The grid's position of the shown month's day. */
    private static int cell(OfflineCurriculumActivity calendar, int day) {
        GridView grid = grid(calendar);
        // Scans the whole adapter but skips cells of the neighbouring months, whose day numbers
        // repeat those of the shown month. It throws if the shown month lacks the day, e.g. 31 in
        // a 30-day month.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            OffLineGridEntity entity = (OffLineGridEntity) grid.getAdapter().getItem(i);
            if (entity.isCmonth() && entity.getNum().equals(String.valueOf(day))) {
                return i;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static OffLineGridEntity day(OfflineCurriculumActivity calendar, int day) {
        return (OffLineGridEntity) grid(calendar).getAdapter().getItem(cell(calendar, day));
    }

    private static boolean shown(OfflineCurriculumActivity calendar) {
        // In a seven-column grid the 1st sits at position 6 at most, so position 14 holds at least
        // day 9 and is inside the shown month once the grid has loaded.
        return ((OffLineGridEntity) grid(calendar).getAdapter().getItem(14)).isCmonth();
    }

    /** Taps an arrow and waits for the month's plan to mark the given day. */
    private static void change(OfflineCurriculumActivity calendar, int arrow, YearMonth month, int day, String code) throws InterruptedException {
        click(calendar, arrow);
        // The header is the year, 年, the month without zero padding, then 月.
        assertEquals(month.getYear() + "年" + month.getMonthValue() + "月", ((TextView) calendar.findViewById(R.id.offline_text_time)).getText().toString());
        // Waiting on day 1 with code "0" serves as a load check for months that have no lesson on
        // the 1st.
        await(() -> shown(calendar) && day(calendar, day).getCurse().equals(code));
    }

    @Test
    public void aDayWithLessonsOpensOnePagePerLesson() throws Exception {
        OfflineCurriculumActivity calendar = calendar();
        YearMonth next = YearMonth.now().plusMonths(1);
        // The 8th of next month has two lessons and must carry code "1".
        change(calendar, R.id.offline_right_time, next, 8, "1");

        int position = cell(calendar, 8);
        GridView grid = grid(calendar);
        // performItemClick needs a row view, so getView builds one with no recycled view.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent intent = nextScreen();
        // The tapped day travels in the "data" extra as its yyyy-MM-dd date.
        assertEquals(next.atDay(8).toString(), intent.getStringExtra("data"));
        CurriculumDetailActivity detail = open(CurriculumDetailActivity.class, intent);
        ViewPager pages = detail.findViewById(R.id.curriculum_detail_viewpager);
        // The pager's adapter and the detail views arrive only after loading, so the test waits
        // for both before counting pages.
        await(() -> pages.getAdapter() != null && detail.findViewById(R.id.curriculum_class_name) != null);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("Teacher: 孙老师", ((TextView) detail.findViewById(R.id.curriculum_detail_teacher_in_class)).getText().toString());
        // The class time joins the ISO date with the seeded 09:30:00.
        assertEquals("Class time: " + next.atDay(8) + " 09:30:00", ((TextView) detail.findViewById(R.id.curriculum_detail_class_time)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.curriculum_detail_remaining_time)).getText().toString().contains("天"));
        StringBuilder contents = new StringBuilder();
        // Reads the pages the pager has created as child views; together their texts must name
        // both lessons' contents.
        for (int i = 0; i < pages.getChildCount(); i++) {
            contents.append(((TextView) pages.getChildAt(i).findViewById(R.id.curriculum_detail_content_of_courses)).getText());
        }
        assertTrue(contents.toString(), contents.toString().contains("Unit 6") && contents.toString().contains("Where's Spot?"));
    }

    @Test
    public void theArrowsStepTheMonthAcrossYearsAndDaysShowTheirLessonsCode() throws Exception {
        OfflineCurriculumActivity calendar = calendar();
        await(() -> shown(calendar));
        // Today's cell is flagged once the current month shows.
        assertTrue(day(calendar, LocalDate.now().getDayOfMonth()).isCday());

        YearMonth last = YearMonth.now().minusMonths(1);
        // Last month carries "4" on the 5th, "3" on the 12th and "2" on the 19th, matching the
        // seeded attended, missed-twice and on-leave lessons. A day without lessons, such as the
        // 6th, carries "0".
        change(calendar, R.id.offline_left_time, last, 5, "4");
        assertEquals("3", day(calendar, 12).getCurse());
        assertEquals("2", day(calendar, 19).getCurse());
        assertEquals(last.atDay(19).toString(), day(calendar, 19).getDays());
        assertEquals("0", day(calendar, 6).getCurse());
        assertFalse(day(calendar, 6).isCday());
        // the grid starts on a Sunday: the month's 1st sits in its weekday's column, after last days of the month before
        int first = cell(calendar, 1);
        // getValue runs from 1 for Monday to 7 for Sunday, so % 7 maps Sunday to 0. A month
        // starting on a Wednesday puts its 1st at position 3.
        assertEquals(last.atDay(1).getDayOfWeek().getValue() % 7, first);
        // If the 1st is not in column 0, the cell before it holds the last day of the month
        // before, e.g. 31 after a 31-day month, and is not flagged as in the shown month.
        if (first > 0) {
            OffLineGridEntity before = (OffLineGridEntity) grid(calendar).getAdapter().getItem(first - 1);
            assertEquals(String.valueOf(last.minusMonths(1).lengthOfMonth()), before.getNum());
            assertFalse(before.isCmonth());
        }
        ImageView icon = grid(calendar).getAdapter().getView(cell(calendar, 5), null, grid(calendar)).findViewById(R.id.item_fragment_img);
        // shadowOf reports the resource the icon's drawable was made from; the 5th must use
        // ic_ke_green.
        assertEquals(R.mipmap.ic_ke_green, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // back to a December, then on into January
        YearMonth december = YearMonth.of(last.getYear() - 1, 12);
        // Clicks left without waiting until the shown month is January of last's year, e.g. three
        // clicks from April. The change below then steps into December and waits. If last is
        // January, the loop makes no click.
        for (YearMonth shown = last; !shown.minusMonths(1).equals(december); shown = shown.minusMonths(1)) {
            click(calendar, R.id.offline_left_time);
        }
        // Crossing the year boundary both ways checks that the header's year follows the month.
        change(calendar, R.id.offline_left_time, december, 1, "0");
        change(calendar, R.id.offline_right_time, december.plusMonths(1), 1, "0");
    }

    @Test
    public void anotherMonthDoesNotMarkTodaysDayNumber() throws Exception {
        OfflineCurriculumActivity calendar = calendar();
        int today = LocalDate.now().getDayOfMonth();
        // on to the next month that has today's day number (on the 29th to 31st, maybe a later one)
        YearMonth month = YearMonth.now();
        // Every month has a 1st to wait on. The loop goes on while the month is shorter than
        // today's day number, e.g. on the 31st it passes over 30-day months and February.
        do {
            month = month.plusMonths(1);
            change(calendar, R.id.offline_right_time, month, 1, "0");
        } while (month.lengthOfMonth() < today);
        // The same day number in another month must not be flagged as today.
        assertFalse(day(calendar, today).isCday());
    }

    @Test
    public void aMondayFirstLocaleStillLaysTheMonthOutFromSunday() throws Exception {
        Locale locale = Locale.getDefault();
        // Germany's locale starts its weeks on Monday. The finally block restores the default so
        // later tests keep their own locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            OfflineCurriculumActivity calendar = calendar();
            await(() -> shown(calendar));
            // on to a month whose 1st is a Friday, Saturday or Sunday
            YearMonth month = YearMonth.now();
            // DayOfWeek orders Monday first, so the loop moves forward from the current month
            // until its 1st falls on a Friday, Saturday or Sunday.
            while (month.atDay(1).getDayOfWeek().compareTo(DayOfWeek.FRIDAY) < 0) {
                month = month.plusMonths(1);
                change(calendar, R.id.offline_right_time, month, 1, "0");
            }
            // the 1st in its Sunday-first column, the other days in order after it
            int first = month.atDay(1).getDayOfWeek().getValue() % 7;
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                // Day d must sit at first + d - 1, one unbroken run from the Sunday-first column.
                // For example, a Saturday 1st puts day 1 at 6 and day 2 at 7, at the start of the
                // second row.
                assertEquals(first + d - 1, cell(calendar, d));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }
}
