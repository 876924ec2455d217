/*
 * Walks one flow across three screens. The trainees entry in settings opens the switch screen with
 * one child page, and its add button opens the add form. The form is filled in (phone, two names,
 * a birth date from the date picker, the girl radio) and submitted. The backend must then hold a
 * second child, and the switch screen must show a page for her. The switch screen is paused and
 * stopped while the form is in front and restarted afterwards, and the second page is awaited only
 * after that resume.
 */
package com.owen.ui.addChildren;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.X;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentSetting.Settings;
import com.owen.ui.switchStu.SwitchStuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Add a child: from the switch screen; the new profile then has its own page there. */
@RunWith(RobolectricTestRunner.class)
public class AddChildrenActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }

    /**
     * Each form row is an included layout whose field has the same inner id, so the row is found
     * by its own id first and the EditText inside it second.
     */
    private static EditText field(AddChildrenActivity add, int row) {
        return add.findViewById(row).findViewById(R.id.item_edit_phone);
    }

    @Test
    public void anAddedChildIsSavedAndListedOnTheSwitchScreen() throws Exception {
        click(Settings.open(Steps.ONE_CHILD), R.id.parent_setting_trainees);
        ActivityController<SwitchStuActivity> switching = Robolectric.buildActivity(SwitchStuActivity.class, nextScreen()).setup();
        ViewPager pager = switching.get().findViewById(R.id.activiyt_switch_viewpager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);

        click(switching.get(), R.id.tv_add);
        AddChildrenActivity add = Steps.open(AddChildrenActivity.class, nextScreen());
        switching.pause().stop();
        field(add, R.id.regist_include_phone).setText(Steps.ONE_CHILD);
        field(add, R.id.regist_include_zhName).setText("小美");
        field(add, R.id.regist_include_enName).setText("Amy");
        field(add, R.id.regist_include_birth).performClick();
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May, which the field shows as
        // 2019-05-20.
        birth.updateDate(2019, 4, 20);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the positive button's listener has written the date into
        // the field before it is read.
        AppHost.run(100);
        assertEquals("2019-05-20", field(add, R.id.regist_include_birth).getText().toString());
        add.findViewById(R.id.regist_include_sex).findViewById(R.id.radio_gril).performClick();

        click(add, R.id.regist_btn_login);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
        JsonNode children = AppHost.backend().store().accountByPhone(Steps.ONE_CHILD).path("children");
        // The account starts with one child, so the new child is at index 1, and "2" is the sex
        // value stored when the girl radio is chosen.
        assertEquals(2, children.size());
        assertEquals("2", children.get(1).path("sex").asText());

        switching.restart().start().resume();
        await(() -> pager.getAdapter().getCount() == 2);
        // Gives the pager time to create and lay out its page views, since getChildCount counts
        // only pages that already exist as views.
        AppHost.run(500);
        View page = null;
        // The pager's child views need not follow adapter order, so each one is matched by its
        // Chinese name. page stays null if none matches, and then assertNotNull fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("小美".equals(text(pager.getChildAt(i), R.id.student_chinese_name))) {
                page = pager.getChildAt(i);
            }
        }
        assertNotNull(page);
        assertEquals("Amy", text(page, R.id.student_english_name));
        assertEquals("2019-05-20", text(page, R.id.student_date_of_birth));
        assertEquals("女", text(page, R.id.student_sex));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
