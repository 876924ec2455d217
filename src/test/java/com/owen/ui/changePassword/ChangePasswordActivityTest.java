/*
 * Resets the password by SMS code after logging in. From the parents' settings the reset screen
 * requests a code, which the test reads from the backend. A wrong code is refused and the user
 * stays signed in. The right code signs the user out, clears the stored authorization and starts
 * the login screen in a new, cleared task. From there the forgot link leads back to the reset
 * screen, and the new password logs in as the same child.
 */
package com.owen.ui.changePassword;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static com.owen.ui.loginRegister.registe.Steps.toast;
import static com.owen.ui.loginRegister.registe.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.loginRegister.LoginRegisterActivity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.parentSetting.ParentSettingActivity;
import com.owen.ui.star.StarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reset password: by SMS code, from the parents' settings and from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    /**
     * The password set by the reset. Logging in with it at the end proves the backend stored it.
     */
    private static final String NEW_PASSWORD = "new_pass1";

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }


    @Test
    public void aResetByCodeSignsOutAndTheNewPasswordLogsIn() throws Exception {
        assertEquals(StarActivity.class.getName(), Steps.logIn(Steps.ONE_CHILD, Steps.PASSWORD).getComponent().getClassName());
        // the planets' settings button opens the parents' settings
        ParentSettingActivity settings = open(ParentSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParentSettingActivity.class).putExtra("click", false));
        click(settings, R.id.parent_setting_change_password);
        ChangePasswordActivity reset = open(ChangePasswordActivity.class, nextScreen());

        type(reset, R.id.login_edit_phone, Steps.ONE_CHILD);
        click(reset, R.id.activity_change_password_verification_code);
        TextView getCode = reset.findViewById(R.id.activity_change_password_verification_code);
        // The code is read only after the button has disabled itself following the request, so the
        // backend has issued the code before it is looked up.
        await(() -> !getCode.isEnabled());
        String code = AppHost.backend().code(Steps.ONE_CHILD);

        // Steps.wrong gives a code that differs from the issued one, which exercises the refusal
        // path first.
        type(reset, R.id.login_edit_code, Steps.wrong(code));
        type(reset, R.id.login_edit_psw, NEW_PASSWORD);
        click(reset, R.id.activity_change_password_submit);
        assertEquals("验证码错误", toast());
        assertTrue(X.user().isLogin());

        type(reset, R.id.login_edit_code, code);
        click(reset, R.id.activity_change_password_submit);
        Intent toLogin = nextScreen();
        // Masking the flags with both values and comparing against both fails if either flag is
        // missing, and it ignores any other flags the intent carries.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, toLogin.getFlags() & newTask);
        assertTrue(reset.isFinishing());
        assertFalse(X.user().isLogin());
        assertEquals("", X.prefer().getString("authorization", ""));

        LoginRegisterActivity login = open(LoginRegisterActivity.class, toLogin);
        click(login, R.id.tv_forget_pwd);
        // The forgot link is only checked to target the reset screen; the login that follows stays
        // on the same login activity.
        assertEquals(ChangePasswordActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(StarActivity.class.getName(), Steps.logIn(login, Steps.ONE_CHILD, NEW_PASSWORD).getComponent().getClassName());
        // "101" is the same child id the account signed in with before the reset.
        assertEquals("101", ((StudentInfoEntity) X.user().getUserInfo()).getId());
    }
}
