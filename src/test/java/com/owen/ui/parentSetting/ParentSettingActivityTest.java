/*
 * Drives the parents' settings screen after a full password sign-in through Settings.open, then
 * checks each control against the state it should change. The switch tests read the child record's
 * setting fields, and the push test reads the push service's private do-not-disturb flag by
 * reflection. The privacy test compares each dialog's WebView html with the agreements table. The
 * cache, rate, log-out and cancel tests check the cache files, the started market intent, the
 * closed study-time record and the removed account. Every test resets the backend and clears the
 * user first, so each starts signed out with the seeded data.
 */
package com.owen.ui.parentSetting;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.SPUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.owen.InitUtil;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.loginRegister.LoginRegisterActivity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.utils.audio.SoundPlayer;
import com.owen.widget.CustomDialogOut;
import com.owen.widget.CustomDialogOutOK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Parent settings, reached as the planets' settings button opens them: the switches, the privacy
 * pages, clearing the cache, rating, logging out and cancelling the account (seeded accounts:
 * 13800000001 ordinary, 13800000004 trial, 13800000002 under a running school contract,
 * stubs/server/data/contracts.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ParentSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }

    /**
     * Returns the backend's stored record for a child id; the tests set fields on it before
     * opening the screen or poll it afterwards.
     */
    private static ObjectNode child(String id) {
        return AppHost.backend().store().child(id);
    }

    private static StudentInfoEntity user() {
        return (StudentInfoEntity) X.user().getUserInfo();
    }

    @Test
    public void theSwitchesSendTheSettingKeysOfTheStandIn() throws Exception {
        // Child 101 starts with background "2", which the screen must show as music off.
        child("101").put("background", "2");
        ParentSettingActivity settings = Settings.open(Steps.ONE_CHILD);
        Switch music = settings.findViewById(R.id.switch_music);
        assertFalse("background \"2\": music off", music.isChecked());

        // Turning music on must write "1" to the backend and to the cached user, and set the sound
        // player's music flag.
        click(settings, R.id.switch_music);
        assertTrue(music.isChecked());
        await(() -> child("101").path("background").asText().equals("1"));
        assertEquals("1", user().getBackground());
        assertTrue(SoundPlayer.isMusicSt());

        Switch wifi = settings.findViewById(R.id.switch_download);
        assertFalse(wifi.isChecked());
        click(settings, R.id.switch_download);
        assertTrue(wifi.isChecked());
        // Only-Wi-Fi on is stored as onlywifi "2", not "1" as for music.
        await(() -> child("101").path("onlywifi").asText().equals("2"));
    }

    @Test
    public void theMessageSwitchTurnsThePushDoNotDisturbOnAndOff() throws Exception {
        // the SDKs run once the user has agreed at the launcher
        InitUtil.init();
        ParentSettingActivity settings = Settings.open(Steps.ONE_CHILD);
        Switch message = settings.findViewById(R.id.switch_message);
        // Advances the host so the work started by opening the screen has run before the first
        // read.
        AppHost.run(100);
        // reminders are on: nothing silenced
        assertTrue(message.isChecked());
        assertFalse(doNotDisturb());

        click(settings, R.id.switch_message);
        AppHost.run(100);
        assertTrue(doNotDisturb());
        // Each getBoolean default is the opposite of the expected value, so a missing PUSH_SWITCH
        // key fails the assertion.
        assertFalse(SPUtils.getSharedPreferences().getBoolean("PUSH_SWITCH", true));
        click(settings, R.id.switch_message);
        assertFalse(doNotDisturb());
        assertTrue(SPUtils.getSharedPreferences().getBoolean("PUSH_SWITCH", false));
    }

    private static boolean doNotDisturb() throws ReflectiveOperationException {
        // doNotDisturb is private, so it is read by reflection on the instance the factory
        // returns; a renamed field throws NoSuchFieldException.
        Field field = CloudPushService.class.getDeclaredField("doNotDisturb");
        field.setAccessible(true);
        return field.getBoolean(PushServiceFactory.getCloudPushService());
    }

    @Test
    public void thePrivacyPagesShowTheirTextsFromTheStandIn() throws Exception {
        ParentSettingActivity settings = Settings.open(Steps.ONE_CHILD);
        // Each pair is an agreements key and the title its dialog shows; links lists the matching
        // buttons in the same order.
        String[][] pages = {{"2", "隐私政策"}, {"1", "儿童隐私政策"}};
        int[] links = {R.id.parent_setting_ys, R.id.parent_setting_etys};
        for (int i = 0; i < pages.length; i++) {
            // Keeping the latest dialog before the click lets newDialog wait for a different one,
            // not the dialog from the previous pass.
            Dialog before = ShadowDialog.getLatestDialog();
            click(settings, links[i]);
            Dialog page = Settings.newDialog(before);
            assertEquals(pages[i][1], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            // The page is loaded through loadDataWithBaseURL, and its data must include the stored
            // content.
            String html = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
            String text = AppHost.backend().store().table("agreements").get(pages[i][0]).path("content").asText();
            assertTrue(html, html.contains(text));
            // Back must close the page before the next pass opens another.
            page.findViewById(R.id.agree_back).performClick();
            assertFalse(page.isShowing());
        }
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        ParentSettingActivity settings = Settings.open(Steps.ONE_CHILD);
        // Writes a 4096-byte file in a subfolder of both the internal and the external cache dir,
        // 8192 bytes in all, so clearing must reach into folders.
        for (File dir : new File[]{settings.getCacheDir(), settings.getExternalCacheDir()}) {
            File file = new File(dir, "pictures/p.jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[4096]);
            }
        }
        assertTrue(size(settings.getCacheDir()) + size(settings.getExternalCacheDir()) >= 8192);

        click(settings, R.id.parent_setting_cache);
        assertEquals("清理完成", toast());
        // Empty folders may remain, because size counts only the files.
        assertEquals(0, size(settings.getCacheDir()) + size(settings.getExternalCacheDir()));
    }

    /**
     * Sums file lengths recursively. A missing path or a directory that listFiles can't read
     * returns null and counts as 0.
     */
    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            size += size(child);
        }
        return size;
    }

    @Test
    public void rateOpensTheAppsPageInTheMarket() throws Exception {
        ParentSettingActivity settings = Settings.open(Steps.ONE_CHILD);
        click(settings, R.id.parent_setting_good_comments);
        Intent market = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market intent must target this package's own details page.
        assertEquals("market://details?id=" + settings.getPackageName(), market.getDataString());
    }

    @Test
    public void logOutClosesTheUsageRecordAndReturnsToLogin() throws Exception {
        ParentSettingActivity settings = Settings.open(Steps.ONE_CHILD);
        // Opening the screen creates a usage record whose id is saved under saveTimeId. The test
        // waits for it so it knows which studyTimes row to follow.
        await(() -> !X.prefer().getString("saveTimeId").isEmpty());
        String record = X.prefer().getString("saveTimeId");

        click(settings, R.id.parent_setting_exit_login);
        assertEquals(LoginRegisterActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(X.user().isLogin());
        assertEquals("", X.prefer().getString("authorization", ""));
        // Polls studyTimes until the saved record's uisEnd is "2"; while the row is missing, it
        // keeps waiting.
        await(() -> {
            for (JsonNode each : AppHost.backend().store().list("studyTimes")) {
                if (each.path("id").asText().equals(record)) {
                    return "2".equals(each.path("uisEnd").asText());
                }
            }
            return false;
        });
    }

    @Test
    public void anOrdinaryAccountIsCancelledAfterTheConfirmation() throws Exception {
        ParentSettingActivity settings = Settings.open(Steps.ONE_CHILD);
        Dialog before = ShadowDialog.getLatestDialog();
        click(settings, R.id.parent_setting_unaccount);
        // The confirmation must be a new dialog of type CustomDialogOut.
        Dialog confirm = Settings.newDialog(before);
        assertTrue(confirm instanceof CustomDialogOut);
        assertEquals("注销账号之后，该账号不可用，产生的相关数据也会删除，是否要注销?",
                ((TextView) confirm.findViewById(R.id.gen_dialog_out_message)).getText().toString());

        confirm.findViewById(R.id.gen_dialog_out_yes).performClick();
        assertEquals("已经注销账户", toast());
        assertEquals(LoginRegisterActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertFalse(X.user().isLogin());
        // The account must be gone from the backend: accountByPhone returns null.
        assertNull(AppHost.backend().store().accountByPhone(Steps.ONE_CHILD));
    }

    @Test
    public void theAccountTypeDecidesWhetherTheAppMayCancelIt() throws Exception {
        // type 2, a trial account: its own wording, then cancelling is offered
        ParentSettingActivity settings = Settings.open(Settings.TRIAL);
        Dialog before = ShadowDialog.getLatestDialog();
        click(settings, R.id.parent_setting_unaccount);
        Dialog confirm = Settings.newDialog(before);
        assertTrue(confirm instanceof CustomDialogOut);
        assertEquals("注销账号之后，该账号不可用，产生的相关数据会被删除，是否要注销?",
                ((TextView) confirm.findViewById(R.id.gen_dialog_out_message)).getText().toString());
        // No only closes the dialog; the trial account stays.
        confirm.findViewById(R.id.gen_dialog_out_no).performClick();
        assertFalse(confirm.isShowing());
        assertNotNull(AppHost.backend().store().accountByPhone(Settings.TRIAL));

        // type 3, a running school contract: only the app's message
        settings.finish();
        settings = Settings.open(Steps.TWO_CHILDREN);
        before = ShadowDialog.getLatestDialog();
        click(settings, R.id.parent_setting_unaccount);
        Dialog message = Settings.newDialog(before);
        // A running contract gets a different dialog class, CustomDialogOutOK, and no
        // confirmation.
        assertTrue(message instanceof CustomDialogOutOK);
        assertEquals("您的合同还在执行中，不可线上注销，如需注销请联系校区工作人员",
                ((TextView) message.findViewById(R.id.message)).getText().toString());
        // Its button only dismisses the dialog: the user stays signed in and the account stays.
        message.findViewById(R.id.yes).performClick();
        assertFalse(message.isShowing());
        assertTrue(X.user().isLogin());
        assertNotNull(AppHost.backend().store().accountByPhone(Steps.TWO_CHILDREN));
    }
}
