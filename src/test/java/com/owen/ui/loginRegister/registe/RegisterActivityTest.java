/*
 * Walks RegisterActivity through its two panels. The account panel takes phone, SMS code and
 * password; the profile panel takes names, birthday and sex. The Steps helpers open the screens,
 * type, tap and wait for toasts and started activities. Results are checked on screen and in the
 * backend's store, through the first child of the account found by phone. Setup resets the backend
 * and clears X.user(), so no session left by another test decides where registration leads.
 */
package com.owen.ui.loginRegister.registe;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static com.owen.ui.loginRegister.registe.Steps.toast;
import static com.owen.ui.loginRegister.registe.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.choosekids.ChoosekidsActivity;
import com.owen.ui.loginRegister.LoginRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Register: a new account by SMS code, then the child's profile, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Registered afresh in the first test; its child is then read back from the store.
     */
    private static final String NEW_PHONE = "13900000009";

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        // Clearing the user means the first test signs in by password after saving the profile.
        X.user().setUserInfo(null);
    }


    /** The field of one of the profile panel's rows (they share one row layout). */
    private static EditText row(RegisterActivity register, int include) {
        // The profile rows reuse one layout, so the field id repeats; the include is found first
        // to pick the right row.
        return register.findViewById(include).findViewById(R.id.item_edit_phone);
    }

    /** Fills the profile panel: names, the birthday picked in the date dialog. */
    private static void fillProfile(RegisterActivity register, String zhName, String enName) {
        row(register, R.id.regist_include_zhName).setText(zhName);
        row(register, R.id.regist_include_enName).setText(enName);
        // Tapping the birthday row opens a DatePickerDialog, which becomes the latest dialog.
        row(register, R.id.regist_include_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so (2018, 4, 20) is shown as 2018-05-20.
        picker.updateDate(2018, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the row's text is updated from the picker before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2018-05-20", row(register, R.id.regist_include_birth).getText().toString());
    }

    private static JsonNode child(String phone) {
        // The store's account for the phone, and its first child.
        return AppHost.backend().store().accountByPhone(phone).path("children").get(0);
    }

    @Test
    public void registeringByCodeThenTheProfileSavesTheChildAndLeadsToLogIn() throws Exception {
        // as the login screen's "register" link opens it: the account panel
        RegisterActivity register = open(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("data", false));
        // With "data" false, the account panel is shown and the profile panel is hidden.
        View account = register.findViewById(R.id.rl_regist_user);
        View profile = register.findViewById(R.id.rl_regist_visitor);
        assertEquals(View.VISIBLE, account.getVisibility());
        assertEquals(View.GONE, profile.getVisibility());

        type(register, R.id.login_edit_phone, NEW_PHONE);
        click(register, R.id.login_code);
        TextView getCode = register.findViewById(R.id.login_text_getyzm);
        await(() -> !getCode.isEnabled());
        // Read only after the countdown starts, once the backend has issued the code.
        String code = AppHost.backend().code(NEW_PHONE);

        // wrong changes only the last digit, wrapping 9 to 0 ("1239" gives "1230"), so it always
        // differs from the real code.
        type(register, R.id.login_edit_code, Steps.wrong(code));
        type(register, R.id.login_edit_psw, "abc_123");
        click(register, R.id.btn_regist);
        assertEquals("验证码错误", toast());
        // A rejected code keeps the user on the account panel.
        assertEquals(View.VISIBLE, account.getVisibility());

        type(register, R.id.login_edit_code, code);
        click(register, R.id.btn_regist);
        // The profile panel appears only after the server accepts the code.
        await(() -> profile.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, account.getVisibility());
        // The profile panel prefills the phone just registered.
        assertEquals(NEW_PHONE, row(register, R.id.regist_include_phone).getText().toString());

        fillProfile(register, "小美", "Amy");
        // The girl option is stored as sex "2"; the second test leaves it untouched and gets "1".
        register.findViewById(R.id.regist_include_sex).findViewById(R.id.radio_gril).performClick();
        click(register, R.id.regist_btn_login);
        // no child list was handed over: it signs in by password, saves the profile, then asks to log in
        assertEquals(LoginRegisterActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(register.isFinishing());
        JsonNode child = child(NEW_PHONE);
        assertEquals("小美", child.path("name_zh").asText());
        assertEquals("Amy", child.path("name_en").asText());
        assertEquals("2018-05-20", child.path("birthday").asText());
        assertEquals("2", child.path("sex").asText());
    }

    @Test
    public void aChildWithoutProfileAtLogInFillsItInThenGoesToTheChildChooser() throws Exception {
        // logging in hands the account's children over when the first has no birthday
        RegisterActivity register = open(RegisterActivity.class, Steps.logIn(Steps.PROFILE_MISSING, Steps.PASSWORD));
        assertEquals(View.VISIBLE, register.findViewById(R.id.rl_regist_visitor).getVisibility());
        assertEquals(Steps.PROFILE_MISSING, row(register, R.id.regist_include_phone).getText().toString());

        fillProfile(register, "小东", "Don");
        click(register, R.id.regist_btn_login);
        // open asserts the chooser intent; the following 500 ms let it load its list.
        ChoosekidsActivity chooser = open(ChoosekidsActivity.class, nextScreen());
        AppHost.run(500);
        RecyclerView children = ((XRecyclerView) chooser.findViewById(R.id.recyclerView)).getRecyclerView();
        // The first row of the chooser shows the name just saved.
        assertEquals("小东", ((TextView) children.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.boy_name)).getText().toString());
        JsonNode child = child(Steps.PROFILE_MISSING);
        assertEquals("小东", child.path("name_zh").asText());
        assertEquals("Don", child.path("name_en").asText());
        assertEquals("2018-05-20", child.path("birthday").asText());
        assertEquals("1", child.path("sex").asText());
    }
}
