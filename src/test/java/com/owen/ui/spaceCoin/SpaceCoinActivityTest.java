/*
 * Checks the space-coin screen after a day's sign-in. The flow signs in, opens the sign-in
 * calendar from my area, taps the sign-in button once the calendar has loaded, and waits for the
 * single coin record in the backend. It then opens the coin screen from the main hub and compares
 * its records, latest first, and its total with the seeded history plus today's coins.
 */
package com.owen.ui.spaceCoin;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.SpaceCoinRecordEntity;
import com.owen.ui.main.MainActivity;
import com.owen.ui.my.Hub;
import com.owen.ui.my.MyActivity;
import com.owen.ui.signIn.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Space coins: the child's coin records, latest first, and their total, with the earlier records of
 * stubs/server/data/coin_history.json (+30, +20, -15) and the coins of signing in today.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceCoinActivityTest {

    @Before
    public void setUp() {
        AppHost.prepare();
        AppHost.backend().reset();
    }

    @Test
    public void theRecordsAndTheTotalIncludeTheCoinsOfSigningIn() throws Exception {
        MainActivity main = Hub.signIn();
        SignInActivity signIn = Hub.tap(Hub.tap(main, R.id.btn_my, MyActivity.class), R.id.activity_my_qd, SignInActivity.class);
        XRecyclerView calendar = signIn.findViewById(R.id.sign_in_recycler);
        // The sign-in button is tapped only after the calendar adapter holds its days; the reset
        // backend starts with no coin record.
        await(() -> calendar.getAdapter().getData(0) != null && !calendar.getAdapter().getData(0).isEmpty());
        signIn.findViewById(R.id.sign_in_btn).performClick();
        // Exactly one record after the reset proves one tap stored one sign-in.
        await(() -> AppHost.backend().store().list("coins").size() == 1);
        // Days of the month divisible by 7 (7, 14, 21, 28) earn 20 coins and other days 5; for
        // example the 14th gives 20 and the 15th gives 5.
        int coins = LocalDate.now().getDayOfMonth() % 7 == 0 ? 20 : 5;

        SpaceCoinActivity spaceCoin = Hub.tap(main, R.id.btn_space_coin, SpaceCoinActivity.class);
        XRecyclerView list = spaceCoin.findViewById(R.id.recycler);
        List<String> records = new ArrayList<>();
        for (Object row : Hub.items(list, 4)) {
            SpaceCoinRecordEntity record = (SpaceCoinRecordEntity) row;
            records.add(record.getTitle() + " " + record.getNum());
        }
        // The sign-in record comes first because it is the newest, followed by the seeded records
        // from newest to oldest.
        assertEquals(List.of("签到 " + coins, "兑换贴纸 -15", "完成配音 20", "完成电子书阅读 30"), records);
        // The seeded records add up to 30 + 20 - 15 = 35, so on a 5-coin day the total reads 40
        // and on a 20-coin day 55.
        assertEquals(String.valueOf(35 + coins), ((TextView) spaceCoin.findViewById(R.id.tab_tkb)).getText().toString());

        // Scrolling to the top and running the looper binds the first rows. Position 1 is the
        // spend record, whose row must show the minus sign.
        list.getRecyclerView().scrollToPosition(0);
        AppHost.run(100);
        TextView amount = list.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text);
        assertEquals("-15", amount.getText().toString());
    }
}
