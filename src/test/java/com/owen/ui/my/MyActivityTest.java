/*
 * Checks MyActivity after the one-child account signs in through Hub and taps the hub's my button.
 * The first test checks the child's names and head image, then checks that each of the six rows
 * starts its own screen. The second test opens the purchased courses from its row and waits for
 * the child's courses to list. setUp resets the backend, so changes to the stored child do not
 * carry over between tests.
 */
package com.owen.ui.my;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.my.myCollection.MyCollectionActivity;
import com.owen.ui.my.myDubbing.MyDubbingActivity;
import com.owen.ui.my.myErrorSet.MyErrorSetActivity;
import com.owen.ui.my.myReward.MyRewardActivity;
import com.owen.ui.purchaseCourse.PurchaseCourseActivity;
import com.owen.ui.signIn.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * My area: the child's name and head image, and a screen for each of its six rows; the purchased
 * courses are the child's of stubs/server/data/purchases.json.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    @Before
    public void setUp() {
        AppHost.prepare();
        // Resets after prepare so head_img and other edits to child 101 start from the stub data
        // in each test.
        AppHost.backend().reset();
    }

    @Test
    public void myAreaShowsTheChildAndEachRowOpensItsScreen() throws Exception {
        // Sets a head image on the stored child before sign-in, so the head the screen loads
        // differs from the default one.
        AppHost.backend().store().child(Hub.CHILD).put("head_img", "files/my/head_2.png");
        MyActivity my = Hub.tap(Hub.signIn(), R.id.btn_my, MyActivity.class);
        assertEquals("小明", ((TextView) my.findViewById(R.id.tv_name_zh)).getText().toString());
        assertEquals("Tom", ((TextView) my.findViewById(R.id.tv_name_en)).getText().toString());
        ImageView head = my.findViewById(R.id.my_head);
        // The head image loads asynchronously; a BitmapDrawable not created from default_head
        // shows that the downloaded image replaced the placeholder.
        await(() -> {
            Drawable image = head.getDrawable();
            return image instanceof BitmapDrawable && shadowOf(image).getCreatedFromResId() != R.mipmap.default_head;
        });

        // rows and screens are parallel: row i must start screen i, so adding a row means adding
        // its screen at the same index.
        int[] rows = {R.id.activity_my_ly, R.id.activity_my_ctj, R.id.activity_my_jl, R.id.activity_my_sc, R.id.activity_my_ygkc, R.id.activity_my_qd};
        List<Class<?>> screens = List.of(MyDubbingActivity.class, MyErrorSetActivity.class, MyRewardActivity.class,
                MyCollectionActivity.class, PurchaseCourseActivity.class, SignInActivity.class);
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            assertEquals(screens.get(i).getName(), nextScreen().getComponent().getClassName());
        }
    }

    @Test
    public void thePurchasedCoursesListTheChildsCourses() throws Exception {
        MyActivity my = Hub.tap(Hub.signIn(), R.id.btn_my, MyActivity.class);
        PurchaseCourseActivity courses = Hub.tap(my, R.id.activity_my_ygkc, PurchaseCourseActivity.class);
        RecyclerView list = courses.findViewById(R.id.activity_purchase_snapping);
        // Three is the number of this child's courses in purchases.json; the adapter fills
        // asynchronously, so the test waits for that count.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }
}
