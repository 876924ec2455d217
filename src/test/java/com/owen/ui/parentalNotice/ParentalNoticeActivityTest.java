/*
 * Opens the notices screen from the parents' hub of a one-child account and checks the text of the
 * first of five seeded notices. It opens that notice's detail screen, then long-presses the third
 * notice and confirms the dialog, expecting four rows. It reopens the screen from the same hub, so
 * the list is read again and the deletion must have been stored.
 */
package com.owen.ui.parentalNotice;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.messageDetails.MessageDetailsActivity;
import com.owen.ui.parentalPlatform.ParentalPlatformActivity;
import com.owen.ui.parentalPlatform.Parents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Notices (stubs/server/data/parent_notices.json: five, newest first): each opens its detail; a
 * long press deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalNoticeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }


    /**
     * Each call opens a new notices screen and waits until its adapter holds count rows. It then
     * advances the host by 500 so rows are bound before callers read their views.
     */
    private static RecyclerView notices(ParentalPlatformActivity hub, int count) throws InterruptedException {
        ParentalNoticeActivity screen = Parents.tap(hub, R.id.activity_parental_notice_img, ParentalNoticeActivity.class);
        RecyclerView list = Parents.list(screen, R.id.activity_parental_notice_recycler);
        await(() -> list.getAdapter().getItemCount() == count);
        AppHost.run(500);
        return list;
    }

    @Test
    public void aNoticeOpensItsDetailAndALongPressDeletesIt() throws Exception {
        ParentalPlatformActivity hub = Parents.hub(Steps.ONE_CHILD);
        RecyclerView list = notices(hub, 5);
        assertEquals("本周六上午 9:30 英语启蒙课在教室2上课，请提前 10 分钟到园。",
                Parents.<TextView>row(list, 0, R.id.item_parental_notice_content).getText().toString());

        // a tap opens the notice
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        // The detail screen starts from the intent the tap produced and must show that notice's
        // title and time.
        MessageDetailsActivity detail = open(MessageDetailsActivity.class, nextScreen());
        assertEquals("开课提醒", ((TextView) detail.findViewById(R.id.tv_title1)).getText().toString());
        assertEquals("2025-05-20 08:00", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());

        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        // The latest dialog is the delete prompt; its 确定 button confirms.
        Parents.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        await(() -> list.getAdapter().getItemCount() == 4);
        AppHost.run(500);
        // After the delete, the former fourth notice has moved up to position 2.
        assertEquals("2025-05-01 09:00", Parents.<TextView>row(list, 2, R.id.item_parental_notice_time).getText().toString());
        // gone at the stand-in too
        notices(hub, 4);
    }
}
