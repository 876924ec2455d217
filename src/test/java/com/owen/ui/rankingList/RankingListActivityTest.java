/*
 * Checks the sign-in and coin boards and the header of the ranking screen. Each test first seeds
 * the backend store through signed, then signs in through the my-area Hub and opens the ranking
 * screen. board reads each board's entities via Hub.items, and figure and header read the rendered
 * texts. Each expected board entry pairs a child's name with that board's figure. The second test
 * seeds nothing, which shows that only children with sign rows reach the sign board, while the
 * coin board lists the same children either way.
 */
package com.owen.ui.rankingList;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.RankingEntity;
import com.owen.ui.my.Hub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Rankings: the sign-in and coin boards rank the children of every account by what they did (the
 * stand-in's "signs" and "coins", after the earlier coins of coin_history.json) together with the
 * users of other families (rank_users.json: 乐乐 12 days 320 coins, 朵朵 7/45, 豆豆 3/160,
 * 果果 1/10); the header shows the child's own figure and place.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest {

    @Before
    public void setUp() {
        AppHost.prepare();
        AppHost.backend().reset();
    }

    /**
     * Days the child has signed in, and coins gained, as signing in leaves them at the stand-in.
     */
    private static void signed(String childId, int days, int coins) {
        // Writes one sign row per day with 0 coins and puts the coins in a single coins row. For
        // example, signed(Hub.CHILD, 8, 0) adds eight rows for days 01 to 08 and one coin row of
        // 0.
        ArrayNode signs = AppHost.backend().store().list("signs");
        for (int day = 1; day <= days; day++) {
            ObjectNode sign = signs.addObject();
            sign.put("childId", childId);
            // The %02d pads the day to two digits, giving a distinct date string for each day.
            sign.put("date", String.format("2024-04-%02d", day));
            sign.put("coins", 0);
        }
        ObjectNode coin = AppHost.backend().store().list("coins").addObject();
        coin.put("childId", childId);
        coin.put("num", coins);
        coin.put("reason", "签到");
        coin.put("time", "2024-04-30 08:00:00");
    }

    /**
     * Scans the activity's fragments for the RankingListFragment whose "type" argument matches. If
     * several match the last one wins, and it returns null when none does.
     */
    private static XRecyclerView list(RankingListActivity ranking, String type) {
        XRecyclerView list = null;
        for (Fragment fragment : ranking.getFragmentManager().getFragments()) {
            if (fragment instanceof RankingListFragment && type.equals(fragment.getArguments().getString("type"))) {
                list = fragment.getView().findViewById(R.id.recycler);
            }
        }
        return list;
    }

    /**
     * Takes size entities from the board's list and formats each as name and figure: sign_times on
     * the "sign" board, coin_sum on any other. For example, 小明 with eight signs gives "小明 8".
     */
    private static List<String> board(RankingListActivity ranking, String type, int size) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (Object row : Hub.items(list(ranking, type), size)) {
            RankingEntity entity = (RankingEntity) row;
            names.add(entity.getName_zh() + " " + ("sign".equals(type) ? entity.getSign_times() : entity.getCoin_sum()));
        }
        return names;
    }

    /** The figure the first row shows. */
    private static String figure(RankingListActivity ranking, String type) {
        // The first row must already be bound, so this is read only after AppHost.run has let the
        // list lay out.
        View row = list(ranking, type).getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) row.findViewById(R.id.msg)).getText().toString();
    }

    private static String header(RankingListActivity ranking) {
        // Joins the place-and-figure views with a space, for example "签到8天 第2名".
        return ((TextView) ranking.findViewById(R.id.tv_pm)).getText() + " " + ((TextView) ranking.findViewById(R.id.tv_myph)).getText();
    }

    @Test
    public void bothBoardsRankEveryoneByTheirFigureAndTheHeaderShowsTheChildsOwnPlace() throws Exception {
        // Seeding happens before the screen opens, so its first load already includes these rows.
        signed(Hub.CHILD, 8, 0);
        signed("201", 2, 0);
        RankingListActivity ranking = Hub.tap(Hub.signIn(), R.id.btn_ranking_list, RankingListActivity.class);

        // With 8 days, 小明 falls between 乐乐's 12 and 朵朵's 7; 小红's 2 days put it just above 果果's 1.
        assertEquals(List.of("乐乐 12", "小明 8", "朵朵 7", "豆豆 3", "小红 2", "果果 1"), board(ranking, "sign", 6));
        // Both seeds add 0 coins, so the coin order is the same as in the test that seeds nothing.
        assertEquals(List.of("乐乐 320", "豆豆 160", "小红 50", "朵朵 45", "小明 35", "果果 10"), board(ranking, "coin", 6));
        AppHost.run(300);
        assertEquals("签到12天", figure(ranking, "sign"));
        assertEquals("320枚", figure(ranking, "coin"));
        // The header fills separately from the boards, so the test polls for its text instead of
        // reading it once.
        await(() -> header(ranking).equals("签到8天 第2名"));

        // Switching to the coin tab swaps the header to that board: 35 coins put 小明 fifth of six.
        ranking.findViewById(R.id.tab_tkb).performClick();
        assertEquals("35枚 第5名", header(ranking));
        ranking.findViewById(R.id.tab_qiandao).performClick();
        assertEquals("签到8天 第2名", header(ranking));
    }

    @Test
    public void aChildWithoutSignInsIsNotOnTheSignBoard() throws Exception {
        RankingListActivity ranking = Hub.tap(Hub.signIn(), R.id.btn_ranking_list, RankingListActivity.class);

        // Without sign rows, neither 小明 nor 小红 appears on the sign board, yet both still rank on
        // the coin board.
        assertEquals(List.of("乐乐 12", "朵朵 7", "豆豆 3", "果果 1"), board(ranking, "sign", 4));
        assertEquals(List.of("乐乐 320", "豆豆 160", "小红 50", "朵朵 45", "小明 35", "果果 10"), board(ranking, "coin", 6));
    }
}
