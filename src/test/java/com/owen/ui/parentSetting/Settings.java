package com.owen.ui.parentSetting;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.choosekids.ChoosekidsActivity;
import com.owen.ui.loginRegister.LoginRegisterActivity;
import com.owen.ui.loginRegister.registe.Steps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the parent settings tests do first: sign in by password (a trial account confirms the trial
 * dialog, an account with several children picks its first child) and open the parents' settings as
 * the planets' settings button does.
 */
public final class Settings {
    public static final String TRIAL = "13800000004";

    private Settings() {
    }

    public static ParentSettingActivity open(String phone) throws InterruptedException {
        ActivityController<LoginRegisterActivity> controller = Robolectric.buildActivity(LoginRegisterActivity.class).setup();
        LoginRegisterActivity login = controller.get();
        AppHost.run(500);
        type(login, R.id.login_edit_phone, phone);
        type(login, R.id.login_edit_psw, Steps.PASSWORD);
        click(login, R.id.login_img_checkbox);
        click(login, R.id.login_ys_check);
        click(login, R.id.login_etys_check);
        click(login, R.id.login_btn_login);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || trialDialog() != null);
        if (next[0] == null) {
            trialDialog().findViewById(R.id.bt_right).performClick();
            next[0] = nextScreen();
        }
        ActivityController<ChoosekidsActivity> chosen = null;
        if (next[0].getComponent().getClassName().equals(ChoosekidsActivity.class.getName())) {
            chosen = Robolectric.buildActivity(ChoosekidsActivity.class, next[0]).setup();
            ChoosekidsActivity chooser = chosen.get();
            AppHost.run(500);
            RecyclerView children = ((XRecyclerView) chooser.findViewById(R.id.recyclerView)).getRecyclerView();
            children.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.boy_name).performClick();
            nextScreen();
        }
        ParentSettingActivity settings = Steps.open(ParentSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParentSettingActivity.class).putExtra("click", false));
        closeIfFinishing(controller);
        closeIfFinishing(chosen);
        return settings;
    }

    /** Ends a screen that finished itself, as Android would once the next one shows (the app lists its
     * screens until their onDestroy). */
    private static void closeIfFinishing(ActivityController<?> controller) {
        if (controller != null && controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
    }

    /** The dialog a trial account's sign-in shows, while it is up. */
    private static Dialog trialDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View go = dialog == null ? null : dialog.findViewById(R.id.bt_right);
        return go != null && dialog.isShowing() && go.getVisibility() == View.VISIBLE ? dialog : null;
    }

    /** The dialog shown last, once it is a new one and showing. */
    public static Dialog newDialog(Dialog before) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
