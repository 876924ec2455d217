/*
 * Logs in the two-children account, which opens the child chooser instead of the planets screen,
 * and checks that the chooser lists both children in order. Tapping the second child makes it the
 * current user, opens the planets screen and finishes the chooser.
 */
package com.owen.ui.choosekids;

import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.star.StarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choose a child: the chooser that logging in opens for an account with several children. */
@RunWith(RobolectricTestRunner.class)
public class ChoosekidsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }


    @Test
    public void choosingAChildSignsItInAndOpensThePlanets() throws Exception {
        ChoosekidsActivity chooser = open(ChoosekidsActivity.class, Steps.logIn(Steps.TWO_CHILDREN, Steps.PASSWORD));
        // Lets the list load and lay out, so view holders exist at positions 0 and 1. Without
        // this, findViewHolderForAdapterPosition can return null.
        AppHost.run(500);
        RecyclerView children = ((XRecyclerView) chooser.findViewById(R.id.recyclerView)).getRecyclerView();
        assertEquals(2, children.getAdapter().getItemCount());
        TextView first = children.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.boy_name);
        TextView second = children.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.boy_name);
        assertEquals("小红", first.getText().toString());
        assertEquals("小刚", second.getText().toString());

        // Taps the second row's name. The user info afterwards holds that child's id and name, not
        // the first child's.
        second.performClick();
        assertEquals(StarActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(chooser.isFinishing());
        StudentInfoEntity user = (StudentInfoEntity) X.user().getUserInfo();
        assertEquals("202", user.getId());
        assertEquals("小刚", user.getName_zh());
    }
}
