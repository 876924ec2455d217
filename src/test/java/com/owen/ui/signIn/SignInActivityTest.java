/*
 * Checks the sign-in calendar of the my area. signedEarlier seeds up to three earlier days of this
 * month into the backend's signs list. The test signs in, opens my area and then the sign-in
 * screen, and waits for the full calendar. It checks that only the seeded days are marked, then
 * taps the sign button and checks the popup's day count and coins. Finally it checks the added
 * calendar mark, the disabled button and the new coin row. All day logic follows the real current
 * date, so the expected values change with the day the test runs.
 */
package com.owen.ui.signIn;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.SignListEntity;
import com.owen.ui.my.Hub;
import com.owen.ui.my.MyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in of my area: the month calendar marks the days the child signed in (the stand-in's
 * "signs"), and signing today adds the day, shows the days-and-coins popup and adds the day's coins
 * (stubs/server/data/sign_rules.json: 5, or 20 on every 7th day of the month).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void setUp() {
        AppHost.prepare();
        // Each test starts from the seed data, so no sign or coin row survives from an earlier
        // test.
        AppHost.backend().reset();
    }

    /** The days of this month before today (at most three) the child signed in on earlier. */
    private static List<String> signedEarlier() {
        // Seeds the days from 1 up to the smaller of 3 and yesterday: on the 10th, days 1, 2 and
        // 3; on the 2nd, only day 1; on the 1st, none.
        List<String> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int day = 1; day < today.getDayOfMonth() && day <= 3; day++) {
            ObjectNode sign = AppHost.backend().store().list("signs").addObject();
            sign.put("childId", Hub.CHILD);
            sign.put("date", today.withDayOfMonth(day).toString());
            // Each seeded sign records 5 coins but adds no coins row, so the coins list stays
            // empty until today's sign.
            sign.put("coins", 5);
            days.add(String.valueOf(day));
        }
        return days;
    }

    private static List<String> signedCells(SignInActivity signIn) {
        // Reads the calendar's data instead of its views, so days off screen count too.
        XRecyclerView calendar = signIn.findViewById(R.id.sign_in_recycler);
        List<String> days = new ArrayList<>();
        for (Object cell : calendar.getAdapter().getData(0)) {
            // A cell counts as signed only when getIsSign is the string "1"; blank cells are
            // skipped as unmarked.
            if ("1".equals(((SignListEntity) cell).getIsSign())) {
                days.add(((SignListEntity) cell).getMonthDay());
            }
        }
        return days;
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theCalendarMarksTheSignedDaysAndSigningAddsTodayWithItsCoins() throws Exception {
        List<String> signed = signedEarlier();
        MyActivity my = Hub.tap(Hub.signIn(), R.id.btn_my, MyActivity.class);
        SignInActivity signIn = Hub.tap(my, R.id.activity_my_qd, SignInActivity.class);
        XRecyclerView calendar = signIn.findViewById(R.id.sign_in_recycler);
        LocalDate today = LocalDate.now();
        // Monday is 1 and Sunday 7, so the remainder makes a Sunday start give 0 blanks; a month
        // starting on Wednesday gives 3.
        int blanks = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        // The calendar is complete at 7 cells, then the blanks, then one cell per day: a 30-day
        // month starting on Wednesday gives 40.
        await(() -> calendar.getAdapter().getData(0) != null
                && calendar.getAdapter().getData(0).size() == 7 + blanks + today.lengthOfMonth());
        assertEquals(signed, signedCells(signIn));
        assertEquals(String.valueOf(signed.size()), text(signIn.getWindow().getDecorView(), R.id.sign_in_sign_day));

        signIn.findViewById(R.id.sign_in_btn).performClick();
        // Follows the rule of 20 coins on days divisible by 7 and 5 otherwise: the 14th gives 20,
        // the 15th gives 5.
        String coins = today.getDayOfMonth() % 7 == 0 ? "20" : "5";
        // The popup opens once the sign request returns, so the test polls for it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The count includes today, one more than the seeded days.
        assertEquals("Signed in " + (signed.size() + 1) + " days this month", text(popup.getContentView(), R.id.pop_sign_in_day_text));
        assertEquals("+" + coins + " space coins", text(popup.getContentView(), R.id.sign_in_coin));

        // Today falls after every seeded day, so adding it last keeps the list in calendar order.
        signed.add(String.valueOf(today.getDayOfMonth()));
        await(() -> signedCells(signIn).equals(signed));
        assertEquals(String.valueOf(signed.size()), text(signIn.getWindow().getDecorView(), R.id.sign_in_sign_day));
        Button button = signIn.findViewById(R.id.sign_in_btn);
        assertEquals("今日已签到", button.getText().toString());
        assertFalse(button.isClickable());
        // Today's sign is the only coins row, so index 0 holds its child, amount and reason.
        JsonNode coin = AppHost.backend().store().list("coins").get(0);
        assertEquals(Hub.CHILD + " " + coins + " 签到", coin.path("childId").asText() + " " + coin.path("num").asText() + " " + coin.path("reason").asText());

        // The cancel button closes the popup.
        popup.getContentView().findViewById(R.id.pop_sign_cancel_btn).performClick();
        assertFalse(popup.isShowing());
    }
}
